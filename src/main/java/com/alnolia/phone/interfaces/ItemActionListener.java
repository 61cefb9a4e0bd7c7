/*
 * Listener for three item events: clicks, on/off toggles, and actions carrying a state code.
 */
package com.alnolia.phone.interfaces;

import android.view.View;

public interface ItemActionListener {
    void onItemClick(View view, int position);

    void onItemToggled(boolean enable, int position, View view);

    void onItemAction(int state, boolean enable, View view);
}
