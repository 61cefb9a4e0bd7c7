package com.alnolia.phone.tab.mvupload;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.row;
import static com.alnolia.testsupport.Screens.texts;
import static com.alnolia.testsupport.Screens.withText;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.tab.microvideo.dialog.MvShareDialog;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoManagerActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Holds two works and a page total of 2. The first work's movieId 41 and its episode's setId 1
     * reappear in the share and delete requests, and the second work is the one the screen labels
     * as a failed upload.
     */
    static final String MOVIES = "{\"code\":200,\"message\":\"ok\",\"page\":{\"total\":2},\"data\":["
            + "{\"movieId\":41,\"name\":\"春游\",\"updateTime\":\"2024-05-01\",\"playCount\":12,\"likeCount\":3,"
            + "\"shareCount\":1,\"auditStatus\":2,\"movieSetList\":[{\"dramaId\":401,\"movieId\":41,\"setId\":1,"
            + "\"setNum\":1,\"state\":7,\"auditStatus\":2}]},"
            + "{\"movieId\":42,\"name\":\"画画\",\"updateTime\":\"2024-05-02\",\"auditStatus\":0,"
            + "\"movieSetList\":[{\"dramaId\":402,\"movieId\":42,\"setId\":2,\"setNum\":1,\"state\":2,\"auditStatus\":0}]}]}";

    @Before
    public void setUp() throws Exception {
        // Every test runs logged in with id 7.
        standIn.login(7);
    }

    /**
     * Finds the row whose description view shows the given name, then the view with the given id
     * inside that row, so the same button can be picked for either work.
     */
    private static View inRow(Activity activity, String name, int id) {
        return row(withText(activity.getWindow().getDecorView(), R.id.tv_desc, name)).findViewById(id);
    }

    private static void option(int id) throws Exception {
        // Taps an entry in the most recently shown dialog, which is how the option sheet opened
        // from a row is answered.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    @Test
    public void worksWithTheirStatesAndActions() throws Exception {
        standIn.answer("api.video.example/user/movie/list", MOVIES);
        standIn.answerData("api.video.example/microvision/getShareParas", "{\"productId\":41,\"setId\":1,\"name\":\"春游\"}");
        standIn.answerData("api.video.example/microDrama/deleteMicro", "true");
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        // The list arrives asynchronously, so the test waits until two description views exist
        // before asserting anything.
        idleUntil(() -> texts(activity.getWindow().getDecorView(), R.id.tv_desc).size() == 2);
        Screens.finishAnimations();
        // The first tab's title carries the works count, 2 here.
        assertEquals("作品2", ((TableTwoLayout) activity.findViewById(R.id.ttl_layout)).getTvList().get(0).getText().toString());
        assertEquals("上传失败", ((TextView) inRow(activity, "画画", R.id.tv_parent_tag)).getText().toString());

        // a failed upload can be neither edited nor shared
        click(inRow(activity, "画画", R.id.tv_edit));
        assertEquals("作品上传失败无法操作", ShadowToast.getTextOfLatestToast());
        // nor retried without its saved file
        click(inRow(activity, "画画", R.id.sfl_layout));
        // The work has no saved local file in this test, so choosing to retry from the sheet ends
        // in a toast instead of an upload.
        option(R.id.tv_one);
        assertEquals("本地源文件异常,请删除当前数据", ShadowToast.getTextOfLatestToast());

        click(inRow(activity, "春游", R.id.tv_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicroVideoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the work's movieId, 41, under the "start_act_data" extra.
        assertEquals(41, edit.getIntExtra("start_act_data", 0));

        click(inRow(activity, "春游", R.id.tv_share));
        // The share request takes productId from the work and setId from its episode.
        StandInServer.Recorded share = standIn.await("microvision/getShareParas");
        assertEquals("41", share.params.get("productId"));
        assertEquals("1", share.params.get("setId"));
        // The share dialog shows only after the response is handled, so the test idles until it is
        // the latest dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MvShareDialog);
        ShadowDialog.getLatestDialog().dismiss();

        click(inRow(activity, "春游", R.id.iv_more));
        // The second sheet entry opens a delete confirmation rather than deleting at once.
        option(R.id.tv_two);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        click(confirm.findViewById(R.id.tv_right));
        // The delete request names the work by its movieId, sent as microId.
        assertEquals("41", standIn.await("microDrama/deleteMicro").params.get("microId"));
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.finishAnimations();
        // Only the failed work is left in the list after the delete.
        assertEquals(Arrays.asList("画画"), texts(activity.getWindow().getDecorView(), R.id.tv_desc));
    }

    @Test
    public void aDraftIsDeletedAfterConfirming() throws Exception {
        // Builds a one-entry draft list whose image points at a real picture file from the
        // fixture.
        String draft = "[{\"videoId\":9,\"represent\":\"草稿一\",\"image\":\"" + TabsFixture.picture().getPath() + "\"}]";
        // commit writes synchronously, so the draft is already stored when the activity is built.
        PhoneKankanApplication.instance.getSharedPreferences("kk_draft", 0).edit().putString("kk_draft", draft).commit();
        standIn.answer("api.video.example/user/movie/list", "{\"code\":200,\"data\":[],\"page\":{\"total\":0}}");
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        TableTwoLayout tabs = activity.findViewById(R.id.ttl_layout);
        // The second tab's title counts local drafts, one here, while the server list is empty.
        assertEquals("草稿1", tabs.getTvList().get(1).getText().toString());
        ((ViewPager) activity.findViewById(R.id.vp_view)).setCurrentItem(1);
        Screens.finishAnimations();
        // The upload button is hidden while the drafts page is showing.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_upload).getVisibility());
        // Opens the first draft's option sheet; the second entry and then the right-hand confirm
        // button delete it.
        click(Screens.all(activity.getWindow().getDecorView(), R.id.iv_operation).get(0));
        option(R.id.tv_two);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("草稿0", tabs.getTvList().get(1).getText().toString());
        // The stored list becomes an empty JSON array, so the draft is removed from preferences as
        // well as from the screen.
        assertEquals("[]", PhoneKankanApplication.instance.getSharedPreferences("kk_draft", 0).getString("kk_draft", ""));
        Screens.finishAnimations();
        assertTrue(Screens.all(activity.getWindow().getDecorView(), R.id.iv_operation).isEmpty());
    }
}
