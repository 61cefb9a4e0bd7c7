/*
 * Callback that receives a single String value.
 */
package com.alnolia.phone.interfaces;

public interface StringCallback {
    void onValue(String value);
}
