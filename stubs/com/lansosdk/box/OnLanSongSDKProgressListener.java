package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's progress callback of one-pass video work (a commercial
 * renderer that cannot be had here): the position reached and the percent done (0..100).
 */
public interface OnLanSongSDKProgressListener {
    void onLanSongSDKProgress(long ptsUs, int percent);
}
