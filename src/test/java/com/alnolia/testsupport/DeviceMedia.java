package com.alnolia.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

/** The device's media store: the pictures and videos a test puts there, as the app's queries find them. */
public class DeviceMedia extends ContentProvider {
    static Cursor images;
    static Cursor videos;

    /** The media store holds these pictures and videos (rows of the columns the app reads). */
    public static void hold(Cursor pictures, Cursor clips) {
        images = pictures;
        videos = clips;
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
    }

    /** The album's content Uri of the picture, as ACTION_PICK hands it back. */
    public static Uri picked(File picture) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{picture.getPath()});
        hold(cursor, null);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String path = uri.getPath();
        return path.contains("/images/") ? images : path.contains("/video/media") ? videos : null;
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
