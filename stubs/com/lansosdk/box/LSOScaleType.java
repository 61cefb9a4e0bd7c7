package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's scale types (a commercial renderer that cannot be had
 * here): how a video fills its layer.
 */
public enum LSOScaleType {
    VIDEO_SCALE_TYPE
}
