package com.alnolia.standin;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's back end (the https://*.example servers): an HTTP server on 127.0.0.1,
 * carried by okhttp3's MockWebServer. start() sets the "kankan.server" property (ServerRoute),
 * so the app's requests for https://HOST/PATH arrive here as /HOST/PATH. Each is answered from the
 * data folder by host and path: DATA/HOST/PATH.json, or the file DATA/HOST/PATH itself (images and
 * the like); a PUT without such a file (an upload) is taken with 200; any other unknown path
 * gets 404 with {"code":404,"message":...}. Every request is recorded
 * (method, host, path, parameters from the query, form or multipart body, headers), so a test or
 * the launcher can read what the app sent.
 */
public class StandInServer {
    private final MockWebServer server = new MockWebServer();
    private final File data;
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();

    public StandInServer(File data) {
        this.data = data;
    }

    /** Starts on a free port of 127.0.0.1, points the app at it and returns its base URL. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String base = "http://127.0.0.1:" + server.getPort();
        System.setProperty(ServerRoute.PROPERTY, base);
        return base;
    }

    public void shutdown() throws IOException {
        System.clearProperty(ServerRoute.PROPERTY);
        server.shutdown();
    }

    /** Everything received so far, oldest first. */
    public List<Recorded> requests() {
        return Collections.unmodifiableList(new ArrayList<>(requests));
    }

    /** The latest request whose host and path ("HOST/PATH") end with the given text, or null. */
    public Recorded last(String hostPathEnd) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Recorded r = requests.get(i);
            if ((r.host + r.path).endsWith(hostPathEnd)) {
                return r;
            }
        }
        return null;
    }

    public void clear() {
        requests.clear();
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = url.pathSegments();
        String host = segments.isEmpty() ? "" : segments.get(0);
        StringBuilder path = new StringBuilder();
        for (int i = 1; i < segments.size(); i++) {
            path.append('/').append(segments.get(i));
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        readBody(request, params);
        requests.add(new Recorded(request.getMethod(), host, path.toString(), params, request.getHeaders()));
        try {
            File json = new File(data, host + path + ".json");
            File plain = new File(data, host + path);
            File file = json.isFile() ? json : plain.isFile() ? plain : null;
            if (file != null) {
                String type = file == json ? "application/json; charset=utf-8"
                        : URLConnection.guessContentTypeFromName(file.getName());
                return new MockResponse().setHeader("Content-Type", type == null ? "application/octet-stream" : type)
                        .setBody(new Buffer().write(Files.readAllBytes(file.toPath())));
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500).setBody("{\"code\":500,\"message\":\"" + e + "\"}");
        }
        if ("PUT".equals(request.getMethod())) {
            // A file upload (the OSS client's PutObject): taken, with the ETag header OSS answers with.
            return new MockResponse().setHeader("ETag", "\"" + request.getBodySize() + "\"");
        }
        return new MockResponse().setResponseCode(404).setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody("{\"code\":404,\"message\":\"no stand-in data for " + host + path + "\"}");
    }

    private static void readBody(RecordedRequest request, Map<String, String> params) {
        String type = request.getHeader("Content-Type");
        if (type == null) {
            return;
        }
        byte[] bytes = request.getBody().readByteArray();
        try {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : new String(bytes, StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            } else if (type.startsWith("multipart/") && type.contains("boundary=")) {
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                // Latin-1 keeps one char per byte, so text parts are turned back into UTF-8 below.
                for (String part : new String(bytes, StandardCharsets.ISO_8859_1).split(boundary)) {
                    int head = part.indexOf("\r\n\r\n");
                    int name = part.indexOf("name=\"");
                    if (head < 0 || name < 0 || name > head) {
                        continue;
                    }
                    String key = part.substring(name + 6, part.indexOf('"', name + 6));
                    int fileName = part.indexOf("filename=\"");
                    String value = fileName >= 0 && fileName < head
                            ? part.substring(fileName + 10, part.indexOf('"', fileName + 10))
                            : part.substring(head + 4, part.lastIndexOf("\r\n"));
                    params.put(key, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One request as the stand-in server received it; a file part's value is its file name. */
    public static class Recorded {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Headers headers;

        Recorded(String method, String host, String path, Map<String, String> params, Headers headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }
}
