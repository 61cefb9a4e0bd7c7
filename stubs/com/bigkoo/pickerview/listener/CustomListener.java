// Stand-in for the Android-PickerView wheel picker library (com.bigkoo.pickerview), which Maven Central
// does not serve: a small working replacement written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the inflated custom top layout, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
