package com.chuanglan.shanyan_sdk.listener;

/**
 * Part of the one-key login stand-in (see OneKeyLoginManager): the answer to the number prefetch.
 */
public interface GetPhoneInfoListener {

    void onResult(int code, String result);
}
