package com.alnolia.preeducation.album;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.waitText;
import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AeReleaseTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The device's media framework knows the video: its size and a frame for the cover. */
    static void deviceVideo(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // Duration is given in milliseconds; the post later reports the registered width 320 and
        // height 240.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // A thumbnail is the frame in the middle.
        ShadowMediaMetadataRetriever.addFrame(path, 2000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void describeTagAndPublishTheVideo() throws Exception {
        standIn.login(7);
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        // One class holds two babies, each with its own album; babyId 3 and albumId 30 reappear in
        // the post.
        standIn.answerData("api.kids-album.example/infant/teacher/getTeacherDetail", "{\"classes\":[{\"classId\":9,\"name\":\"小一班\","
                + "\"babys\":[{\"babyId\":3,\"name\":\"小明\",\"albumId\":30},{\"babyId\":4,\"name\":\"小红\",\"albumId\":31}]}]}");
        standIn.answerData("api.kids-album.example/infant/fileOps/uploadPicForInfant", "{\"path\":\"cover/c1.png\"}");
        standIn.answerData("api.kids-album.example/infant/oss/getOssFileUploadPath", "{\"path\":\"album/7/\"}");
        standIn.answerData("api.kids-album.example/infant/dynamic/addMultiDynamics", "true");
        File video = File.createTempFile("made", ".mp4");
        // The bytes are not a real video; the size and the frame are registered for its path on
        // the next line.
        Files.write(video.toPath(), new byte[4096]);
        deviceVideo(video.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AeReleaseActivity.start(host, video.getPath());
        // The screen is launched through start() from a host activity, and the intent it builds is
        // captured to create the activity under test.
        AeReleaseActivity a = Robolectric.buildActivity(AeReleaseActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        View release = a.findViewById(R.id.tv_release);
        release.performClick();
        // Releasing with no baby tagged stops with a toast.
        assertEquals("请选择宝贝", toast());

        // Tag babies in the picker, which lists every class's babies.
        a.findViewById(R.id.fl_select_baby).performClick();
        // The picker is started for a result; the test builds the picker from that intent and
        // later hands its result back by hand.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        AeReleaseSelectBabyActivity picker = Robolectric.buildActivity(AeReleaseSelectBabyActivity.class, pick).setup().get();
        // Ticked while a search shows one baby; clearing the search brings back all, tick kept.
        waitText(picker.getWindow().getDecorView(), "小红");
        EditText search = picker.findViewById(R.id.et_view);
        search.setText("明");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Filtering is asynchronous, so the test waits until the other baby disappears before
        // ticking.
        StandInRule.idleUntil(() -> !Screens.shown(picker.getWindow().getDecorView()).contains("小红"));
        click(waitText(picker.getWindow().getDecorView(), "小明"));
        // Clearing the search restores the full list, and the tick must survive this.
        search.setText("");
        waitText(picker.getWindow().getDecorView(), "小红");
        findText(picker.getWindow().getDecorView(), "保存").performClick();
        // The picker's result intent is delivered to the publishing screen explicitly.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitText(a.findViewById(R.id.rv_baby), "小明");

        release.performClick();
        // After a baby is tagged, a description is required next.
        assertEquals("请输入对宝贝的描述", toast());
        ((EditText) a.findViewById(R.id.et_input_desc)).setText("第一次唱歌");
        release.performClick();
        // The cover frame is uploaded with folderType cover, and the video's upload path is
        // requested with exactly the parameters shown.
        assertEquals("cover", standIn.await("fileOps/uploadPicForInfant").params.get("folderType"));
        assertEquals("{fileType=video, folder=7}", standIn.await("oss/getOssFileUploadPath").params.toString());
        // The upload manager may still be fetching its token: then the teacher is told to tap again.
        StandInRule.idleUntil(() -> standIn.server.last("addMultiDynamics") != null
                || "视频上传异常,请重新点击发布".equals(toast()));
        // If the toast came first, the test waits until the token request is recorded, pauses, and
        // taps release again.
        if (standIn.server.last("addMultiDynamics") == null) {
            StandInRule.idleUntil(() -> standIn.server.last("oss/getOssTokenAndPath") != null);
            Thread.sleep(300);
            release.performClick();
        }
        Map<String, String> sent = standIn.await("addMultiDynamics").params;
        // Pulls the url value out of dynamicContent; it must be the returned path followed by 32
        // hex characters and .mp4.
        String key = sent.get("dynamicContent").replaceAll(".*\"url\":\"([^\"]*)\".*", "$1");
        assertTrue(key, key.matches("album/7/[0-9a-f]{32}\\.mp4"));
        assertTrue(standIn.server.requests().toString().contains("PUT edu-svideo/" + key));
        assertTrue(sent.get("dynamicContent").contains("\"videoCover\":\"cover/c1.png\",\"width\":320,\"height\":240"));
        // Only one baby was tagged, so babyIds and albumIds each hold a single id.
        assertEquals("3|30|3|第一次唱歌", sent.get("babyIds") + "|" + sent.get("albumIds") + "|" + sent.get("tag") + "|" + sent.get("dynamicDes"));
        // The screen finishes itself after posting, and then the success toast shows.
        StandInRule.idleUntil(a::isFinishing);
        assertEquals("发布成功,快去宝贝相册里观看吧", toast());
    }

    @Test
    public void saveLocallyCopiesTheVideoOnce() throws Exception {
        File video = File.createTempFile("made", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        AeReleaseActivity a = Robolectric.buildActivity(AeReleaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AeReleaseActivity.class).putExtra("start_act_data", video.getPath())).setup().get();
        a.findViewById(R.id.tv_save_local).performClick();
        assertEquals("保存成功", toast());
        File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        File[] saved = pictures.listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, saved.length);
        // Exactly one .mp4 copy appears, with the source's 3 bytes.
        assertEquals(3, saved[0].length());
        a.findViewById(R.id.tv_save_local).performClick();
        // A second tap leaves the count at one.
        assertEquals(1, pictures.listFiles((d, n) -> n.endsWith(".mp4")).length);
    }
}
