/*
 * Tests the comment sheet that the player opens, ReportCommentActivity, and the highlight drawing
 * of GradualChangeColorLayout. The first test opens the player through
 * MicroVideoActivityTest.open, then stores the sheet's dialog in the sheet field, which rows and
 * count read. It then walks through listing, a failed reply load, writing with emoji and an
 * @mention, replying, deleting one's own comment and reporting another's. Each network step waits
 * for the recorded request and then for the list or header to change.
 */
package com.alnolia.phone.tab.microvideo.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.SearchFollowUserVo;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.MicroVideoActivityTest;
import com.alnolia.phone.tab.mvupload.SearchOtherUserActivity;
import com.alnolia.phone.widget.GradualChangeColorLayout;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentDialogFragmentTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Full envelope: paging beside data. Comment 301 is written by user 7, the user the tests log
     * in as, so it is treated as one's own. Comment 302 is written by user 9 and has a
     * commentReplyCount of 2.
     */
    private static final String LIST = "{\"code\":200,\"message\":\"ok\",\"page\":{\"limit\":10,\"offset\":2,\"total\":2},"
            + "\"data\":{\"commentList\":["
            + "{\"commentId\":301,\"fromUserId\":7,\"userName\":\"园长妈妈\",\"content\":\"真可爱\",\"addCommentTime\":\"1分钟前\","
            + "\"likeCount\":2,\"commentReplyList\":[]},"
            + "{\"commentId\":302,\"fromUserId\":9,\"userName\":\"小明爸爸\",\"content\":\"学到了\",\"commentReplyCount\":2,\"commentReplyList\":[]}]}}";

    /**
     * This field is null until the first test takes the sheet's dialog, and rows and count need it
     * to be set.
     */
    private Dialog sheet;

    private RecyclerView rows() {
        return sheet.findViewById(R.id.rv_comment);
    }

    private String count() {
        return ((TextView) sheet.findViewById(R.id.tv_comment_count)).getText().toString();
    }

    /**
     * The helper clicks the button and asserts that the latest dialog is a CommentInputDialog
     * before returning it.
     */
    private static Dialog openInput(View button) {
        button.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof CommentInputDialog);
        return input;
    }

    @Test
    public void listWriteReplyDeleteAndReport() throws Exception {
        standIn.login(7);
        standIn.answer("svideo-api.example/microvision/comment/commentList", LIST);
        standIn.answerData("api.video.example/microvision/comment/addComment",
                "{\"commentId\":303,\"fromUserId\":7,\"userName\":\"园长妈妈\",\"content\":\"第一次评论\",\"commentReplyList\":[]}");
        standIn.answerData("api.video.example/microvision/comment/addCommentReply",
                "{\"commentId\":304,\"fromUserId\":7,\"userName\":\"园长妈妈\",\"content\":\"谢谢\"}");
        standIn.answerData("svideo-api.example/microvision/comment/remove", "true");
        MicroVideoActivity activity = MicroVideoActivityTest.open(standIn);

        // The comment button of the player opens the sheet, which lists the episode's comments.
        activity.findViewById(R.id.tv_comment).performClick();
        StandInServer.Recorded list = standIn.await("comment/commentList");
        // The list request carries movie 5, episode set 51 and offset 0.
        assertEquals("5", list.params.get("movieId"));
        assertEquals("51", list.params.get("movieSetId"));
        assertEquals("0", list.params.get("offset"));
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commentDialog");
        sheet = fragment.getDialog();
        StandInRule.idleUntil(() -> rows().getChildCount() == 3);
        // The header reads 4, the same number as commentCount in EPISODES; the list answer holds
        // only two comments.
        assertEquals("4条评论", count());
        TextView first = rows().getChildAt(0).findViewById(R.id.tv_comment);
        // A row's text is the comment's content, a space, then addCommentTime.
        assertEquals("真可爱 1分钟前", first.getText().toString());

        // A failed load of a comment's replies brings back the footer that asks for them.
        standIn.answer("api.video.example/microvision/comment/commentReplyList", "{\"code\":500,\"message\":\"稍后再试\"}");
        // Row 1 is comment 302, whose nested list shows a single footer asking for its replies.
        RecyclerView replies = rows().getChildAt(1).findViewById(R.id.rv_two_comment);
        StandInRule.idleUntil(() -> replies.getChildCount() == 1);
        replies.getChildAt(0).findViewById(R.id.tv_show_more).performClick();
        StandInRule.idleUntil(() -> "稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the ll_more footer is visible again, so the replies can be
        // asked for once more.
        StandInRule.idleUntil(() -> replies.getChildAt(0).findViewById(R.id.ll_more).getVisibility() == View.VISIBLE);

        // An empty comment is refused; emoji and an @mention go into a new comment.
        Dialog input = openInput(sheet.findViewById(R.id.tv_say));
        input.findViewById(R.id.tv_send).performClick();
        StandInRule.idleUntil(() -> "还没有输入评论哦".equals(ShadowToast.getTextOfLatestToast()));
        EditText edit = input.findViewById(R.id.et_input_comment);
        edit.setText("第一次评论");
        // The cursor is placed at the end, so the emoji is inserted after the text and the length
        // check can see it.
        edit.setSelection(edit.length());
        input.findViewById(R.id.iv_emoji).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.ll_emoji).getVisibility());
        StandInRule.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mgv_emoji) != null);
        GridView emojis = input.findViewById(R.id.mgv_emoji);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        assertTrue(edit.getText().length() > "第一次评论".length());
        input.findViewById(R.id.iv_input_at).performClick();
        // The @ button starts SearchOtherUserActivity for a result. Sending back a
        // SearchFollowUserVo under start_act_data inserts @小红妈妈 into the text.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchOtherUserActivity.class.getName(), pick.getComponent().getClassName());
        SearchFollowUserVo user = Parsers.gson.fromJson("{\"name\":\"小红妈妈\",\"userid\":\"88\"}",
                SearchFollowUserVo.class);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("start_act_data", user));
        assertTrue(edit.getText().toString().contains("@小红妈妈"));
        input.findViewById(R.id.tv_send).performClick();
        StandInServer.Recorded add = standIn.await("comment/addComment");
        assertTrue(add.params.get("content").startsWith("第一次评论"));
        // The mentioned user's id 88 goes out as a quoted string inside atUserIdNames.
        assertTrue(add.params.get("atUserIdNames").contains("\"88\""));
        // The header moves from 4 to 5 and the rows from 3 to 4, and the player's comment button
        // shows 5 too.
        StandInRule.idleUntil(() -> "5条评论".equals(count()) && rows().getChildCount() == 4);
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());

        // A tap on the new comment (now on top) replies to it.
        input = openInput(rows().getChildAt(0).findViewById(R.id.cl_comment_content));
        EditText replyEdit = input.findViewById(R.id.et_input_comment);
        // Tapping the new top row, comment 303, opens the input with a hint built from its
        // author's userName.
        assertEquals("回复@园长妈妈", replyEdit.getHint().toString());
        replyEdit.setText("谢谢");
        input.findViewById(R.id.tv_send).performClick();
        StandInServer.Recorded reply = standIn.await("comment/addCommentReply");
        // The reply names 303 as its parent, and the header goes from 5 to 6.
        assertEquals("303", reply.params.get("commentParentId"));
        StandInRule.idleUntil(() -> "6条评论".equals(count()));

        // A long press on one's own comment offers delete, on another's report.
        rows().getChildAt(1).findViewById(R.id.cl_comment_content).performLongClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("删除", ((TextView) options.findViewById(R.id.tv_two)).getText().toString());
        options.findViewById(R.id.tv_two).performClick();
        assertEquals("301", standIn.await("comment/remove").params.get("commentId"));
        StandInRule.idleUntil(() -> "5条评论".equals(count()));
        StandInRule.idleUntil(() -> rows().getChildCount() == 3);
        // Row 1 is now comment 302 by user 9, so the options offer 举报. The report screen then
        // receives comment id 302 under start_act_data.
        rows().getChildAt(1).findViewById(R.id.cl_comment_content).performLongClick();
        options = ShadowDialog.getLatestDialog();
        assertEquals("举报", ((TextView) options.findViewById(R.id.tv_two)).getText().toString());
        options.findViewById(R.id.tv_two).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportCommentActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(302, report.getIntExtra("start_act_data", 0));
    }

    @Test
    public void reportNeedsATypeAndSendsIt() throws Exception {
        standIn.login(7);
        standIn.answerData("svideo-api.example/microvision/comment/report", "true");
        ReportCommentActivity activity = Robolectric.buildActivity(ReportCommentActivity.class,
                new Intent().putExtra("start_act_data", 302)).setup().get();
        TextView button = activity.findViewById(R.id.tv_report);
        // Reporting before any type is picked only shows a toast.
        button.performClick();
        StandInRule.idleUntil(() -> "请选择需要举报的类型".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.tv_three).performClick();
        button.performClick();
        StandInServer.Recorded sent = standIn.await("comment/report");
        assertEquals("302", sent.params.get("commentId"));
        // Picking tv_three sends type 3 with comment 302. Success shows tv_success, the button
        // text becomes 完成, and a further tap finishes the activity.
        assertEquals("3", sent.params.get("type"));
        StandInRule.idleUntil(() -> activity.findViewById(R.id.tv_success).getVisibility() == View.VISIBLE);
        assertEquals("完成", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aHighlightedCommentDrawsItsFade() {
        // The layout is measured and laid out at exactly 100 by 100 so it has a size to draw into.
        FrameLayout row = new FrameLayout(RuntimeEnvironment.getApplication());
        GradualChangeColorLayout content = new GradualChangeColorLayout(row.getContext());
        row.addView(content, 100, 100);
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 100, 100);
        content.startColorAnimation();
        List<Integer> fills = new ArrayList<>();
        // The anonymous Canvas records every drawColor call instead of painting. Once the
        // animation has started, one draw of the row is expected to fill with a color exactly
        // once.
        row.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawColor(int color) {
                fills.add(color);
            }
        });
        assertEquals(1, fills.size());
    }
}
