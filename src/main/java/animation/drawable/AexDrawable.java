/*
 * A Drawable that keeps a list of layers, a cut-frame range and an alpha, and also acts as
 * Animatable and as the Callback of child drawables. Child requests to invalidate, schedule or
 * unschedule are passed to this drawable's own host callback with this drawable named as the
 * source, so nothing reaches a host until one has been set with setCallback. The duration is read
 * from a FrameAnimator field.
 */
package animation.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.lansosdk.box.LSOBitmapAsset;
import com.lansosdk.box.LSOLog;
import com.lansosdk.box.LSOVideoAsset;

import animation.drawable.frame.FrameAnimator;
import animation.model.ImageInfo;

import java.util.ArrayList;

/**
 * 这里持有图片图层, 视频图层等;  目的:
 * 外部可以对这些图层进行一些操作.
 */
public final class AexDrawable extends Drawable implements Animatable, Drawable.Callback {

    /**
     * Set by setLayers and read by the update methods; it stays null until setLayers is called.
     */
    private ArrayList layers;
    private int    startIndex,endIndex;

    private FrameAnimator animator;
    private int alpha;

    public AexDrawable() {
        super();
    }
    /**
     * The pair is accepted only when MMMM is above HHHH and HHHH is negative, and endIndex is then
     * capped at 0: (-10, 5) stores -10 and 0, and (-10, -3) stores both as given. (2, 5) is only
     * logged and leaves the previous range in place.
     */
    public final void setCutFrame(int HHHH,int MMMM){
        if(MMMM>HHHH &&  HHHH<0){
            startIndex=HHHH;
            endIndex=MMMM;
            if(endIndex >0)
                endIndex=0;
        }else{
            LSOLog.e("LSOAexDrawable setCutFrame errror. startIndex:"+HHHH+" endIndex:"+MMMM);
        }
    }

    public final void setLayers(ArrayList a) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        layers=a;
    }

    public final boolean updateVideoAsset(LSOVideoAsset videoAsset, PlaybackConfig config) {

        if (videoAsset != null) {

            // A null config falls back to a default PlaybackConfig.
            if (config == null) {
                config = new PlaybackConfig();
            }
            for (Object layer :layers) {
            }
        }
        return false;
    }

    /**
     * 更新图片;
     *
     * @param imageId
     * @param textureBitmap
     */
    final public boolean updateImageBitmap(String imageId, LSOBitmapAsset textureBitmap) {

        // With no layers or no bitmap nothing runs, not even the error log.
        if (layers != null && textureBitmap != null) {

            if (imageId != null) {
                textureBitmap.getBitmap();
                for (Object layer : layers) {


                }
            }
            LSOLog.e("call updateImageIdWithBitmap error . id is " + imageId + "bitmap is :" + textureBitmap);
        }
        return false;
    }

    public synchronized ArrayList<ImageInfo> getImageInfos() {
        return null;
    }


    public synchronized ArrayList getAssetList() {
        return null;
    }

    public final long getDurationMs() {
        long totalTime = animator.getDuration();
        // Both indices start at 0, and setCutFrame only ever stores a negative start and an end of
        // at most 0. So this branch is not taken, and the animator's duration is returned as is.
        if (endIndex > 0 || startIndex >0) {
            totalTime = (long) (totalTime * ((endIndex - startIndex) / 0f));
        }
        return totalTime;
    }

    /**
     * ======================
     * 以下是drawable的标准方法;
     * ======================
     */
    @Override
    public void draw(Canvas canvas) {

    }

    @Override
    public final int getAlpha() {
        return alpha;
    }

    public ArrayList getLayers() {
        return layers;
    }

    @Override
    public final int getIntrinsicHeight() {
        // -1 reports no intrinsic size, so the drawable takes whatever bounds it is given.
        return -1;
    }

    @Override
    public final int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;//透明度设置
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        // The host is told about this drawable, not the child, so it redraws the whole drawable;
        // with no host callback the request is dropped.
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        //重新刷新绘制view自己
        callback.invalidateDrawable(this);
    }

    @Override
    public final void invalidateSelf() {
        Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        // The runnable is scheduled with this drawable as its owner, which matches the owner
        // unscheduleDrawable passes when cancelling it.
        callback.scheduleDrawable(this, what, when);
    }

    @Override
    public final void setAlpha(int alpha) {

            this.alpha = alpha;

    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        LSOLog.w("Use addColorFilter instead.");
    }

    @Override
    public final void start() {
    }

    @Override
    public final void stop() {

    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.unscheduleDrawable(this, what);
    }


}
