package com.chuanglan.shanyan_sdk.listener;

/**
 * Part of the one-key login stand-in (see OneKeyLoginManager): the answer to a login, whose
 * result carries the token the app's server exchanges for the user.
 */
public interface OneKeyLoginListener {

    void onResult(int code, String result);
}
