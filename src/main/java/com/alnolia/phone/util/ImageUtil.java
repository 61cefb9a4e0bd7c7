/*
 * Creates and resolves image files for camera capture and for saving bitmaps. getCameraUri makes
 * an empty timestamped JPEG and returns a Uri whose kind depends on the Android version.
 * getFilePathFromUri maps such a Uri back to a file path by the same version split. saveBitmap
 * writes a JPEG into a caller-given directory, and saveImageToSystemPic writes one into the public
 * Pictures folder and asks the media scanner to index it.
 */
package com.alnolia.phone.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.alnolia.phone.app.PhoneKankanApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class ImageUtil {

    public static Uri getCameraUri() {
        File outFile;
        // Uses DCIM/Camera when external storage is mounted or is not removable. The app cache is
        // used only when both tests fail.
        if (Objects.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
            outFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        } else {
            outFile = new File(PhoneKankanApplication.instance.getCacheDir(), "/Pictures");
        }

        if (!outFile.exists()){
            outFile.mkdirs();
        }

        // Seconds precision with a 24-hour "HH" field. Two calls in the same second get the same
        // name, and createNewFile then leaves the existing file in place.
        String name = "img_"+new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date())+".jpg";
        File out = new File(outFile,name);

        try {
            // A failure here is only logged; the Uri is still built for the path even if no file
            // exists.
            out.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.N){
            uri = Uri.fromFile(out);
        } else {
            final ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, out.getPath());
            uri = PhoneKankanApplication.instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
        }

        return uri;
    }

    /**
     * dir is joined to the name by plain string concatenation, so it must end with a separator.
     * "a/b/" yields "a/b/img_<17-digit time>.jpg", while "a/b" glues the name onto the folder
     * name.
     */
    private static String getFilePath(String dir){
        final File outFile = new File(dir);
        if (!outFile.exists()){
            outFile.mkdirs();
        }
        return dir+getImageFileName();
    }

    /**
     * Returns null when the query yields no cursor or no row. On N and later the path comes from the DATA
     * column of the first row.
     */
    public static String getFilePathFromUri(Uri uri){
        String path;
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            // Before N the Uri is a file Uri, as getCameraUri produces, so its path part is the
            // file path.
            path = uri.getPath();
        } else {
            String[] filePathColumn = { MediaStore.Images.Media.DATA};
            Cursor cursor =  PhoneKankanApplication.instance.getContentResolver().query(uri, filePathColumn, null, null, null);
            if (cursor==null) return null;
            if (!cursor.moveToFirst()) {
                cursor.close();
                return null;
            }
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            cursor.close();
        }
        return path;
    }

    /**
     * Adds milliseconds, unlike the name in getCameraUri, so saves within one second still get
     * distinct names.
     */
    private static String getImageFileName(){
        return "img_"+new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date())+".jpg";
    }
    /**
     * Returns the written path, or null for a null or recycled bitmap or any exception while
     * creating or writing the file. Output is JPEG at quality 80.
     */
    public static String saveBitmap(Bitmap bitmap,String dir) {
        if (bitmap==null||bitmap.isRecycled()) return null;
        String str = getFilePath(dir);
        FileOutputStream fos = null;
        File file = new File(str);
        try {
            file.createNewFile();
            fos=new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if(fos != null){
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * The name comes from System.currentTimeMillis and the output is JPEG at quality 100. Write
     * errors are only logged, and the scan broadcast is still sent.
     */
    public static void saveImageToSystemPic(Context context,Bitmap bitmap){
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File appDir = new File(dir, System.currentTimeMillis()+".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(appDir);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Asks the media scanner to index the new file so gallery apps can list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(appDir.getPath()))));
    }
}
