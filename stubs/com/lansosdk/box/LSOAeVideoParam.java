package com.lansosdk.box;

/**
 * Stands in for the LanSong engine's settings of a video put into an AE template picture (a
 * commercial renderer that cannot be had here): the part of the video used, in microseconds,
 * whether it loops to fill the picture's time, and its rotation in degrees.
 */
public class LSOAeVideoParam {
    public long startTimeUs = 0;
    public long endTimeUs = Long.MAX_VALUE;
    public boolean looping;
    public int rotation;

    @Override
    public String toString() {
        return "startTimeUs:" + startTimeUs + " endTimeUs:" + endTimeUs + " looping:" + looping
                + " rotation:" + rotation;
    }
}
