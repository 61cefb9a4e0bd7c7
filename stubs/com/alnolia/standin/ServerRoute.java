package com.alnolia.standin;

/**
 * Part of the stand-in for the app's back end. The one setting: the system property
 * "kankan.server" (the stand-in server's base URL, e.g. http://127.0.0.1:PORT). While it is set,
 * route() turns https://HOST/PATH?QUERY into BASE/HOST/PATH?QUERY, so every client that names a
 * fixed address reaches the stand-in server instead; unset, the address stays as it is.
 */
public class ServerRoute {
    public static final String PROPERTY = "kankan.server";

    public static String route(String url) {
        String base = System.getProperty(PROPERTY);
        if (base == null || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0 || url.startsWith(base)) {
            return url;
        }
        String rest = url.substring(scheme + 3);
        int end = rest.length();
        for (char c : new char[]{'/', '?', '#'}) {
            int i = rest.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        String host = rest.substring(0, end);
        int port = host.indexOf(':');
        if (port >= 0) {
            host = host.substring(0, port);
        }
        String tail = rest.substring(end);
        if (!tail.startsWith("/")) {
            tail = "/" + tail;
        }
        return base.replaceAll("/+$", "") + "/" + host + tail;
    }
}
