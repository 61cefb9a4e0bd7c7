/*
 * Holds the ImageInfo frames of one image layer, with an index lookup that clamps to the last
 * frame. It also has a ready flag that consumeReady reports once and then clears.
 */
package animation.model;

import android.graphics.Bitmap;

import com.lansosdk.box.LSOLog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *
 *  每个图像图层的序列帧数据
 *
 */
public final class FrameSequence {

    private Bitmap bitmap = null;

    private  ArrayList frames = new ArrayList<ImageInfo>();

    private int missCount = 0;

    private AtomicBoolean  ready = new AtomicBoolean(false);

    public final ImageInfo getFrame(int index){
        // An index at or past the end returns the last frame, and the warning is logged on the
        // 1st, 31st, 61st such miss. An empty list makes get(-1) throw IndexOutOfBoundsException,
        // and so does a negative index.
        if(index >= frames.size()){

            if(missCount++ % 30 == 0){
                LSOLog.w( " index out of size.return last one.");
            }
            return (ImageInfo) frames.get(frames.size()-1);

        }else{
            return (ImageInfo) frames.get(index);
        }
    }
    public final boolean consumeReady(){
        if(ready.get()){
            ready.set(false);
            return true;
        }
        return false;
    }
    public final String toString(){

        return "imageID :"
                + null
                + " imageName:"+ null
                + " imageWidth:"+0
                + " imageHeight:"+0
                + " layerIndex:"+0
                + " inFrame:"+ 0.0f
                + " outFrame:"+0.0f
                + " totalFrames:"+0
                + " durationUs:"+0
                + " compWidth:"+0
                + " compHeight:"+0;


    }
}
