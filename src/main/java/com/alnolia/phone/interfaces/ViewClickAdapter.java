/*
 * Click listener that does nothing, for subclassing or as a placeholder.
 */
package com.alnolia.phone.interfaces;

import android.view.View;

public  class ViewClickAdapter implements View.OnClickListener{

    @Override
    public void onClick(View view) {

    }
}
