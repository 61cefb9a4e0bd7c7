/*
 * Tests the teacher's message screens: the tabbed message list, opening a dynamic's detail from a
 * message, and commenting, replying, deleting and editing on that detail. setUp signs in through
 * TabsFixture.teacher and answers the new-message check and the message list; the same two-message
 * list answers every tab. Each test starts its activity from an intent, waits on standIn.await or
 * StandInRule.idleUntil, and then asserts the request params sent and the views shown.
 */
package com.alnolia.preeducation.mssages;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.activitys.AllMessageNoticeDetailsActivity;
import com.alnolia.kankanbaby.activitys.DynamicEditActivity;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.time.Duration;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherMessageTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void setUp() throws Exception {
        TabsFixture.teacher(standIn);
        standIn.answerData("infant-api.example/infant/message/checkNewMessages", "{\"like\":2,\"comment\":0,\"dynamic\":1}");
        // The first message is unread (readStatus 0) and points at dynamic 88 with sign s88. The
        // second is already read, has no sign and has dynamicStatus 1, which the test below
        // expects to be reported as a lost dynamic.
        standIn.answerData("infant-api.example/infant/message/getMessageList", "["
                + "{\"messageId\":31,\"messageType\":1,\"messageFromUserNameApp\":\"李妈妈\",\"messageContent\":\"赞了你的动态\","
                + "\"messageTime\":1600000000000,\"readStatus\":0,\"dynamicId\":88,\"dynamicSign\":\"s88\"},"
                + "{\"messageId\":30,\"messageType\":1,\"messageFromUserNameApp\":\"王爸爸\",\"messageContent\":\"赞了你的动态\","
                + "\"messageTime\":1600000000000,\"readStatus\":1,\"dynamicId\":87,\"dynamicStatus\":1}]");
    }

    @Test
    public void likesTabListsMessagesAndOpensTheDetailMarkedRead() throws Exception {
        TeacherMessageActivity screen = Robolectric.buildActivity(TeacherMessageActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The three tabs (likes, comments, system) ask for message types 1, 2 and 5.
        StandInRule.idleUntil(() -> standIn.server.requests().stream().filter(r -> r.path.endsWith("getMessageList")).count() == 3);
        // A TreeSet sorts the requested types, so the check does not depend on the order in which
        // the tabs send their requests.
        TreeSet<String> types = new TreeSet<>();
        for (StandInServer.Recorded r : standIn.server.requests()) {
            if (r.path.endsWith("getMessageList")) {
                types.add(r.params.get("messageType"));
                // Each tab asks for the first page: limit 10, offset 0 and an empty startId, which
                // join to "10,0,".
                assertEquals("10,0,", r.params.get("limit") + "," + r.params.get("offset") + "," + r.params.get("startId"));
            }
        }
        assertEquals("[1, 2, 5]", types.toString());
        // Each tab lists the two messages; the likes tab comes first.
        StandInRule.idleUntil(() -> texts(root, R.id.tv_parent).size() == 6);
        assertEquals("[李妈妈, 王爸爸]", texts(root, R.id.tv_parent).subList(0, 2).toString());
        // The unread marker shows on the first message because its readStatus is 0.
        assertEquals(View.VISIBLE, all(root, R.id.iv_un_see).get(0).getVisibility());
        standIn.await("message/checkNewMessages");

        // A deleted dynamic only tells so.
        click(all(root, R.id.cl_message_item).get(1));
        assertEquals("动态走丢了哦", ShadowToast.getTextOfLatestToast());
        click(all(root, R.id.cl_message_item).get(0));
        // finishAnimations runs pending animations so the marker's final visibility is read. The
        // item is then found by its name text rather than by its position.
        Screens.finishAnimations();
        assertEquals(View.INVISIBLE, Screens.withText(root, R.id.cl_message_item, "李妈妈").findViewById(R.id.iv_un_see).getVisibility());
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllMessageNoticeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries dynamicId 88 under start_act_data and sign s88 under
        // start_act_data_one, both taken from the tapped message.
        assertEquals(88, detail.getIntExtra("start_act_data", 0));
        assertEquals("s88", detail.getStringExtra("start_act_data_one"));
    }

    @Test
    public void detailShowsTheDynamicItsLikesAndCommentsAndTakesANewComment() throws Exception {
        // The detail answer has tag 2, which is shown as "集体照", and a recordTime that is shown as
        // month and day, "09.13". Its albumId 5 comes back later in the comment request.
        standIn.answerData("infant-api.example/infant/dynamic/getDynamicDetail",
                "{\"id\":88,\"albumId\":5,\"tag\":2,\"dynamicDes\":\"秋游\",\"recordTime\":\"2020-09-13 10:00:00\","
                        + "\"updateLastUser\":\"王老师\",\"updateLastDes\":\"上传了照片\",\"dynamicContent\":\"[]\"}");
        standIn.answerData("paths-api.example/ac/infant/like/getLike",
                "{\"88\":[{\"userName\":\"李妈妈\",\"userIdentity\":\"妈妈\"},{\"userName\":\"王爸爸\",\"userIdentity\":\"爸爸\"}]}");
        standIn.answerData("paths-api.example/ac/infant/comment/getInfantsComments",
                "{\"88\":[{\"id\":\"c1\",\"dynamicId\":88,\"content\":\"真好\",\"showUserInfo\":\"李妈妈\",\"userId\":3}]}");
        standIn.answerData("paths-api.example/ac/infant/comment/saveInfantComment",
                "[{\"id\":\"c1\",\"dynamicId\":88,\"content\":\"真好\",\"showUserInfo\":\"李妈妈\",\"userId\":3},"
                        + "{\"id\":\"c2\",\"dynamicId\":88,\"content\":\"谢谢\",\"showUserInfo\":\"王老师\",\"userId\":7}]");
        // The detail is built with dynamic 88, sign s88 and a final argument of 0. The sign is
        // what the detail request sends as its sign param.
        Intent intent = AllMessageNoticeDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 88, "s88", 0);
        ActivityController<AllMessageNoticeDetailsActivity> controller =
                Robolectric.buildActivity(AllMessageNoticeDetailsActivity.class, intent).setup();
        AllMessageNoticeDetailsActivity detail = controller.get();
        assertEquals("s88", standIn.await("dynamic/getDynamicDetail").params.get("sign"));
        StandInRule.idleUntil(() -> "秋游".contentEquals(((TextView) detail.findViewById(R.id.tv_title)).getText()));
        assertEquals("集体照", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("09.13", ((TextView) detail.findViewById(R.id.tv_md)).getText().toString());
        StandInRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_likes)).getText().length() > 0);
        // The likers are joined as name and identity in brackets, separated by ", ", after two
        // leading spaces.
        assertEquals("  李妈妈 (妈妈), 王爸爸 (爸爸)", ((TextView) detail.findViewById(R.id.tv_likes)).getText().toString());
        View root = detail.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(root, R.id.tv_comment_item).size() == 1);

        click(detail.findViewById(R.id.iv_opt));
        click(detail.findViewById(R.id.op_comment));
        EditText input = detail.findViewById(R.id.inputComment);
        assertEquals("评论", input.getHint().toString());
        // Sending an empty comment sends no request and only shows the "还没有填写评论哦" toast.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        StandInRule.idleUntil(() -> true);
        assertEquals("还没有填写评论哦", ShadowToast.getTextOfLatestToast());
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The save request carries the dynamic id, the albumId from the detail and the typed text,
        // and an addCommentMessage request with the same content follows. The save answer lists
        // two comments, so the list grows to two.
        Map<String, String> saved = standIn.await("comment/saveInfantComment").params;
        assertEquals("88,5,谢谢", saved.get("dynamicId") + "," + saved.get("albumId") + "," + saved.get("content"));
        assertEquals("谢谢", standIn.await("message/addCommentMessage").params.get("content"));
        StandInRule.idleUntil(() -> texts(root, R.id.tv_comment_item).size() == 2);

        // A tap on a comment replies to its writer; a long press offers deleting it.
        View first = all(root, R.id.tv_comment_item).get(0);
        // A synthetic DOWN and UP 50 ms apart at (1,1) form a tap. The looper is then idled 400 ms
        // so delayed click handling runs before the reply hint is read.
        long t = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(input.getHint().toString().contains("回复 李妈妈"));
        standIn.answerData("paths-api.example/ac/infant/comment/deleteInfantComment", "{}");
        t = SystemClock.uptimeMillis();
        // A DOWN with no UP, idled for 800 ms, is held past the long-press timeout, which opens
        // the popup with op_delete.
        first.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.op_delete));
        // The confirm dialog's tv_one sends the delete for comment c1, the first item in the list,
        // which brings the list back to one comment.
        click(Screens.latestDialog().findViewById(R.id.tv_one));
        assertEquals("c1", standIn.await("comment/deleteInfantComment").params.get("commentId"));
        StandInRule.idleUntil(() -> texts(root, R.id.tv_comment_item).size() == 1);

        click(detail.findViewById(R.id.iv_opt));
        click(detail.findViewById(R.id.op_edit));
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(DynamicEditActivity.class.getName(), edit.getComponent().getClassName());
        standIn.server.clear();
        // The recorded requests are cleared before the pause and resume, so the awaited detail
        // request can only be one sent on resume.
        controller.pause().resume();
        standIn.await("dynamic/getDynamicDetail");
    }

    @Test
    public void commentAndEditBeforeTheDetailLoadsOpenNothing() throws Exception {
        // A detail answer of "null" leaves the screen with no loaded dynamic.
        standIn.answerData("infant-api.example/infant/dynamic/getDynamicDetail", "null");
        Intent intent = AllMessageNoticeDetailsActivity.buildIntent(RuntimeEnvironment.getApplication(), 88, "s88", 0);
        AllMessageNoticeDetailsActivity detail = Robolectric.buildActivity(AllMessageNoticeDetailsActivity.class, intent).setup().get();
        standIn.await("dynamic/getDynamicDetail");
        // Before a detail has loaded, both the comment option and the edit option start nothing,
        // so no activity is recorded as started.
        for (int option : new int[]{R.id.op_comment, R.id.op_edit}) {
            click(detail.findViewById(R.id.iv_opt));
            click(detail.findViewById(option));
        }
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
