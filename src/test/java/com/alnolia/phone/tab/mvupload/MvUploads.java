package com.alnolia.phone.tab.mvupload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.alnolia.testsupport.DeviceMedia;

import java.io.File;
import java.nio.file.Files;

import org.robolectric.Robolectric;

/** What the micro-video upload tests share: videos, the device's media and the pickers a screen starts. */
final class MvUploads {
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

    /** The picker the screen started for a result, created and resumed. */
    static <T extends Activity> T pick(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The picker's result, handed back to the screen that started it as the system would. */
    static void back(Activity from, Activity picker) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
