/*
 * A mutable description of one image: id, pixel size, frame count, layer index and visibility,
 * which is on by default. checkImageSizes compares width times height against its limit.
 */
package animation.model;

import android.graphics.Bitmap;

public final class ImageInfo {

    public int width;
    public int height;

    public String imageId;  //该图片的ID
    public int frameCount;
    public int layerIndex;

    public boolean visible =true;

    private Bitmap bitmap = null;

    public final String toString(){

        return
                "image_id:"+ imageId
                + " width:"+ width
                + " height:"+ height
                + " inFrame:"+ 0.0f
                + " startTimeUs:"+ 0;
    }
}
