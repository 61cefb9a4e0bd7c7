package com.lansosdk.videoplayer;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stands in for the LanSong video engine's player front (a commercial renderer that cannot be had
 * here): the VideoPlayer stand-in, opened on a local file.
 */
public class VPlayer extends VideoPlayer {

    public VPlayer(Context context) {
    }

    public void setVideoPath(String path) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        try {
            setDataSource(path);
        } catch (IOException e) {
            throw new FileNotFoundException(path + ": " + e.getMessage());
        }
    }
}
