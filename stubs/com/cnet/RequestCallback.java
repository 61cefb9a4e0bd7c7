package com.cnet;

/**
 * Stand-in for the HTTP client library's callback (com.cnet). ApiClient calls it on the main
 * thread: onStart, then onSuccess with the body of a 2xx answer or onError with the HTTP status
 * (-1 when no answer came), then onFinished.
 */
public interface RequestCallback {

    void onStart();

    void onSuccess(String data);

    void onError(int code, String msg);

    void onFinished();
}
