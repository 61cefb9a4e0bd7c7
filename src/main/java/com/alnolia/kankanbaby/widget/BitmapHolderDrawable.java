/*
 * Drawable whose bitmap is filled in after creation by HtmlImageGetter; until then draw paints
 * nothing, and it draws at the canvas origin, not at its bounds.
 */
package com.alnolia.kankanbaby.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;

public class BitmapHolderDrawable extends BitmapDrawable {

    protected Bitmap bitmap;

    @Override public void draw(@NonNull Canvas canvas) {

        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }
}
