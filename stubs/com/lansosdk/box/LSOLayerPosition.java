package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's layer positions (a commercial renderer that cannot be
 * had here): where a picture layer sits on the video.
 */
public enum LSOLayerPosition {
    RightBottom
}
