/*
 * Checks the help film list and its two share dialogs against answers that each test writes. The
 * list test hosts the list fragment in the toolbar activity and follows its requests: the
 * categories, the first category's films, and the shared status of the shown films, asked again
 * when the screen resumes. The share tests build each dialog on a plain activity with one share
 * record and answer the baby list with two babies that can be chosen and one that cannot. They
 * then check the exact parameters of the share request. Views are found by the text they show, so
 * waitText lets frames pass until rows are laid out.
 */
package com.alnolia.preeducation.preview.pehelp;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.waitText;
import static com.alnolia.testsupport.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PeHelpTest {
    @Rule
    public StandInRule standIn = new StandInRule();


    /**
     * Both dialogs load a class's babies from this path; answerBabies writes its answer.
     */
    static final String BABIES = "api.example/infant/teacherTips/getBabyAlbumList";

    /**
     * There are two babies in able, ids 3 and 4, and one in unable, id 5. The dialogs count only
     * the able ones, so their headers start at 0/2. The share answer true lets the share succeed.
     */
    static void answerBabies(StandInRule standIn) {
        standIn.answerData(BABIES, "{\"able\":[{\"babyId\":3,\"name\":\"小明\",\"babyBirthday\":\"2020-05-01 00:00:00\"},"
                + "{\"babyId\":4,\"name\":\"小红\"}],\"unable\":[{\"babyId\":5,\"name\":\"小刚\"}]}");
        standIn.answerData("api.example/infant/teacherTips/shareToBaby", "true");
    }

    /**
     * The movie id 50 comes back as moviesId in each share request.
     */
    static MvShareVo shareVo() {
        MvShareVo vo = new MvShareVo();
        vo.setMovieId(50);
        vo.setFriendsSharePic("https://img.example/share.png");
        return vo;
    }

    @Test
    public void filmsByCategoryInTwoColumns() throws Exception {
        standIn.login(7);
        // Only the first category carries navProperty and moviesTypeId, and those go into the
        // first films request.
        standIn.answerData("infant-api.example/infant/teachTips/navList",
                "[{\"id\":1,\"name\":\"习惯养成\",\"navProperty\":\"habit\",\"moviesTypeId\":3},{\"id\":2,\"name\":\"安全教育\"}]");
        standIn.answerData("svideo-api.example/infant/teachTips/movieList", "{\"listProperty\":\"lp1\",\"microvisionSetList\":["
                + "{\"id\":5,\"movieId\":50,\"desc\":\"洗手歌\"},{\"id\":6,\"movieId\":60,\"desc\":\"刷牙\"}]}");
        standIn.answerData("infant-api.example/infant/teacherTips/getSharedRecord", "[{\"moviesId\":50,\"share\":1}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KankanToolbarFragmentActivity.class)
                .putExtra(KankanToolbarFragmentActivity.EXTRA_FRAGMENT_NAME, PeHelpListFragment.class.getName());
        ActivityController<KankanToolbarFragmentActivity> screen = Robolectric.buildActivity(KankanToolbarFragmentActivity.class, intent).setup();
        View decor = screen.get().getWindow().getDecorView();
        waitText(decor, "安全教育");
        standIn.await("teachTips/movieList");
        // The device number is read from the recorded request because the test does not set it.
        // listProperty is empty on the first page, which limit 10 and offset 0 ask for.
        String deviceNo = standIn.server.last("teachTips/movieList").params.get("deviceNo");
        assertTrue(standIn.server.requests().toString().contains("movieList {limit=10, offset=0, navId=1, navProperty=habit, "
                + "listProperty=, deviceNo=" + deviceNo + ", moviesTypeId=3}"));
        waitText(decor, "刷牙");
        // The shown films' ids are each followed by a comma, so 50 and 60 give "50,60,".
        assertEquals("50,60,", standIn.await("getSharedRecord").params.get("movieIds"));
        // The recommended film carries its tag.
        View first = (View) findText(decor, "洗手歌").getParent();
        // Only film 50 has a record with share 1 in the answer, and only its row shows the tag;
        // film 60's tag stays gone.
        StandInRule.idleUntil(() -> first.findViewById(R.id.iv_tag).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((View) findText(decor, "刷牙").getParent()).findViewById(R.id.iv_tag).getVisibility());
        // Back from a film, its status is asked again by its movie id.
        click(first);
        // After the film is opened, pausing and resuming makes the list ask again for film 50
        // alone, so the last request's movieIds becomes "50".
        screen.pause().resume();
        StandInRule.idleUntil(() -> "50".equals(standIn.server.last("getSharedRecord").params.get("movieIds")));
    }

    @Test
    public void quickShareToSelectedBabies() throws Exception {
        standIn.login(7);
        answerBabies(standIn);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SimpleMvInfo info = new SimpleMvInfo();
        info.setPreEducation(true);
        info.setMovieName("洗手歌");
        info.setNavId(1);
        info.setClassId(9);
        info.setMoviesSetId("51");
        // The quick share dialog takes its class, navigation and set ids from the info, and they
        // go into the share request with the video and cover URLs.
        PeHelpQuickShareDialog dialog = new PeHelpQuickShareDialog(a, shareVo(), info, "https://vod.example/wash.mp4", "https://img.example/c.png");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        // The baby list is asked for with the info's class id 9.
        assertEquals("9", standIn.await("getBabyAlbumList").params.get("classId"));
        waitText(root, "推荐给家长(0/2)");
        // Recommending with no baby chosen only shows a toast.
        root.findViewById(R.id.btv_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请选择要分享的宝贝", ShadowToast.getTextOfLatestToast());

        // Tapping the head of the second able baby, id 4, selects it and raises the count to 1 of
        // 2.
        row(findText(root, "小红")).findViewById(R.id.fl_head).performClick();
        waitText(root, "推荐给家长(1/2)");
        root.findViewById(R.id.btv_view).performClick();
        // A second tap on recommend opens a confirmation dialog, and its confirm button sends the
        // share.
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), "确定").performClick();
        StandInServer.Recorded share = standIn.await("teacherTips/shareToBaby");
        // content is the movie name here, and babyIds holds the one chosen id.
        assertEquals("{content=洗手歌, moviesUrl=https://vod.example/wash.mp4, moviesCoverUrl=https://img.example/c.png, moviesId=50, "
                + "navId=1, moviesSetId=51, babyIds=4, classId=9}", share.params.toString());
        // On success the dialog closes and a toast reports it.
        StandInRule.idleUntil(() -> !dialog.isShowing());
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithAMessageToChosenBabies() throws Exception {
        standIn.login(7);
        answerBabies(standIn);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // This dialog is built without movie info, so its request carries no navId, moviesSetId or
        // classId.
        PeHelpShareDialog dialog = new PeHelpShareDialog(a, shareVo(), "https://vod.example/wash.mp4", "https://img.example/c.png");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        waitText(root, "推荐给家长(0/2)");
        // Babies already recommended today cannot be chosen.
        click(findText(root, "小刚"));
        // A baby in unable opens nothing, so the share dialog is still the latest one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Tapping an able baby opens a message dialog. The typed text replaces the movie name as
        // content, and only that baby's id 3 is sent.
        click(findText(root, "小明"));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("今天学洗手");
        input.findViewById(R.id.btv_view).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandInServer.Recorded share = standIn.await("teacherTips/shareToBaby");
        assertEquals("{content=今天学洗手, moviesUrl=https://vod.example/wash.mp4, moviesCoverUrl=https://img.example/c.png, "
                + "moviesId=50, babyIds=3}", share.params.toString());
    }
}
