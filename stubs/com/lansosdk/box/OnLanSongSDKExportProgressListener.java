package com.lansosdk.box;

/**
 * Stands in for the LanSong video engine's export progress callback (a commercial renderer that
 * cannot be had here): the file being written and the percent done (0..100).
 */
public interface OnLanSongSDKExportProgressListener {
    void onLanSongSDKExportProgress(String dstPath, int percent);
}
