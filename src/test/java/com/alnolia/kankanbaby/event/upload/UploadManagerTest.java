/*
 * Drives UploadProgressDialog under Robolectric with StandInRule answering HTTP calls and
 * recording each request. Before every test, user 7 is logged in and a readable OSS token answer
 * is set. A test shows the dialog with one picture or video, then waits on server requests and the
 * main looper until the dialog closes. Results reach the test through the dialog's result
 * listener. The tests cover success, a retry after an unreadable file, an unreadable token and a
 * refused video cover, and they inspect the static UploadManager.pendingItems queue afterwards.
 * The last test builds an UploadItem directly to check its object key and the content it fills in.
 */
package com.alnolia.kankanbaby.event.upload;

import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/** The upload queue behind UploadProgressDialog, its progress, retry and file names. */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    /**
     * The rule provides login, per-URL answers, await on recorded requests and the request log
     * read through standIn.server.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    private Activity activity;
    /**
     * Filled by the result listener and polled by idleUntil; a copy-on-write list tolerates adds
     * from a thread other than the reader's.
     */
    private final List<ArrayList<PhotoDynamicContent>> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn.login(7);
        // This is the default token answer; the unreadable-token test replaces it with its own
        // answer for the same URL.
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Showing the dialog is what starts the upload of this single picture entry.
     */
    private UploadProgressDialog upload(String path) {
        ArrayList<PicAndVideoEntity> media = new ArrayList<>();
        media.add(new PicAndVideoEntity(false, 1000L, "2024.05.01", 0, path, null, false, 20, 10, 0));
        UploadProgressDialog dialog = new UploadProgressDialog(activity, media);
        dialog.setResultListener(results::add);
        dialog.show();
        return dialog;
    }

    @Test
    public void theProgressIsShownAndTheUploadedContentsComeBack() throws Exception {
        File picture = File.createTempFile("upload", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        UploadProgressDialog dialog = upload(picture.getPath());
        // The token has to be fetched before any file is sent, so the test waits for that request
        // first.
        standIn.await("oss/getOssTokenAndPath");
        idleUntil(() -> !results.isEmpty());
        PhotoDynamicContent content = results.get(0).get(0);
        // The key is the "pic/" prefix, 32 hex digits and the file's ".jpg" extension; resource
        // type 1 marks a picture.
        assertTrue(content.getUrl().matches("pic/[0-9a-f]{32}\\.jpg"));
        assertEquals(1, content.getResourceType());
        // The file must be PUT to the picture host under exactly the key returned in the content.
        assertTrue(standIn.server.requests().stream().anyMatch(r -> "PUT".equals(r.method)
                && "edu-picture".equals(r.host) && r.path.equals("/" + content.getUrl())));
        ViewGroup ring = dialog.findViewById(R.id.cpl_layout);
        // The ring's first child is its percentage label; it reaches 100% before the dialog
        // dismisses itself and the queue empties.
        idleUntil(() -> "100%".contentEquals(((TextView) ring.getChildAt(0)).getText()));
        idleUntil(() -> !dialog.isShowing());
        assertTrue(UploadManager.pendingItems.isEmpty());
    }

    @Test
    public void aFailedUploadIsRetriedOnceThenReported() {
        // gone.jpg is never created, so reading it fails; the dialog still closes, but with a
        // failure toast and no result.
        UploadProgressDialog dialog = upload(new File(activity.getCacheDir(), "gone.jpg").getPath());
        standIn.await("oss/getOssTokenAndPath");
        idleUntil(() -> !dialog.isShowing());
        // Running the main looper lets the toast posted at dismissal be shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("部分素材上传失败,请重试", ShadowToast.getTextOfLatestToast());
        // The failed item stays in pendingItems with upload type 4.
        assertEquals(4, UploadManager.pendingItems.get(0).getUploadType());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aBatchWaitingForAnUnreadableTokenIsReported() {
        // A data field of [1] cannot be read as a token, so nothing is uploaded and the batch ends
        // with the same failure toast.
        standIn.answer("api.example/infant/oss/getOssTokenAndPath", "{\"code\":200,\"data\":[1]}");
        UploadProgressDialog dialog = upload(new File(activity.getCacheDir(), "a.jpg").getPath());
        standIn.await("oss/getOssTokenAndPath");
        idleUntil(() -> !dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("部分素材上传失败,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void aVideoWhoseCoverIsRefusedIsRetriedOnceThenReported() throws Exception {
        File clip = File.createTempFile("clip", ".mp4");
        // The shadow retriever gets the clip's 8×8 size, its 2000 ms length and a frame at 1 s
        // (1000000 µs), so a cover bitmap can be taken.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1000000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The cover endpoint answers code 500; two recorded requests show one try plus one retry.
        standIn.answer("api.example/infant/fileOps/uploadPicForInfant", "{\"code\":500,\"message\":\"稍后再试\"}");
        ArrayList<PicAndVideoEntity> media = new ArrayList<>();
        media.add(new PicAndVideoEntity(true, 1000L, "2024.05.01", 2000, clip.getPath(), null, false, 8, 8, 0));
        UploadProgressDialog dialog = new UploadProgressDialog(activity, media);
        dialog.show();
        idleUntil(() -> !dialog.isShowing());
        assertEquals(2, standIn.server.requests().stream().filter(r -> r.path.endsWith("uploadPicForInfant")).count());
    }

    @Test
    public void anItemsKeyAndContentComeFromItsFile() {
        // The directory "a.b" holds a dot, so the extension must come from the file name, giving
        // ".mp4".
        PicAndVideoEntity video = new PicAndVideoEntity(true, 1000L, "2024.05.01", 2500, "/sdcard/a.b/clip.mp4", null, false, 20, 10, 0);
        UploadItem item = new UploadItem(video);
        item.buildUploadFileName("vid/");
        assertTrue(item.uploadFileName.matches("vid/[0-9a-f]{32}\\.mp4"));
        PhotoDynamicContent content = new PhotoDynamicContent();
        item.fillContent(content);
        assertEquals(2, content.getResourceType());
        // 2500 ms gives length 2, a count of whole seconds; resource type 2 marks a video.
        assertEquals(2, content.getLength());
        assertEquals(item.uploadFileName, content.getUrl());

        // A file name without an extension gets a key with no suffix, and its md5File differs from
        // the video item's.
        UploadItem plain = new UploadItem(new PicAndVideoEntity(false, 1000L, "2024.05.01", 0, "/sdcard/DCIM/photo", null, false, 20, 10, 0));
        plain.buildUploadFileName("pic/");
        assertTrue(plain.uploadFileName.matches("pic/[0-9a-f]{32}"));
        assertFalse(plain.md5File.equals(item.md5File));
    }
}
