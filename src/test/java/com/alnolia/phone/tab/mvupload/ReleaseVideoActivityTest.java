/*
 * Runs the publishing path from the video manager. A local video is picked from the media set up
 * by MvUploads.device, and the release screen checks the description and cover. The app then asks
 * uploadMicroBefore for a video id and folder, sends the file with a PUT to the upload host,
 * reports it through uploadMicroAfter and saves the work with saveMicroInfo. Upload results come
 * from the upload_progress local broadcasts collected in outcomes. Other tests cover a draft that
 * keeps its uploaded video, choosing the activity, category and place for a draft, starting from
 * an activity's page, and a failed upload that the manager resumes.
 */
package com.alnolia.phone.tab.mvupload;

import static com.alnolia.phone.tab.mvupload.MvUploads.back;
import static com.alnolia.phone.tab.mvupload.MvUploads.pick;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.next;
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.UploadMvInfo;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.tab.microvideo.MicroActListActivity;
import com.alnolia.phone.upload.UploadManager;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picking a local video, publishing it and its upload to OSS. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseVideoActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The upload manager's broadcasts: success_or_error, -1 for a progress. */
    private final List<Integer> outcomes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        standIn.login(7);
        // The upload asks getUploadAuthor before its PUT, and StandInRule.OSS_TOKEN is the reply
        // it gets.
        standIn.answerData("svideo-api.example/microDrama/getUploadAuthor", StandInRule.OSS_TOKEN);
        standIn.answerData("svideo-api.example/microDrama/uploadMicroAfter", "true");
        // An empty work list, so the manager opens with nothing in it.
        standIn.answer("api.video.example/user/movie/list", "{\"code\":200,\"data\":[],\"page\":{\"total\":0}}");
        // Registered on the application context before any screen starts, so broadcasts from the
        // first upload are caught.
        LocalBroadcastManager.getInstance(PhoneKankanApplication.appContext).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcomes.add(intent.getIntExtra("success_or_error", -1));
            }
        }, new IntentFilter("upload_progress"));
    }

    /**
     * Waits for a PUT to be recorded, then checks that the first one went to the app-ugc-upload
     * host at the given path.
     */
    private StandInServer.Recorded put(String path) {
        idleUntil(() -> standIn.server.requests().stream().anyMatch(r -> "PUT".equals(r.method)));
        StandInServer.Recorded put = standIn.server.requests().stream().filter(r -> "PUT".equals(r.method)).findFirst().get();
        assertEquals("app-ugc-upload", put.host);
        assertEquals(path, put.path);
        return put;
    }

    /**
     * Takes the same route a user would: the device holds only clip, the manager's upload button
     * opens the local picker, and Next without a choice shows 请选择视频 before the first grid cell is
     * chosen.
     */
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

    /**
     * Answers the cover picker at once: the started AdjustmentCoverActivity intent is checked and
     * given a result with the image path, the same way the picker returns one.
     */
    private static void cover(ReleaseVideoActivity release, String path) throws Exception {
        click(release.findViewById(R.id.tv_cover));
        Intent adjust = shadowOf(release).getNextStartedActivity();
        assertEquals(AdjustmentCoverActivity.class.getName(), adjust.getComponent().getClassName());
        shadowOf(release).receiveResult(adjust, Activity.RESULT_OK, new Intent().putExtra("start_act_data", path));
    }

    @Test
    public void aPickedVideoIsPublishedAndUploaded() throws Exception {
        // Video id 42 and folder ugc/2 give the object path ugc/2/42.mp4.
        standIn.answerData("video-api.example/microDrama/uploadMicroBefore", "{\"videoId\":42,\"folderPath\":\"ugc/2\"}");
        standIn.answerData("api.example/microDrama/uploadPicForMicroVision", "{\"path\":\"cover/42.png\"}");
        standIn.answerData("video-api.example/user/movieSet/saveMicroInfo", "true");
        File clip = MvUploads.video(3000);
        ReleaseVideoActivity release = pickVideo(clip);

        // The description is checked before the cover.
        click(release.findViewById(R.id.tv_upload));
        assertEquals("请输入视频描述", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_view)).setText("第一次画画");
        click(release.findViewById(R.id.tv_upload));
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        cover(release, TabsFixture.picture().getPath());
        click(release.findViewById(R.id.tv_upload));

        // fileName is the local file's own name.
        assertEquals(clip.getName(), standIn.await("microDrama/uploadMicroBefore").params.get("fileName"));
        standIn.await("microDrama/getUploadAuthor");
        // The PUT path is the folder followed by the video id and .mp4, which gives /ugc/2/42.mp4.
        put("/ugc/2/42.mp4");
        StandInServer.Recorded after = standIn.await("microDrama/uploadMicroAfter");
        // uploadMicroAfter reports the same id, and the path without the leading slash.
        assertEquals("42", after.params.get("id"));
        assertEquals("ugc/2/42.mp4", after.params.get("path"));
        // A success_or_error value of 1 marks a finished upload.
        idleUntil(() -> outcomes.contains(1));
        assertTrue(outcomes.indexOf(-1) < outcomes.indexOf(1));

        // The work is saved after the upload with the uploaded cover path, the video id and the
        // description sent as represent.
        StandInServer.Recorded saved = standIn.await("user/movieSet/saveMicroInfo");
        assertEquals("cover/42.png", saved.params.get("cover"));
        assertEquals("42", saved.params.get("videoId"));
        assertEquals("第一次画画", saved.params.get("represent"));
        // The screen finishes with the 发布成功 toast and goes back to the manager.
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
        // Saving a draft still needs a cover.
        click(release.findViewById(R.id.tv_save));
        assertEquals("请选择封面", ShadowToast.getTextOfLatestToast());
        String cover = TabsFixture.picture().getPath();
        cover(release, cover);
        ((EditText) release.findViewById(R.id.et_view)).setText("下次再发");
        click(release.findViewById(R.id.tv_save));
        // Saving a draft uploads the video too, to /ugc/2/44.mp4.
        put("/ugc/2/44.mp4");
        idleUntil(release::isFinishing);
        assertEquals("已保存到草稿箱", ShadowToast.getTextOfLatestToast());

        VideoManagerActivity manager = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        TableTwoLayout tabs = manager.findViewById(R.id.ttl_layout);
        // The manager's second tab shows the draft count, 草稿1 for the one draft saved.
        assertEquals("草稿1", tabs.getTvList().get(1).getText().toString());
        ((ViewPager) manager.findViewById(R.id.vp_view)).setCurrentItem(1);
        Screens.finishAnimations();
        click(Screens.all(manager.getWindow().getDecorView(), R.id.iv_operation).get(0));
        // In the draft's operation menu, tv_one reopens it in the release screen with its
        // description.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_one));
        ReleaseVideoActivity draft = next(manager, ReleaseVideoActivity.class);
        assertEquals("下次再发", ((EditText) draft.findViewById(R.id.et_view)).getText().toString());
        click(draft.findViewById(R.id.tv_upload));
        // Publishing the draft saves video 44 with its cover, and uploadMicroBefore has run only
        // once, so the video was not uploaded a second time.
        StandInServer.Recorded saved = standIn.await("user/movieSet/saveMicroInfo");
        assertEquals("44", saved.params.get("videoId"));
        assertEquals("cover/44.png", saved.params.get("cover"));
        assertEquals(1, standIn.server.requests().stream().filter(r -> r.path.endsWith("uploadMicroBefore")).count());
        idleUntil(draft::isFinishing);
        // The draft list kept in the kk_draft preferences is empty after publishing.
        assertEquals("[]", PhoneKankanApplication.instance.getSharedPreferences("kk_draft", 0).getString("kk_draft", ""));
    }

    @Test
    public void aDraftsActivityPlaceAndTagsArePickedAndPublished() throws Exception {
        // Two activities with descriptions, so the picker's rows can be counted by tv_desc.
        standIn.answer("svideo-api.video.example/activity/list", "{\"code\":200,\"data\":[{\"id\":5,\"activityName\":\"春天来了\","
                + "\"activityDesc\":\"拍下春天\"},{\"id\":6,\"activityName\":\"六一\",\"activityDesc\":\"儿童节\"}]}");
        standIn.answerData("api.video.example/movies/type/list", MicroVideoEditActivityTest.CLASSES);
        standIn.answerData("video-api.example/base/provice_city/getProvinceLst", "[{\"id\":33,\"name\":\"浙江省\"}]");
        standIn.answerData("video-api.example/base/provice_city/getCityLstByPid", "[{\"id\":3301,\"name\":\"杭州市\"}]");
        standIn.answerData("video-api.example/base/provice_city/getDistrictListByCityId", "[{\"id\":330106,\"name\":\"西湖区\"}]");
        standIn.answerData("api.example/microDrama/uploadPicForMicroVision", "{\"path\":\"cover/9.png\"}");
        standIn.answerData("video-api.example/user/movieSet/saveMicroInfo", "true");
        // A draft with video 9, a description and a local cover image, opened directly in the
        // release screen.
        UploadVideoInfo draft = new UploadVideoInfo();
        draft.setVideoId(9);
        draft.setRepresent("草稿");
        draft.setImage(TabsFixture.picture().getPath());
        // as the manager's draft tab opens a draft
        Intent intent = new Intent().putExtra("start_act_data", draft);
        ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class, intent).setup().get();
        TextView act = release.findViewById(R.id.tv_act);

        click(act);
        HotActOneActivity acts = pick(release, HotActOneActivity.class);
        idleUntil(() -> Screens.texts(acts.getWindow().getDecorView(), R.id.tv_desc).size() == 2);
        click(Screens.withText(acts.getWindow().getDecorView(), R.id.ll_item, "六一"));
        // Tapping 六一 and then 春天来了 leaves only the last tap chosen, and the label shows it after a
        // #.
        click(Screens.withText(acts.getWindow().getDecorView(), R.id.ll_item, "春天来了"));
        click(acts.findViewById(R.id.tv_complete));
        back(release, acts);
        assertEquals("#春天来了", act.getText().toString());

        // the activity can be left, and joined again
        click(act);
        HotActOneActivity none = pick(release, HotActOneActivity.class);
        // A single tv_no_show entry lets the draft leave the activity.
        idleUntil(() -> Screens.all(none.getWindow().getDecorView(), R.id.tv_no_show).size() == 1);
        click(Screens.all(none.getWindow().getDecorView(), R.id.tv_no_show).get(0));
        back(release, none);
        // Leaving resets the label to 参与活动.
        assertEquals("参与活动", act.getText().toString());
        click(act);
        HotActOneActivity again = pick(release, HotActOneActivity.class);
        idleUntil(() -> Screens.texts(again.getWindow().getDecorView(), R.id.tv_desc).size() == 2);
        click(Screens.withText(again.getWindow().getDecorView(), R.id.ll_item, "春天来了"));
        click(again.findViewById(R.id.tv_complete));
        back(release, again);

        click(release.findViewById(R.id.tv_class));
        MvClassTagActivity tags = pick(release, MvClassTagActivity.class);
        idleUntil(() -> Screens.texts(tags.getWindow().getDecorView(), R.id.tv_class_item).size() == 4);
        click(Screens.withText(tags.getWindow().getDecorView(), R.id.tv_class_item, "舞蹈"));
        click(Screens.withText(tags.findViewById(R.id.fol_recommend), View.NO_ID, "表演"));
        click(tags.findViewById(R.id.tv_complete));
        back(release, tags);
        // One category and one tag show as "舞蹈 #表演".
        assertEquals("舞蹈 #表演", ((TextView) release.findViewById(R.id.tv_class)).getText().toString());

        click(release.findViewById(R.id.tv_location));
        SelectAddressActivity place = pick(release, SelectAddressActivity.class);
        // Each level loads only after the tap above it, so each name is awaited before it is
        // clicked.
        for (String name : new String[]{"浙江省", "杭州市", "西湖区"}) {
            idleUntil(() -> Screens.texts(place.getWindow().getDecorView(), R.id.tv_name).contains(name));
            click(Screens.withText(place.getWindow().getDecorView(), R.id.fl_item, name));
        }
        back(release, place);
        assertEquals("杭州市西湖区", ((TextView) release.findViewById(R.id.tv_location)).getText().toString());

        click(release.findViewById(R.id.tv_upload));
        // The save carries activity 5, category 3, tag 表演, city 3301 and the uploaded cover path.
        StandInServer.Recorded saved = standIn.await("user/movieSet/saveMicroInfo");
        assertEquals("9", saved.params.get("videoId"));
        assertEquals("5", saved.params.get("activityId"));
        assertEquals("3", saved.params.get("classIds"));
        assertEquals("表演", saved.params.get("tags"));
        assertEquals("3301", saved.params.get("cityId"));
        assertEquals("cover/9.png", saved.params.get("cover"));

    }

    @Test
    public void anActivitysUploadButtonPublishesIntoTheActivity() throws Exception {
        // Activity 41 has no sets, so its page shows only the name and the upload button.
        standIn.answerData("api.example/microvision/list/activity", "{\"id\":41,\"activityName\":\"跳舞大赛\",\"microvisionSetList\":[]}");
        MvUploads.device(new File[0], new File[0]);
        MicroActListActivity act = Robolectric.buildActivity(MicroActListActivity.class,
                new Intent().putExtra("start_act_data", 41)).setup().get();
        TextView name = act.findViewById(R.id.tv_act_name);
        idleUntil(() -> "跳舞大赛".equals(name.getText().toString()));
        click(act.findViewById(R.id.iv_upload));
        SelectLocalVideoActivity select = next(act, SelectLocalVideoActivity.class);
        // With no videos on the device, the picker shows its empty tip.
        assertEquals(View.VISIBLE, select.findViewById(R.id.tv_empty_tip).getVisibility());

        MvUploads.device(new File[]{MvUploads.video(10)}, new File[0]);
        // The picker is rebuilt from the same intent so that it reads the media again and keeps
        // the activity passed in.
        select = Robolectric.buildActivity(SelectLocalVideoActivity.class, select.getIntent()).setup().get();
        RecyclerView grid = select.findViewById(R.id.rv_view);
        click(grid.getChildAt(0).findViewById(R.id.sfl_layout));
        click(select.findViewById(R.id.tv_next));
        ReleaseVideoActivity release = next(select, ReleaseVideoActivity.class);
        // The release screen shows the activity carried from the activity page.
        assertEquals("#跳舞大赛", ((TextView) release.findViewById(R.id.tv_act)).getText().toString());
    }

    @Test
    public void aFailedUploadIsKeptAndResumedByTheManager() throws Exception {
        // The path sits beside a temp video, but the file is deleted so the first upload fails.
        File clip = new File(MvUploads.video(1).getParent(), "later.mp4");
        clip.delete();
        UploadManager.getInstance().uploadMv(new UploadMvInfo("ugc/2", 43, clip.getName(), clip.getPath()));
        // A success_or_error of 2 marks the failure, and the task stays stored under
        // kk_upload_data.
        idleUntil(() -> outcomes.contains(2) && PhoneKankanApplication.instance
                .getSharedPreferences("kk_upload_data", 0).getString("kk_upload_data", "").contains("later.mp4"));

        // The file now exists under the name kept in the stored task.
        MvUploads.video(1).renameTo(clip);
        Robolectric.buildActivity(VideoManagerActivity.class).setup();
        // Opening the manager resumes the stored task and announces it with this toast.
        assertEquals("正在完成上传任务", ShadowToast.getTextOfLatestToast());
        // The resumed upload puts /ugc/2/43.mp4, reports id 43 and then empties the stored tasks.
        put("/ugc/2/43.mp4");
        assertEquals("43", standIn.await("microDrama/uploadMicroAfter").params.get("id"));
        idleUntil(() -> PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data", 0)
                .getString("kk_upload_data", "x").isEmpty());
    }
}
