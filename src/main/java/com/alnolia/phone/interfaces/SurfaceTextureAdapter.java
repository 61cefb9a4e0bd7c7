/*
 * No-op TextureView.SurfaceTextureListener, so subclasses can override only the surface callbacks
 * they need.
 */
package com.alnolia.phone.interfaces;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public class SurfaceTextureAdapter implements TextureView.SurfaceTextureListener {
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView that the listener will release the SurfaceTexture
        // itself, so it is not released automatically.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
