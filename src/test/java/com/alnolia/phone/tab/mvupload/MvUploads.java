package com.alnolia.phone.tab.mvupload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;


import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;

/** What the micro-video upload tests share: a fresh upload manager and the device's media. */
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
        Media.videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_MODIFIED});
        for (int i = 0; i < videos.length; i++) {
            Media.videos.addRow(new Object[]{i + 1, videos[i].getPath(), 75000L, videos[i].getName(), "720x1280",
                    videos[i].length(), 1714500000L});
        }
        Media.images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (File picture : pictures) {
            Media.images.addRow(new Object[]{picture.getPath()});
        }
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    public static class Media extends ContentProvider {
        static MatrixCursor videos;
        static MatrixCursor images;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) ? videos : images;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
