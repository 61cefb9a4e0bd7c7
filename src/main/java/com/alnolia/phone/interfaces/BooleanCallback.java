/*
 * Callback that receives one boolean on/off value when something is toggled.
 */
package com.alnolia.phone.interfaces;

public interface BooleanCallback {
    void onToggled(boolean isOn);
}
