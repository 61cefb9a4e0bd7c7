package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's error callback (a commercial renderer that cannot be
 * had here).
 */
public interface OnLanSongSDKErrorListener {
    void onLanSongSDKError(int errorCode);
}
