/*
 * Drives a baby's dynamic screens under Robolectric against the StandInRule's server. Each test
 * logs in, registers JSON answers for the paths the screens call, and starts an activity. It then
 * awaits the recorded requests and checks their parameters before checking what the screen shows.
 * answerFeed supplies a two-dynamic feed whose likes and comments exist only for dynamic 31. The
 * JSON constants feed the server answers and, for editing, are parsed by Parsers.gson into
 * PhotoDynamic. Answers must be registered before the screen that requests them starts, and a
 * later answer on the same path is what following calls receive.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.kankanbaby.activitys.DynScreens.baby;
import static com.alnolia.kankanbaby.activitys.DynScreens.clickInDialog;
import static com.alnolia.kankanbaby.activitys.DynScreens.host;
import static com.alnolia.kankanbaby.activitys.DynScreens.idleFor;
import static com.alnolia.testsupport.Screens.shown;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentView;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A baby's home page with likes and comments, one dynamic, dynamics by type, editing. */
@RunWith(RobolectricTestRunner.class)
public class BabyDynamicTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Growth record used by all three tests: id 31, type 2, created by user 7, the same id passed
     * to login. Its dynamicContent is a JSON array escaped inside the JSON string and holds one
     * picture, which is where the imgCount of 1 checked on update comes from.
     */
    static final String GROWING = "{\"id\":31,\"babyId\":1,\"classId\":3,\"albumId\":4,\"dynamicType\":2,\"sign\":\"s31\","
            + "\"dynamicDes\":\"今天学会了画画\",\"createBy\":7,\"recordTime\":\"2024-05-01 10:00:00\",\"updateLastUser\":\"王老师\","
            + "\"dynamicContent\":\"[{\\\"url\\\":\\\"pic/a.jpg\\\",\\\"resourceType\\\":1,\\\"width\\\":10,\\\"height\\\":10,\\\"shootTime\\\":\\\"2024-05-01 10:00:00\\\"}]\"}";
    /**
     * Evaluation of type 3 with a medal and one voice. The third test renames its dynamicVoice
     * key; Gson skips the unknown key, so that copy parses with no voices.
     */
    static final String EVALUATION = "{\"id\":32,\"babyId\":1,\"classId\":3,\"albumId\":4,\"dynamicType\":3,\"sign\":\"s32\","
            + "\"dynamicDes\":\"表现很好\",\"medal\":\"全能宝贝\",\"cycle\":2,\"cycleDesc\":\"(05月01日-05月07日)周点评:\",\"createBy\":7,"
            + "\"recordTime\":\"2024-05-02 10:00:00\",\"dynamicVoice\":\"[{\\\"url\\\":\\\"voi/a.m4a\\\",\\\"length\\\":5}]\"}";
    /**
     * The only comment on dynamic 31. It appears both in the feed and at the head of the list the
     * save answer returns, so after posting the screen shows the whole list, not just the new
     * comment.
     */
    static final String MOTHER = "{\"id\":\"c1\",\"dynamicId\":31,\"userId\":9,\"content\":\"真棒\",\"showUserInfo\":\"小明妈妈\"}";

    /**
     * Likes and comments are keyed by dynamic id as a string, so only 31 gets one of each and 32
     * gets neither. The login user info supplies the name that later goes out as the commenter's
     * userName.
     */
    private void answerFeed() {
        standIn.answerData("main-api.example/infant/album/albumDynamics", "[" + GROWING + "," + EVALUATION + "]");
        standIn.answerData("social-api.example/ac/infant/like/getLike", "{\"31\":[{\"dynamicId\":31,\"userId\":9,\"showUserInfo\":\"小明妈妈\"}]}");
        standIn.answerData("social-api.example/ac/infant/comment/getInfantsComments", "{\"31\":[" + MOTHER + "]}");
        standIn.answerData("main-api.example/infant/user/getLoginUserInfo", "{\"userName\":\"王老师\",\"userIdentity\":\"老师\"}");
    }

    @Test
    public void homePageShowsTheFeedAndTakesCommentsAndLikes() throws Exception {
        standIn.login(7);
        answerFeed();
        standIn.answerData("paths-api.example/ac/infant/comment/saveInfantComment", "[" + MOTHER
                + ",{\"id\":\"c2\",\"dynamicId\":31,\"userId\":7,\"content\":\"好棒\",\"showUserInfo\":\"王老师\"}]");
        standIn.answerData("social-api.example/ac/infant/like/doLike",
                "[{\"dynamicId\":31,\"userId\":9,\"showUserInfo\":\"小明妈妈\"},{\"dynamicId\":31,\"userId\":7,\"showUserInfo\":\"王老师\"}]");
        Activity home = host();
        BabyDynamicActivity.start(home, baby());
        BabyDynamicActivity page = next(home, BabyDynamicActivity.class);
        // The feed request carries baby id 1 and album id 4, matching GROWING, and asks for types
        // 1,2,3,5,7 in one call. The comment lookup then names both dynamics in feed order.
        StandInServer.Recorded feed = standIn.await("infant/album/albumDynamics");
        assertEquals("1", feed.params.get("babyId"));
        assertEquals("4", feed.params.get("albumId"));
        assertEquals("1,2,3,5,7", feed.params.get("dynamicType"));
        assertEquals("31,32", standIn.await("comment/getInfantsComments").params.get("dynamicIds"));
        View screen = page.getWindow().getDecorView();
        // Waiting on the comment line means the like and comment answers have been merged into the
        // rendered rows before the description is checked.
        idleUntil(() -> shown(screen).contains("小明妈妈 : 真棒|"));
        assertTrue(shown(screen).contains("今天学会了画画|"));

        // A tap on 评论 opens the input; the send key posts the comment.
        DynamicCommentView comments = page.recyclerView.findViewById(R.id.dcv_view);
        TextView commentButton = comments.findViewById(R.id.tv_comment);
        // The tap handler is called directly with an ACTION_UP event built at time zero and the
        // comment button as the tapped view. The page's inputComment field then takes the text.
        comments.onSingleTapConfirmed2(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 500, 0), commentButton);
        EditText input = page.findViewById(R.id.inputComment);
        input.setText("好棒");
        // The send action posts the comment. The save carries dynamic 31, the text and 王老师 from
        // the login user info, and a comment message with the same text follows.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandInServer.Recorded comment = standIn.await("comment/saveInfantComment");
        assertEquals("31", comment.params.get("dynamicId"));
        assertEquals("好棒", comment.params.get("content"));
        assertEquals("王老师", comment.params.get("userName"));
        assertEquals("好棒", standIn.await("message/addCommentMessage").params.get("content"));
        // The save answer returns the whole comment list, so the teacher's new line is rendered
        // beside the mother's.
        idleUntil(() -> shown(comments).contains("王老师 : 好棒|"));

        // Liking sends the dynamic's id with its type 2 and then a like message of type 1. The
        // doLike answer lists two likers, so the counter reads 2 once the list is rendered.
        comments.findViewById(R.id.tv_like).performClick();
        StandInServer.Recorded like = standIn.await("like/doLike");
        assertEquals("31", like.params.get("dynamicId"));
        assertEquals("2", like.params.get("dynamicType"));
        assertEquals("1", standIn.await("message/addLikeMessage").params.get("type"));
        idleUntil(() -> shown(comments).contains("王老师"));
        assertEquals("2", ((TextView) comments.findViewById(R.id.tv_like)).getText().toString());

        // The 点评 tab lists the evaluations.
        page.findViewById(R.id.tv_evaluation).performClick();
        next(page, BabyDynamicTypeListActivity.class);
        // The type list's request is found by scanning every recorded request for dynamicType 3,
        // the type EVALUATION carries, rather than by awaiting a path.
        idleUntil(() -> standIn.server.requests().stream().anyMatch(r -> "3".equals(r.params.get("dynamicType"))));
    }

    @Test
    public void oneDynamicByIdAndSign() throws Exception {
        standIn.login(7);
        answerFeed();
        standIn.answerData("main-api.example/infant/dynamic/getDynamicDetail", GROWING);
        Activity home = host();
        // The detail page is opened by id and sign, which are sent unchanged; its likes are then
        // fetched for that single id.
        BabyDynamicDetailActivity.start(home, 31, "s31");
        BabyDynamicDetailActivity detail = next(home, BabyDynamicDetailActivity.class);
        StandInServer.Recorded request = standIn.await("dynamic/getDynamicDetail");
        assertEquals("31", request.params.get("dynamicId"));
        assertEquals("s31", request.params.get("sign"));
        assertEquals("31", standIn.await("like/getLike").params.get("dynamicIds"));
        idleUntil(() -> shown(detail.getWindow().getDecorView()).contains("小明妈妈 : 真棒|"));
        assertTrue(shown(detail.getWindow().getDecorView()).contains("今天学会了画画|"));

        // A deleted dynamic closes the page with the code's message.
        standIn.answerData("main-api.example/infant/dynamic/getDynamicDetail", "{\"id\":33,\"dynamicStatus\":1}");
        BabyDynamicDetailActivity.start(home, 33, "s33");
        BabyDynamicDetailActivity gone = next(home, BabyDynamicDetailActivity.class);
        idleUntil(gone::isFinishing);
        assertEquals("动态走丢了哦", toast());
    }

    @Test
    public void editingPicksTheEditorByType() throws Exception {
        standIn.login(7);
        answerFeed();
        standIn.answerData("api.example/infant/dynamic/updateDynamic", GROWING);
        standIn.answerData("api.example/infant/teacher/constants", "[{\"content\":\"快乐宝贝\"}]");
        Activity home = host();
        BabyDynamicActivity.start(home, baby());
        BabyDynamicActivity page = next(home, BabyDynamicActivity.class);
        idleUntil(() -> shown(page.getWindow().getDecorView()).contains("今天学会了画画|"));

        // The creator's menu on the growth record: 编辑.
        page.recyclerView.findViewById(R.id.iv_opt).performClick();
        clickInDialog(R.id.tv_one);
        // The editor is built from the recorded start intent, so the test holds the very intent
        // whose result it later hands back to the page.
        Intent editIntent = shadowOf(page).getNextStartedActivity();
        DynamicEditActivity edit = org.robolectric.Robolectric.buildActivity(DynamicEditActivity.class, editIntent).setup().get();
        EditText text = edit.findViewById(R.id.et_input);
        assertEquals("今天学会了画画", text.getText().toString());
        text.setText("今天学会了唱歌");
        // The right title button saves. The update sends the edited text with id 31, type 2 and
        // the picture count of 1 taken from GROWING's content.
        edit.findViewById(R.id.tv_bhh_right).performClick();
        StandInServer.Recorded update = standIn.await("infant/dynamic/updateDynamic");
        assertEquals("31", update.params.get("dynamicId"));
        assertEquals("2", update.params.get("dynamicType"));
        assertEquals("今天学会了唱歌", update.params.get("dynamicDes"));
        assertEquals("1", update.params.get("imgCount"));
        idleUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Back on the home page, the edited dynamic is fetched again.
        shadowOf(page).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertEquals("31", standIn.await("dynamic/getDynamicDetail").params.get("dynamicId"));

        // An evaluation gets its own editor: its medal arrives after the medal list.
        DynamicEditActivity.start(home, Parsers.gson.fromJson(EVALUATION, PhotoDynamic.class));
        DynamicEditActivity evaluation = next(home, DynamicEditActivity.class);
        TextView medal = evaluation.findViewById(R.id.tv_tag);
        // The medal label first shows the first entry of the medal list. The dynamic's own medal
        // replaces it only once the clock moves on, and 1100 ms of idling is enough here.
        idleUntil(() -> "快乐宝贝".contentEquals(medal.getText()));
        idleFor(1100);
        assertEquals("全能宝贝", medal.getText().toString());

        // Without voices to send first, a refused save can be sent again.
        standIn.answer("api.example/infant/dynamic/updateDynamic", "{\"code\":10001,\"message\":\"稍后再试\"}");
        // With no voices, the save goes straight to the update request. The refused answer's
        // message is toasted and the button still works, so clearing the recorded requests lets
        // the await find the retry with id 32.
        DynamicEditActivity.start(home, Parsers.gson.fromJson(EVALUATION.replace("dynamicVoice", "noVoice"), PhotoDynamic.class));
        DynamicEditActivity silent = next(home, DynamicEditActivity.class);
        silent.findViewById(R.id.tv_bhh_right).performClick();
        idleUntil(() -> "稍后再试".equals(toast()));
        standIn.answerData("api.example/infant/dynamic/updateDynamic", GROWING);
        standIn.server.clear();
        silent.findViewById(R.id.tv_bhh_right).performClick();
        assertEquals("32", standIn.await("dynamic/updateDynamic").params.get("dynamicId"));
        idleUntil(silent::isFinishing);

        PhotoDynamic other = Parsers.gson.fromJson(GROWING, PhotoDynamic.class);
        // Type 4 has no editor, so the screen finishes during start and toasts. That is why
        // isFinishing holds without any waiting.
        other.setDynamicType(4);
        DynamicEditActivity.start(home, other);
        DynamicEditActivity unsupported = next(home, DynamicEditActivity.class);
        assertTrue(unsupported.isFinishing());
        assertEquals("该动态类型暂不支持编辑", toast());
    }
}
