package com.lansosdk.box;

import android.graphics.Bitmap;

/**
 * Stands in for the LanSong video engine's picture asset (a commercial renderer that cannot be had
 * here): holds the picture that replaces an image layer of a template.
 */
public class LSOBitmapAsset {

    private final Bitmap bitmap;

    public LSOBitmapAsset(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
