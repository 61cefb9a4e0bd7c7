/*
 * Splits a URL into its path and query parameters and stores them in one shared static map, which
 * each parser call clears first.
 */
package com.alnolia.phone.util;

import java.io.Serializable;
import java.util.HashMap;

public class ParseUrlUtil implements Serializable {
	private static final long serialVersionUID = -2419331782437199701L;
	/**
	 * Holds the latest parse: the part before "?" under "URL", each key=value pair under its key,
	 * and any segment without "=" under "errorParam", where a later one overwrites an earlier one.
	 */
	public static HashMap<String, String> strUrlParas;

    static {
        strUrlParas = new HashMap<>();
    }

	/**
	 * urlString must not be null. Only the text between the first and second "?" is parsed:
	 * "p?x=1&y?z" gives URL "p", x "1" and errorParam "y". Without a "?", the whole string serves
	 * as both URL and parameters.
	 */
	public static void parser(String urlString) {
        strUrlParas.clear();
        String params = null;
        if (urlString.contains("?")){
            String[] segment = urlString.split("\\?", -1);
            urlString = segment[0];
            params = segment[1];
        } else {
            params = urlString;
        }
        strUrlParas.put("URL", urlString);
        String[] strSegments = params.contains("&") ? params.split("&") : new String[]{params};
        int len = strSegments.length;
        for(int i = 0; i < len; ++i) {
            String eachSegment = strSegments[i];
            if (eachSegment.contains("=")) {
                // "a=b=c" stores "b" under a. "a=" stores "", since split keeps the trailing empty
                // part.
                String[] tempStr = eachSegment.split("=", -1);
                if (tempStr.length == 1) {
                    strUrlParas.put(tempStr[0], "");
                } else {
                    String key = tempStr[0];
                    String value = tempStr[1];
                    strUrlParas.put(key, value);
                }
            } else {
                strUrlParas.put("errorParam",eachSegment);
            }
        }
    }


}
