package com.alnolia.kankanbaby.event.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.alnolia.phone.util.FileSpaceConstants;
import com.alnolia.phone.util.ImageUtil;

import java.io.IOException;

/**
 * Turns a photo upright by its EXIF orientation before upload.
 */
class ImageRotateUtil {

    /** The clockwise angle the EXIF orientation asks for: 0, 90, 180 or 270. */
    static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Null when the file cannot be decoded. */
    static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A new bitmap turned by degree; the same bitmap when degree is 0 or bitmap is null. */
    static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The path of the saved JPEG, or null when nothing could be saved. */
    static String saveBitmap(Bitmap bitmap) {
        return ImageUtil.saveBitmap(bitmap, FileSpaceConstants.IMAGE_ROTATE);
    }
}
