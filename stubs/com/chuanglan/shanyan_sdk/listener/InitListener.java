package com.chuanglan.shanyan_sdk.listener;

/**
 * Part of the one-key login stand-in (see OneKeyLoginManager): the answer to init.
 */
public interface InitListener {

    void onResult(int code, String result);
}
