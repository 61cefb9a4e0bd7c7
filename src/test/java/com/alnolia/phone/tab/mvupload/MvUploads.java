package com.alnolia.phone.tab.mvupload;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.alnolia.testsupport.DeviceMedia;

import java.io.File;
import java.nio.file.Files;

/** What the micro-video upload tests share: the upload authorization, videos and the device's media. */
final class MvUploads {
    static final String AUTHOR = "{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\"}";

    private MvUploads() {
    }

    /** A video file of the given size on the device. */
    static File video(int size) throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[size]);
        return video;
    }

    /** The device's media store with the given videos and pictures. */
    static void device(File[] videos, File[] pictures) {
        MatrixCursor videoRows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED});
        for (int i = 0; i < videos.length; i++) {
            videoRows.addRow(new Object[]{i + 1, videos[i].getPath(), 75000L, videos[i].getName(), "720x1280",
                    videos[i].length(), 1714500000L});
        }
        MatrixCursor pictureRows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File picture : pictures) {
            pictureRows.addRow(new Object[]{picture.getPath()});
        }
        DeviceMedia.hold(pictureRows, videoRows);
    }
}
