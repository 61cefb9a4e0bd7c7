/*
 * A RadioButton that draws a text shadow only while checked, with its colour, offset and radius
 * taken from XML attributes. readAttrs stores them at construction, and onDraw re-applies the
 * shadow layer before each draw, so the look follows the checked state and the drawable state.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.alnolia.kankanbaby.R;

public class CustomShadowRadioButton extends RadioButton {
    private ColorStateList shadowColor;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;

    public CustomShadowRadioButton(Context context) {
        this(context, null);
    }

    public CustomShadowRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomShadowRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs, defStyleAttr);
    }

    private void readAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomShadowRadioButton,
                defStyleAttr,
                0);
        // Loops only over attributes that are actually set, by raw index: 0 is the colour list, 1
        // the x offset, 2 the y offset and 3 the radius. Unset ones keep null or 0. The numbers
        // are read with getFloat, so they are plain values, not dimensions.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; ++i) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    shadowColor = typedArray.getColorStateList(attr);
                    break;
                case 1:
                    shadowDx = typedArray.getFloat(attr, 0);
                    break;
                case 2:
                    shadowDy = typedArray.getFloat(attr, 0);
                    break;
                case 3:
                    shadowRadius = typedArray.getFloat(attr, 0);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Applied on every draw so the shadow follows the checked state. A checked button without a
        // shadow colour gets none. Radius 0 clears the shadow when unchecked or without a colour.
        if (isChecked() && shadowColor != null) {
            setShadowLayer(shadowRadius, shadowDx, shadowDy,
                    shadowColor.getColorForState(getDrawableState(), 0));
        } else {
            setShadowLayer(0, 0, 0,
                    getTextColors().getColorForState(getDrawableState(), 0));
        }
        super.onDraw(canvas);
    }
}
