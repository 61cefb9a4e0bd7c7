/*
 * A PopupWindow that stores an OnItemSelectListener, reachable through the public field or
 * setListener, for handing chosen text back to its caller. The constructor only obtains a layout
 * inflater from the context.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    public OnItemSelectListener listener;


    public FilterPopupWindow(Context context, String title) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives the text of the item chosen in the popup.
     */
    public interface OnItemSelectListener {
        void onItemSelected(String selectedText);
    }
}
