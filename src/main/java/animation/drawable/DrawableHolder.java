/*
 * Wraps one AexDrawable and forwards the cut range, layers, image and video updates, image lists
 * and duration to it, guarding each call against a null drawable. After release() drops the
 * drawable, or if null was passed in, the forwarding methods return false or null and the
 * fixed-value getters switch to their fallbacks. The frame rate is fixed at 15.
 */
package animation.drawable;

import android.graphics.Bitmap;

import com.lansosdk.box.LSOBitmapAsset;
import com.lansosdk.box.LSOLog;
import com.lansosdk.box.LSOVideoAsset;
import com.lansosdk.box.LSOImageSizeCheck;

import animation.model.ImageInfo;

import java.util.ArrayList;
import java.util.Map;

public class DrawableHolder {

    public AexDrawable  drawable=null;

    private boolean released = false;  //是否被释放了

    public DrawableHolder(AexDrawable drawable) {
        this.drawable = drawable;
    }
    public ArrayList getLayers(){
        return null;
    }

    /**
     *
     * 设置一帧是从HHHH到MMMM;
     * @param HHHH
     * @param MMMM
     */
    public void setCutFrame(int HHHH,int MMMM){
        if(drawable!=null){
            drawable.setCutFrame(HHHH, MMMM);
        }else{
            LSOLog.e("LSOAexDrawable setCutFrame errror. drawable is null");
        }
    }
    public void setLayers(ArrayList a){
        if(drawable!=null){
            drawable.setLayers( a);
        }
    }

    public boolean updateImageBitmap(String id,LSOBitmapAsset textureBitmap){

        boolean value=false;
        if(drawable!=null){
            value =drawable.updateImageBitmap( id, textureBitmap);
        }
        return value;
    }
    public  boolean updateVideoAsset(String id,LSOVideoAsset videoTexture,PlaybackConfig videoLayerConfig ){
        boolean  value=false;
        // A null video asset is stopped here, so the drawable is never called with one.
        if(drawable!=null && videoTexture!=null){
            value =drawable.updateVideoAsset(videoTexture, videoLayerConfig);
        }
        return value;
    }
    public AexDrawable getDrawable(){
        return drawable;
    }


    public ArrayList getImageInfos(){
        if (drawable != null) {
            return  drawable.getImageInfos();
        }
        return null;
    }

    public long getDurationMs() {

        if (drawable != null) {
            // 转为微妙的数据
            return drawable.getDurationMs() * 1000;
        }
        return 1000;
    }

    public ArrayList getFrameList() {

        if (drawable != null) {
            return  drawable.getAssetList();
        }
        return null;
    }

    public float getFrameRate() {
        return  15f;
    }

    public int getQuality() {
        // Returns 0 while a drawable is held and 100 once it is gone; getMinQuality follows the
        // same rule.
        if (drawable != null) {
            return 0;
        }
        return 100;
    }

    public Map getMetadata() {
        return null;
    }

    public int getMinQuality() {
        if (drawable != null) {
            return 0;
        }
        return 100;
    }

    public int getPriority() {
        if (drawable != null) {
            return 0;
        }
        return 1;
    }

    public boolean checkImageSizes() {

        // When the global check is disabled, the scan is skipped.
        if(LSOImageSizeCheck.disabled){
            return  false;
        }

        // The limit is a pixel area of 2,304,000, not a bound on each side. 2000x1000 (2,000,000)
        // passes although it is wider than 1920, while 1921x1200 (2,305,200) is reported.
        final int      mMaxImageSize=1200*1920;  //图片最大值.
        if (drawable != null && drawable.getImageInfos() != null && drawable.getImageInfos().size()>0) {
            //检查模板中的图片大小.
            for(ImageInfo info:drawable.getImageInfos()){
                if(info.width*info.height > mMaxImageSize){
                    LSOLog.e("AE Export Image is Exceeding the maximum value;  max is 1200x1920.(AE模板中的图片宽高太大,被限制了.最大是1200x1920) image_id:"
                            +info.imageId+"; size "+  info.width+" x "+ info.height);
                    // Only the first oversized image is logged. The result is false in every case,
                    // so the log is the check's only effect.
                    break;
                }
            }
        }
        return false;
    }

    /**
     * 释放动画
     */
    public void release() {
        if (drawable != null) {

            ArrayList<Bitmap> bitmapList=null;

            if(bitmapList !=null && bitmapList.size()>0){
                for(Bitmap b:bitmapList){
                    if (b!=null && b.isRecycled() == false) {
                        b.recycle();
                    }
                }
            }
            // Clearing the reference makes every later call on this holder take its null branch,
            // and a second release does nothing.
            drawable=null;
        }
    }
    public  String toString(){
       return super.toString();
    }
}
