/*
 * Supplies images for HTML text through Html.ImageGetter: getDrawable returns an empty
 * BitmapHolderDrawable at once while Glide loads the source as a bitmap in the background. When it
 * arrives, the bitmap is scaled so its width fills the screen width minus the TextView's left
 * offset on both sides. It is stored in the drawable with matching bounds, and the TextView's text
 * is set again so the layout takes the new size.
 */
package com.alnolia.kankanbaby.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class HtmlImageGetter implements Html.ImageGetter {

    TextView textView;
    private int viewWidth;

    public HtmlImageGetter(TextView textView) {

        this.textView = textView;
        //init view width
        viewWidth = textView.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public Drawable getDrawable(String source) {

        final BitmapHolderDrawable drawable = new BitmapHolderDrawable();
        Glide.with(textView.getContext())
                .asBitmap()
                .load(source)
                .into(new CustomTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(
                            @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // For a 1080 px screen, a left offset of 30 px and an image 500 px wide:
                        // (1080 − 60) / 500 = 2.04, so the image is drawn 1020 px wide with its
                        // height scaled by the same factor.
                        float scale =
                                (float) (viewWidth - textView.getLeft() * 2) / resource.getWidth();
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        Bitmap temp = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                        drawable.bitmap = temp;
                        // The bounds must match the scaled bitmap, because the text layout sizes
                        // the image from them and the drawable draws at 0,0.
                        drawable.setBounds(0, 0, temp.getWidth(), temp.getHeight());
                        if (textView != null) {
                            textView.invalidate();
                            // Setting the same text again makes the TextView lay out the image
                            // with its new bounds.
                            textView.setText(textView.getText());
                        }
                    }

                    @Override
                    public void onLoadCleared(
                            @Nullable Drawable placeholder) {
                    }
                });

        return drawable;
    }
}
