/*
 * Base list adapter with a helper that writes a width and height into an ImageView's existing
 * layout parameters object.
 */
package com.alnolia.phone.adapter;

import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public abstract class SizedImageAdapter extends BaseAdapter {

    public void setImageSize(int width, int height, ImageView img) {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width;
        params.height = height;
    }

}
