/*
 * Holds playback options for one MP4: a microsecond range that defaults to the whole clip (0 to
 * Long.MAX_VALUE), looping, a scale type and crop bounds. toString shows only the range and
 * looping.
 */
package animation.drawable;

import com.lansosdk.box.LSOScaleType;

/**
 * 对当前MP4的播放区间做设置.
 *
 */
public final class PlaybackConfig {

    private long startTimeUs=0;      //在视频的开始时间,默认是0位置.
    private long endTimeUs=Long.MAX_VALUE;     //  在视频的结束时间
    private boolean isLooping=true;   //是否循环;
    private LSOScaleType scaleType=LSOScaleType.VIDEO_SCALE_TYPE;//缩放方式.

    private int cropStart=0;    //开始裁剪时间
    private int cropEnd=0;   //裁剪结束的位置.


    public final String toString(){
        return "startTimeUs :"+startTimeUs+
                "endTimeUs: "+endTimeUs+" isLooping:"+isLooping;
    }
}
