package com.lansosdk.videoeditor;

/**
 * Stands in for the LanSong video engine's editor helpers (a commercial renderer that cannot be
 * had here).
 */
public class VideoEditor {

    /** A bit rate (bits per second) that suits a video of the given number of pixels. */
    public static int getSuggestBitRate(int pixels) {
        if (pixels <= 480 * 480) {
            return 1000 * 1024;
        } else if (pixels <= 640 * 480) {
            return 1500 * 1024;
        } else if (pixels <= 1280 * 720) {
            return 2500 * 1024;
        } else if (pixels <= 1920 * 1088) {
            return 3500 * 1024;
        }
        return 5000 * 1024;
    }
}
