package com.cnet;

import android.os.Handler;
import android.os.Looper;

import com.alnolia.standin.ServerRoute;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's HTTP client library (com.cnet). Each call really sends the request with
 * OkHttp 2: the parameters as the query of a GET, or as the form body of a POST (multipart when a
 * value is a File), and the request's headers. The address goes through ServerRoute, so with the
 * "kankan.server" property set it reaches the stand-in server. The callback, which may be null, is
 * called on the main thread: onStart; onSuccess(body) for a 2xx answer, else onError(status, the
 * answer's "message" or the status text), or onError(-1, "网络连接失败") when no answer came; then
 * onFinished.
 * The forms with a last boolean take withHeaders: false leaves the request's headers off (the
 * caller then names the user in the parameters).
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();

    static {
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public static void get(String url, BaseRequest request, RequestCallback callback) {
        execute("GET", url, request, callback, true);
    }

    public static void getWithOption(String url, BaseRequest request, RequestCallback callback, boolean withHeaders) {
        execute("GET", url, request, callback, withHeaders);
    }

    public static void post(String url, BaseRequest request, RequestCallback callback) {
        execute("POST", url, request, callback, true);
    }

    public static void post(String url, BaseRequest request, RequestCallback callback, boolean withHeaders) {
        execute("POST", url, request, callback, withHeaders);
    }

    public static void request(String url, BaseRequest request, RequestCallback callback) {
        execute("POST", url, request, callback, true);
    }

    public static void a(String url, BaseRequest request, RequestCallback callback) {
        execute("POST", url, request, callback, true);
    }

    public static void send(String url, BaseRequest request, RequestCallback callback) {
        execute("POST", url, request, callback, true);
    }

    public static void send(String url, BaseRequest request, RequestCallback callback, boolean withHeaders) {
        execute("POST", url, request, callback, withHeaders);
    }

    public static void sendRequest(String url, BaseRequest request, RequestCallback callback) {
        execute("POST", url, request, callback, true);
    }

    public static void sendWithFlag(String url, BaseRequest request, RequestCallback callback, boolean withHeaders) {
        execute("POST", url, request, callback, withHeaders);
    }

    public static void sendRequestWithFlag(String url, BaseRequest request, RequestCallback callback, boolean withHeaders) {
        execute("POST", url, request, callback, withHeaders);
    }

    public static void upload(String url, BaseRequest request, RequestCallback callback) {
        execute("POST", url, request, callback, true);
    }

    private static void execute(String method, String url, BaseRequest request, final RequestCallback callback,
                                boolean withHeaders) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            main.post(callback::onStart);
        }
        Request.Builder builder = new Request.Builder();
        Map<String, Object> params = request.getRequestParameter();
        try {
            HttpUrl httpUrl = HttpUrl.parse(ServerRoute.route(url));
            if (httpUrl == null) {
                throw new IOException("bad address " + url);
            }
            if ("GET".equals(method)) {
                HttpUrl.Builder query = httpUrl.newBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                builder.url(query.build()).get();
            } else {
                builder.url(httpUrl).post(body(params));
            }
            if (withHeaders) {
                builder.headers(request.getBuilder());
            }
        } catch (IOException | RuntimeException e) {
            fail(main, callback, e);
            return;
        }
        DebugLog.d("ApiClient", method + " " + url + " " + params);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                fail(main, callback, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                final int code = response.code();
                final String text = response.body().string();
                final String message = errorMessage(text, response.message());
                DebugLog.d("ApiClient", code + " " + text);
                if (callback == null) {
                    return;
                }
                main.post(() -> {
                    try {
                        if (code >= 200 && code < 300) {
                            callback.onSuccess(text);
                        } else {
                            callback.onError(code, message);
                        }
                    } finally {
                        callback.onFinished();
                    }
                });
            }
        });
    }

    private static RequestBody body(Map<String, Object> params) {
        boolean files = false;
        for (Object v : params.values()) {
            files |= v instanceof File;
        }
        if (!files) {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return form.build();
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            if (v instanceof File) {
                File f = (File) v;
                multipart.addFormDataPart(e.getKey(), f.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), f));
            } else if (v != null) {
                multipart.addFormDataPart(e.getKey(), String.valueOf(v));
            }
        }
        return multipart.build();
    }

    /** The "message" of a JSON error answer, else the HTTP status text. */
    private static String errorMessage(String body, String status) {
        try {
            return new JSONObject(body).optString("message", status);
        } catch (JSONException e) {
            return status;
        }
    }

    private static void fail(Handler main, final RequestCallback callback, final Exception e) {
        DebugLog.d("ApiClient", "failed: " + e);
        if (callback == null) {
            return;
        }
        main.post(() -> {
            try {
                callback.onError(-1, "网络连接失败");
            } finally {
                callback.onFinished();
            }
        });
    }
}
