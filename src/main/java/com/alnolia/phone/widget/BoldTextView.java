/*
 * A TextView that draws its text with synthetic bold, by setting fake bold on its paint whichever
 * constructor creates it.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        // Falls back to the theme's textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableFakeBold();
    }

    private void enableFakeBold() {
        getPaint().setFakeBoldText(true);
    }
}
