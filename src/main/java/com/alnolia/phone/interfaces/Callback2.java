/*
 * Generic single-method callback that receives one value of type T.
 */
package com.alnolia.phone.interfaces;

public interface Callback2<T> {
    void onValue(T value);
}
