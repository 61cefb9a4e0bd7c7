package com.cnet;

/**
 * Stand-in for the HTTP client library's second entry point (com.cnet): the same as
 * ApiClient.request (with withHeaders as in ApiClient).
 */
public class NetClient {

    public static void request(String url, BaseRequest request, RequestCallback callback) {
        ApiClient.request(url, request, callback);
    }

    public static void request(String url, BaseRequest request, RequestCallback callback, boolean withHeaders) {
        ApiClient.sendWithFlag(url, request, callback, withHeaders);
    }
}
