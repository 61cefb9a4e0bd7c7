package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's completion callback (a commercial renderer that cannot
 * be had here): receives the path of the finished file.
 */
public interface OnLanSongSDKCompletedListener {
    void onLanSongSDKCompleted(String dstPath);
}
