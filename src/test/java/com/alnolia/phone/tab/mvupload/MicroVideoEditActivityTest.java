/*
 * Exercises the micro-video edit screen opened for work 41. It loads the work's detail, then
 * starts each picker (title, category and tags, place, cover) for a result, drives it on its own
 * screen and hands its result back through MvUploads.back. The screen then saves the whole work
 * with one user/movie/edit request and a toast, and the edited helper counts those requests so
 * each step waits for its own save. Further tests cover a cover taken from a video's frames, the
 * category-and-tag rule on its own, and the subsets page with its delete, share and add actions.
 */
package com.alnolia.phone.tab.mvupload;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.texts;
import static com.alnolia.testsupport.Screens.withText;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.tab.microvideo.dialog.MvShareDialog;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

/** Editing a micro video's info and subsets, with the title, tag and place pickers. */
@RunWith(RobolectricTestRunner.class)
public class MicroVideoEditActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The work's saved detail, with categories 3 and 7, tags 春天 and 户外, activity 5 and a place in
     * 杭州市西湖区; the first test checks the screen against these values and checks the later saves
     * against the ids kept from them.
     */
    static final String DETAIL = "{\"name\":\"春游\",\"image\":\"https://img.example/c.png\",\"activityId\":5,"
            + "\"activityName\":\"春天来了\",\"provinceId\":33,\"provinceName\":\"浙江省\",\"cityId\":3301,\"cityName\":\"杭州市\","
            + "\"districtId\":330106,\"districtName\":\"西湖区\",\"moviesTypeIds\":\"3,7\",\"moviesTypeNames\":\"舞蹈,手工\","
            + "\"tags\":\"春天,户外\"}";
    /**
     * Four categories with their recommended tags. 表演 belongs to both 舞蹈 and 绘画, and 音乐 has none,
     * so the tests can check that the recommended list is merged without duplicates;
     * ReleaseVideoActivityTest reuses this list.
     */
    static final String CLASSES = "[{\"id\":3,\"name\":\"舞蹈\",\"tags\":[\"律动\",\"表演\"]},{\"id\":7,\"name\":\"手工\","
            + "\"tags\":[\"剪纸\"]},{\"id\":9,\"name\":\"绘画\",\"tags\":[\"水彩\",\"表演\"]},{\"id\":11,\"name\":\"音乐\",\"tags\":[]}]";

    /**
     * Set by open(); every helper reads the edit screen through it.
     */
    private MicroVideoEditActivity activity;

    @Before
    public void setUp() throws Exception {
        // Every test runs as logged-in user 7 and shares the detail and edit replies; each test
        // adds its own replies before open().
        standIn.login(7);
        standIn.answerData("api.example/microDrama/findMovies", DETAIL);
        standIn.answerData("api.example/user/movie/edit", "true");
    }

    private void open() {
        // The extra carries work id 41, which the detail request sends as microId.
        Intent intent = new Intent().putExtra("start_act_data", 41);
        activity = Robolectric.buildActivity(MicroVideoEditActivity.class, intent).setup().get();
    }

    /** The picker's result, handed back to the edit page as the system would. */
    private void back(Activity picker) {
        // The picker must have finished with RESULT_OK, so a picker that set no result fails here
        // and not in a later wait.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MvUploads.back(activity, picker);
    }

    /**
     * Counts the saves seen so far in one test; edited raises it before waiting, so each call
     * waits for exactly one more user/movie/edit request.
     */
    private int edits;

    /** The next saved edit, once its toast shows. */
    private StandInServer.Recorded edited(String toast) {
        edits++;
        // Both conditions are needed. The last two saves show the same 位置修改成功 toast, so only the
        // count tells them apart, while the toast shows that the reply was handled.
        idleUntil(() -> standIn.server.requests().stream().filter(r -> r.path.endsWith("user/movie/edit")).count() == edits
                && toast.equals(ShadowToast.getTextOfLatestToast()));
        // The most recent edit request; its params hold the whole work as sent, not just the field
        // that changed.
        return standIn.server.last("user/movie/edit");
    }

    private TextView info(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads a flow layout's chips in child order and casts each child to TextView; that order is
     * the order in which the tags were added.
     */
    private static List<String> chips(Activity screen, int id) {
        ViewGroup flow = screen.findViewById(id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            out.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /**
     * Animations are finished before each tap, so the click reaches a settled row.
     */
    private static void tap(Activity screen, int id, String text) throws Exception {
        Screens.finishAnimations();
        click(withText(screen.getWindow().getDecorView(), id, text));
    }

    @Test
    public void infoWithTitleTagsAndPlace() throws Exception {
        standIn.answerData("api.video.example/movies/type/list", CLASSES);
        standIn.answerData("api.video.example/user/movie/textCheck", "\"1\"");
        standIn.answerData("video-api.example/base/provice_city/getProvinceLst", "[{\"id\":33,\"name\":\"浙江省\"},{\"id\":32,\"name\":\"江苏省\"}]");
        standIn.answerData("video-api.example/base/provice_city/getCityLstByPid", "[{\"id\":3201,\"name\":\"南京市\"}]");
        standIn.answerData("video-api.example/base/provice_city/getDistrictListByCityId", "[{\"id\":320102,\"name\":\"玄武区\"}]");
        open();
        // The detail is requested with the id taken from the start_act_data extra.
        assertEquals("41", standIn.await("microDrama/findMovies").params.get("microId"));
        idleUntil(() -> "春游".contentEquals(info(R.id.tv_title).getText()));
        // The categories from moviesTypeNames are joined as "舞蹈 ·手工"; the place shows the city and
        // district without the province.
        assertEquals("舞蹈 ·手工", info(R.id.tv_class).getText().toString());
        assertEquals("杭州市西湖区", info(R.id.tv_location).getText().toString());
        assertEquals("春天来了", info(R.id.tv_hot_activity).getText().toString());
        assertEquals(Arrays.asList("春天", "户外"), chips(activity, R.id.flow_layout));

        // Each field opens its picker for a result; pick builds that picker from the intent the
        // screen started.
        click(info(R.id.tv_title));
        EditTextActivity title = MvUploads.pick(activity, EditTextActivity.class);
        assertEquals("修改标题", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());
        click(title.findViewById(R.id.tv_save));
        // The title picker starts empty here, so saving at once is refused.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) title.findViewById(R.id.et_view)).setText("春游记");
        // The counter shows characters typed against a limit of 55: 春游记 has three characters,
        // giving 3/55.
        assertEquals("3/55", ((TextView) title.findViewById(R.id.tv_number)).getText().toString());
        click(title.findViewById(R.id.tv_save));
        back(title);
        // Saving one field sends the whole work: the new title goes out with categories 3,7 and
        // tags 春天,户外 unchanged from the detail.
        StandInServer.Recorded edit = edited("标题修改成功");
        assertEquals("春游记", edit.params.get("title"));
        assertEquals("3,7", edit.params.get("moviesTypeId"));
        assertEquals("春天,户外", edit.params.get("tags"));

        click(info(R.id.tv_class));
        MvClassTagActivity tags = MvUploads.pick(activity, MvClassTagActivity.class);
        // The categories load from movies/type/list, and all four entries of CLASSES must show
        // before any tap.
        idleUntil(() -> texts(tags.getWindow().getDecorView(), R.id.tv_class_item).size() == 4);
        // The picker opens with the work's current tags already selected.
        assertEquals(Arrays.asList("春天", "户外"), chips(tags, R.id.fol_select));
        // 舞蹈 and 手工 come preselected from the detail, so 绘画 makes three and a fourth, 音乐, is
        // refused with the limit toast.
        tap(tags, R.id.tv_class_item, "绘画");
        tap(tags, R.id.tv_class_item, "音乐");
        assertEquals("分类最多只能选择3个哦", ShadowToast.getTextOfLatestToast());
        // Tapping the selected 手工 again deselects it, which leaves 舞蹈 and 绘画.
        tap(tags, R.id.tv_class_item, "手工");
        // the chosen categories' tags, each once
        assertEquals(Arrays.asList("律动", "表演", "水彩"), chips(tags, R.id.fol_recommend));
        click(withText(tags.findViewById(R.id.fol_recommend), View.NO_ID, "水彩"));
        ((EditText) tags.findViewById(R.id.et_tag)).setText("亲子");
        // A typed tag is checked with user/movie/textCheck first; the reply "1" lets 亲子 in, which
        // makes four chips.
        click(tags.findViewById(R.id.tv_add_tag));
        assertEquals("亲子", standIn.await("user/movie/textCheck").params.get("text"));
        idleUntil(() -> chips(tags, R.id.fol_select).size() == 4);
        // With the reply switched to "0", the next check rejects 广告, shows 此标签不可使用 and adds
        // nothing.
        standIn.answerData("api.video.example/user/movie/textCheck", "\"0\"");
        ((EditText) tags.findViewById(R.id.et_tag)).setText("广告");
        click(tags.findViewById(R.id.tv_add_tag));
        idleUntil(() -> "此标签不可使用".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping a selected chip removes it; 户外 drops out and the others keep their order.
        click(withText(tags.findViewById(R.id.fol_select), View.NO_ID, "户外"));
        assertEquals(Arrays.asList("春天", "水彩", "亲子"), chips(tags, R.id.fol_select));
        click(tags.findViewById(R.id.tv_complete));
        back(tags);
        // The save carries the new category ids 3,9 and the three tags joined by commas, while the
        // screen shows the new pair of names.
        edit = edited("类型和标签修改成功");
        assertEquals("3,9", edit.params.get("moviesTypeId"));
        assertEquals("春天,水彩,亲子", edit.params.get("tags"));
        assertEquals("舞蹈 ·绘画", info(R.id.tv_class).getText().toString());

        click(info(R.id.tv_location));
        SelectAddressActivity place = MvUploads.pick(activity, SelectAddressActivity.class);
        // place is assigned again later, so the lambdas below capture this copy, which never
        // changes.
        SelectAddressActivity where = place;
        // The two provinces come from getProvinceLst and must show before any tap.
        idleUntil(() -> texts(where.getWindow().getDecorView(), R.id.tv_name).size() == 2);
        tap(place, R.id.fl_item, "江苏省");
        // Choosing a province requests its cities, sending the province id as pid.
        assertEquals("32", standIn.await("provice_city/getCityLstByPid").params.get("pid"));
        idleUntil(() -> texts(where.getWindow().getDecorView(), R.id.tv_name).contains("南京市"));
        tap(place, R.id.fl_item, "南京市");
        // Choosing a city requests its districts by cityId.
        assertEquals("3201", standIn.await("getDistrictListByCityId").params.get("cityId"));
        idleUntil(() -> texts(where.getWindow().getDecorView(), R.id.tv_name).contains("玄武区"));
        // The heading shows the province and city chosen so far.
        assertEquals("江苏省南京市", ((TextView) place.findViewById(R.id.tv_title)).getText().toString());
        tap(place, R.id.fl_item, "玄武区");
        back(place);
        // The save sends the new province and district ids and still carries the title from the
        // first step, so each save builds on the one before.
        edit = edited("位置修改成功");
        assertEquals("32", edit.params.get("provinceId"));
        assertEquals("320102", edit.params.get("districtId"));
        assertEquals("南京市玄武区", info(R.id.tv_location).getText().toString());
        assertEquals("春游记", edit.params.get("title"));

        click(info(R.id.tv_location));
        place = MvUploads.pick(activity, SelectAddressActivity.class);
        // tv_no_show clears the place: the save sends cityId 0 and the screen shows 不显示位置.
        click(place.findViewById(R.id.tv_no_show));
        back(place);
        assertEquals("0", edited("位置修改成功").params.get("cityId"));
        assertEquals("不显示位置", info(R.id.tv_location).getText().toString());
    }

    @Test
    public void aPhotoIsCroppedIntoTheCover() throws Exception {
        // The cover upload answers with the stored path that the save must send.
        standIn.answerData("api.example/microDrama/uploadPicForMicroVision", "{\"path\":\"cover/41.png\"}");
        File second = TabsFixture.picture();
        // The device holds no videos and two pictures, so the cover picker can only offer the
        // album.
        MvUploads.device(new File[0], new File[]{TabsFixture.picture(), second});
        open();
        idleUntil(() -> "春游".contentEquals(info(R.id.tv_title).getText()));
        click(activity.findViewById(R.id.tv_change_cover));
        AdjustmentCoverActivity cover = MvUploads.pick(activity, AdjustmentCoverActivity.class);
        // no video: only the album
        assertEquals(View.GONE, cover.findViewById(R.id.fl_bottom_one).getVisibility());
        // Each album picture is an sfl_layout view; the second one is chosen.
        ArrayList<View> photos = Screens.all(cover.getWindow().getDecorView(), R.id.sfl_layout);
        assertEquals(2, photos.size());
        click(photos.get(1));
        click(cover.findViewById(R.id.tv_next));
        // The cover picker starts the crop screen for a result; the test reads that intent and
        // builds ClipImageActivity from it directly.
        Intent crop = shadowOf(cover).getNextStartedActivityForResult().intent;
        ClipImageActivity.ClipBuilder builder = ClipImageActivity.ClipBuilder.fromIntent(crop);
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        // Confirming writes the crop to the builder's output path, which is checked to be
        // non-empty below.
        click(clip.findViewById(R.id.tv_enter));
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(new File(builder.getOutputPath()).length() > 0);
        // Handing the crop result to the cover picker makes it set its own result, the cropped
        // file's path under start_act_data.
        shadowOf(cover).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertEquals(builder.getOutputPath(), shadowOf(cover).getResultIntent().getStringExtra("start_act_data"));
        back(cover);
        // The edit screen uploads the cropped image first, then saves the work with the path from
        // that reply, cover/41.png.
        standIn.await("microDrama/uploadPicForMicroVision");
        assertEquals("cover/41.png", edited("封面修改成功").params.get("cover"));
    }

    @Test
    public void aVideoFrameIsCroppedIntoTheCover() throws Exception {
        String video = MvUploads.video(10).getPath();
        // Bitmaps are registered at several times from 0 to 10 s, given in microseconds, so the
        // frames the screen asks for have an image.
        for (long us : new long[]{0, 1000, 2000000, 4000000, 6000000, 10000000}) {
            ShadowMediaMetadataRetriever.addFrame(video, us, Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888));
        }
        // MediaInfo(10000, 0) gives the clip a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // as the release screen starts it for its video
        Intent intent = new Intent().putExtra("start_act_data", video);
        // Built directly with a video path, as the release screen passes it.
        AdjustmentCoverActivity cover = Robolectric.buildActivity(AdjustmentCoverActivity.class, intent).setup().get();
        VideoView player = cover.findViewById(R.id.vv_view);
        assertEquals(video, shadowOf(player).getVideoPath());
        // The screen's prepared listener is called by hand with a MediaPlayer prepared on the same
        // file; that call is what leads to the thumbnails.
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource(video);
        prepared.prepare();
        shadowOf(player).getOnPreparedListener().onPrepared(prepared);
        ArrayList<ImageView> frames = new ArrayList<>();
        for (int id : new int[]{R.id.siv_one, R.id.siv_two, R.id.siv_three, R.id.siv_four, R.id.siv_five}) {
            frames.add(cover.findViewById(id));
        }
        // The thumbnails arrive after a wait, and all five image views must hold a drawable.
        idleUntil(() -> frames.stream().allMatch(frame -> frame.getDrawable() != null));

        click(cover.findViewById(R.id.tv_next));
        // The crop screen is not started at once, so the test idles until an intent is queued.
        idleUntil(() -> shadowOf(cover).peekNextStartedActivityForResult() != null);
        Intent crop = shadowOf(cover).getNextStartedActivityForResult().intent;
        // The frame is cropped into a cover_ file under kankan/coverTemp.
        assertTrue(ClipImageActivity.ClipBuilder.fromIntent(crop).getOutputPath().contains("/kankan/coverTemp/cover_"));
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
    }

    @Test
    public void aCategoryAndATagAreBothRequired() throws Exception {
        standIn.answerData("api.video.example/movies/type/list", CLASSES);
        // Empty category and tag lists, so nothing starts selected.
        Intent intent = new Intent().putExtra("start_act_data", new ArrayList<>()).putExtra("start_act_data_one", new ArrayList<String>());
        MvClassTagActivity tags = Robolectric.buildActivity(MvClassTagActivity.class, intent).setup().get();
        idleUntil(() -> texts(tags.getWindow().getDecorView(), R.id.tv_class_item).size() == 4);
        click(tags.findViewById(R.id.tv_complete));
        // Completing with nothing chosen is refused, because both a category and a tag are needed.
        assertEquals("分类和标签都要有哦~", ShadowToast.getTextOfLatestToast());
        tap(tags, R.id.tv_class_item, "舞蹈");
        tap(tags, R.id.tv_class_item, "绘画");
        // These are all three recommended tags of 舞蹈 and 绘画, with 表演 listed once.
        for (String tag : Arrays.asList("律动", "表演", "水彩")) {
            click(withText(tags.findViewById(R.id.fol_recommend), View.NO_ID, tag));
        }
        click(tags.findViewById(R.id.tv_complete));
        assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
        // The chosen tags come back under start_act_data_one, in the order they were tapped.
        assertEquals(Arrays.asList("律动", "表演", "水彩"), shadowOf(tags).getResultIntent().getStringArrayListExtra("start_act_data_one"));
    }

    @Test
    public void besideAnotherSubsetTheShareSheetDeletesTheSubsetsVideo() throws Exception {
        // Two subsets, both in state 7, so the share sheet of either one offers delete beside the
        // other.
        standIn.answerData("api.example/user/movieSet/list", "[{\"dramaId\":501,\"movieId\":41,\"setId\":1,\"state\":7,"
                + "\"movieSetDes\":\"第一集\"},{\"dramaId\":502,\"movieId\":41,\"setId\":2,\"state\":7,\"movieSetDes\":\"第二集\"}]");
        standIn.answerData("api.example/microvision/getShareParas", "{\"productId\":41,\"setId\":2,\"name\":\"春游\"}");
        standIn.answerData("svideo-api.video.example/microDrama/deleteVideoByVideoId", "true");
        open();
        ((ViewPager) activity.findViewById(R.id.vp_view)).setCurrentItem(1);
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> texts(root, R.id.tv_info).size() == 2);
        // Screens.row finds the row that holds the 第二集 text, so its own three-dot button is
        // clicked.
        click(Screens.row(withText(root, R.id.tv_info, "第二集")).findViewById(R.id.iv_three_dot));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MvShareDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete));
        // tv_left confirms the delete, and the request sends the subset's setId 2 as videoId, not
        // its dramaId 502.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_left));
        assertEquals("2", standIn.await("microDrama/deleteVideoByVideoId").params.get("videoId"));
    }

    @Test
    public void subsetsAreDeletedSharedAndAdded() throws Exception {
        // 第一集 is in state 2 and 第二集 in state 7; the state-2 subset blocks adding until it is
        // removed.
        standIn.answerData("api.example/user/movieSet/list", "[{\"dramaId\":501,\"movieId\":41,\"setId\":1,\"setNum\":1,"
                + "\"state\":2,\"movieSetDes\":\"第一集\"},{\"dramaId\":502,\"movieId\":41,\"setId\":2,\"setNum\":2,\"state\":7,"
                + "\"movieSetDes\":\"第二集\"}]");
        standIn.answerData("api.example/microDrama/deleteByMicroId", "true");
        standIn.answerData("api.example/microvision/getShareParas", "{\"productId\":41,\"setId\":2,\"name\":\"春游\"}");
        // The first restriction check answers "0", which refuses a second video.
        standIn.answerData("api.example/user/movieSet/activityRestriction", "\"0\"");
        open();
        ((ViewPager) activity.findViewById(R.id.vp_view)).setCurrentItem(1);
        // Subsets are listed by the work's id as movieId.
        assertEquals("41", standIn.await("user/movieSet/list").params.get("movieId"));
        idleUntil(() -> texts(activity.getWindow().getDecorView(), R.id.tv_info).size() == 2);
        View root = activity.getWindow().getDecorView();

        click(Screens.all(root, R.id.tv_add_subset).get(0));
        // Adding is refused while the failed 第一集 is still listed.
        assertEquals("请先重试或者删除上传失败的子集", ShadowToast.getTextOfLatestToast());
        click(Screens.row(withText(root, R.id.tv_info, "第一集")).findViewById(R.id.iv_three_dot));
        // In 第一集's dialog, tv_two deletes the subset, sending its dramaId 501 as id.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_two));
        assertEquals("501", standIn.await("microDrama/deleteByMicroId").params.get("id"));
        // The row disappears, which leaves only 第二集.
        idleUntil(() -> texts(root, R.id.tv_info).equals(Arrays.asList("第二集")));

        Screens.finishAnimations();
        click(Screens.row(withText(root, R.id.tv_info, "第二集")).findViewById(R.id.iv_three_dot));
        // Opening the remaining subset's menu fetches share parameters by setId 2 before the share
        // dialog shows.
        assertEquals("2", standIn.await("microvision/getShareParas").params.get("setId"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MvShareDialog);
        // The dialog is dismissed so that the next steps start without it.
        ShadowDialog.getLatestDialog().dismiss();

        click(Screens.all(root, R.id.tv_add_subset).get(0));
        // With the failure gone, adding first asks activityRestriction, and "0" is refused with
        // the single-video toast.
        standIn.await("user/movieSet/activityRestriction");
        idleUntil(() -> "您所参加的活动仅支持单个视频".equals(ShadowToast.getTextOfLatestToast()));
        standIn.answerData("api.example/user/movieSet/activityRestriction", "\"1\"");
        // "1" lets the add through, which starts the local video picker.
        click(Screens.all(root, R.id.tv_add_subset).get(0));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectLocalVideoActivity.class.getName(), select.getComponent().getClassName());
        // The picker receives an UploadVideoInfo with work 41, activity 5 and city 杭州市 from the
        // detail, so the new subset joins the same work.
        UploadVideoInfo info = select.getParcelableExtra("start_act_data");
        assertEquals(41, info.getMicroId());
        assertEquals(5, info.getActivityId());
        assertEquals("杭州市", info.getcName());
    }
}
