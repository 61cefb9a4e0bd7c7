// Stand-in for the Android-PickerView wheel picker library (com.bigkoo.pickerview), which Maven Central
// does not serve: a small working replacement written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen option indexes when the picker returns its data. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
