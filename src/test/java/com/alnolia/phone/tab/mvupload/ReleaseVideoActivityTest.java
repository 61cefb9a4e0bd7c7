package com.alnolia.phone.tab.mvupload;

import static com.alnolia.kankanbaby.TabsFixture.click;
import static com.alnolia.kankanbaby.TabsFixture.next;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.UploadMvInfo;
import com.alnolia.phone.upload.UploadManager;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 13, jobs 4 and 5: picking a local video, publishing it and its upload to OSS. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseVideoActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The upload manager's broadcasts: success_or_error, -1 for a progress. */
    private final List<Integer> outcomes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        MvUploads.reset();
        standIn.login(7);
        standIn.answerData("svideo-api.example/microDrama/getUploadAuthor", MvUploads.AUTHOR);
        standIn.answerData("svideo-api.example/microDrama/uploadMicroAfter", "true");
        standIn.answer("api.video.example/user/movie/list", "{\"code\":200,\"data\":[],\"page\":{\"total\":0}}");
        LocalBroadcastManager.getInstance(PhoneKankanApplication.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcomes.add(intent.getIntExtra("success_or_error", -1));
            }
        }, new IntentFilter("upload_progress"));
    }

    @After
    public void tearDown() throws Exception {
        TabsFixture.settle();
    }

    private StandInServer.Recorded put(String path) {
        idleUntil(() -> standIn.server.requests().stream().anyMatch(r -> "PUT".equals(r.method)));
        StandInServer.Recorded put = standIn.server.requests().stream().filter(r -> "PUT".equals(r.method)).findFirst().get();
        assertEquals("app-ugc-upload", put.host);
        assertEquals(path, put.path);
        return put;
    }

    private ReleaseVideoActivity pickVideo(File clip) throws Exception {
        MvUploads.device(new File[]{clip}, new File[0]);
        VideoManagerActivity manager = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        click(manager.findViewById(R.id.tv_upload));
        SelectLocalVideoActivity select = next(manager, SelectLocalVideoActivity.class);
        click(select.findViewById(R.id.tv_next));
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = select.findViewById(R.id.rv_view);
        click(grid.getChildAt(0).findViewById(R.id.sfl_layout));
        click(select.findViewById(R.id.tv_next));
        return next(select, ReleaseVideoActivity.class);
    }

    private static void cover(ReleaseVideoActivity release, String path) throws Exception {
        click(release.findViewById(R.id.tv_cover));
        Intent adjust = shadowOf(release).getNextStartedActivity();
        assertEquals(AdjustmentCoverActivity.class.getName(), adjust.getComponent().getClassName());
        shadowOf(release).receiveResult(adjust, Activity.RESULT_OK, new Intent().putExtra("start_act_data", path));
    }

    @Test
    public void aPickedVideoIsPublishedAndUploaded() throws Exception {
        standIn.answerData("video-api.example/microDrama/uploadMicroBefore", "{\"videoId\":42,\"folderPath\":\"ugc/2\"}");
        standIn.answerData("api.example/microDrama/uploadPicForMicroVision", "{\"path\":\"cover/42.png\"}");
        standIn.answerData("video-api.example/user/movieSet/saveMicroInfo", "true");
        File clip = MvUploads.video(3000);
        ReleaseVideoActivity release = pickVideo(clip);

        click(release.findViewById(R.id.tv_upload));
        assertEquals("请输入视频描述", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_view)).setText("第一次画画");
        click(release.findViewById(R.id.tv_upload));
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        cover(release, TabsFixture.picture().getPath());
        click(release.findViewById(R.id.tv_upload));

        assertEquals(clip.getName(), standIn.await("microDrama/uploadMicroBefore").params.get("fileName"));
        standIn.await("microDrama/getUploadAuthor");
        put("/ugc/2/42.mp4");
        StandInServer.Recorded after = standIn.await("microDrama/uploadMicroAfter");
        assertEquals("42", after.params.get("id"));
        assertEquals("ugc/2/42.mp4", after.params.get("path"));
        idleUntil(() -> outcomes.contains(1));
        assertTrue(outcomes.indexOf(-1) < outcomes.indexOf(1));

        StandInServer.Recorded saved = standIn.await("user/movieSet/saveMicroInfo");
        assertEquals("cover/42.png", saved.params.get("cover"));
        assertEquals("42", saved.params.get("videoId"));
        assertEquals("第一次画画", saved.params.get("represent"));
        idleUntil(() -> release.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(VideoManagerActivity.class.getName(),
                shadowOf(release).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDraftKeepsItsUploadedVideoAndIsPublishedLater() throws Exception {
        standIn.answerData("video-api.example/microDrama/uploadMicroBefore", "{\"videoId\":44,\"folderPath\":\"ugc/2\"}");
        standIn.answerData("api.example/microDrama/uploadPicForMicroVision", "{\"path\":\"cover/44.png\"}");
        standIn.answerData("video-api.example/user/movieSet/saveMicroInfo", "true");
        ReleaseVideoActivity release = pickVideo(MvUploads.video(10));
        click(release.findViewById(R.id.tv_save));
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        String cover = TabsFixture.picture().getPath();
        cover(release, cover);
        ((EditText) release.findViewById(R.id.et_view)).setText("下次再发");
        click(release.findViewById(R.id.tv_save));
        put("/ugc/2/44.mp4");
        idleUntil(release::isFinishing);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());

        VideoManagerActivity manager = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        TableTwoLayout tabs = manager.findViewById(R.id.ttl_layout);
        assertEquals("草稿1", tabs.getTvList().get(1).getText().toString());
        ((ViewPager) manager.findViewById(R.id.vp_view)).setCurrentItem(1);
        TabsFixture.finishAnimations();
        click(TabsFixture.all(manager.getWindow().getDecorView(), R.id.iv_operation).get(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_one));
        ReleaseVideoActivity draft = next(manager, ReleaseVideoActivity.class);
        assertEquals("下次再发", ((EditText) draft.findViewById(R.id.et_view)).getText().toString());
        click(draft.findViewById(R.id.tv_upload));
        StandInServer.Recorded saved = standIn.await("user/movieSet/saveMicroInfo");
        assertEquals("44", saved.params.get("videoId"));
        assertEquals("cover/44.png", saved.params.get("cover"));
        assertEquals(1, standIn.server.requests().stream().filter(r -> r.path.endsWith("uploadMicroBefore")).count());
        idleUntil(draft::isFinishing);
        assertEquals("[]", PhoneKankanApplication.instance.getSharedPreferences("kk_draft", 0).getString("kk_draft", ""));
    }

    @Test
    public void aFailedUploadIsKeptAndResumedByTheManager() throws Exception {
        File clip = new File(MvUploads.video(1).getParent(), "later.mp4");
        clip.delete();
        UploadManager.getInstance().uploadMv(new UploadMvInfo("ugc/2", 43, clip.getName(), clip.getPath()));
        idleUntil(() -> outcomes.contains(2) && PhoneKankanApplication.instance
                .getSharedPreferences("kk_upload_data", 0).getString("kk_upload_data", "").contains("later.mp4"));

        MvUploads.video(1).renameTo(clip);
        Robolectric.buildActivity(VideoManagerActivity.class).setup();
        assertEquals("正在完成上传任务", ShadowToast.getTextOfLatestToast());
        put("/ugc/2/43.mp4");
        assertEquals("43", standIn.await("microDrama/uploadMicroAfter").params.get("id"));
        idleUntil(() -> PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data", 0)
                .getString("kk_upload_data", "x").isEmpty());
    }
}
