/*
 * Opens the teacher's message tab with answers for the unread list and the new-message counts. The
 * first test checks the comment and like rows, the per-class unread dots and the school-notice
 * dot, and that choosing another class re-queries both endpoints with that class's id. Further
 * tests mark everything read, open the comment list for the selected class, and follow a school
 * notice into its detail and its share request. MESSAGE builds one message JSON from an id, type,
 * sender, content and topic, with a fixed time and an unread status.
 */
package com.alnolia.kankanbaby.fragments;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.activitys.AllMessageNoticeListActivity;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.activitys.SchoolNoticeDetailsActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The format arguments, in order, are messageId, messageType, sender name, content and topic.
     */
    private static final String MESSAGE = "{\"messageId\":%d,\"messageType\":%d,\"messageFromUserNameApp\":\"%s\","
            + "\"messageContent\":\"%s\",\"orgName\":\"阳光幼儿园\",\"topic\":\"%s\",\"messageTime\":1600000000000,\"readStatus\":0}";

    private MainActivity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        TabsFixture.teacher(standIn);
        // The server answers both types alike; only the comments (2) have unread ones here.
        standIn.answerData("app-api.example/infant/message/list/unread",
                "{\"unreadCount\":3,\"messages\":[" + String.format(MESSAGE, 1, 2, "李妈妈", "拍得真好", "") + "]}");
        // The comment count 3 is the number shown on the first row.
        standIn.answerData("app-api.example/infant/message/checkNewMessages", "{\"comment\":3,\"like\":0,\"notification\":1}");
        main = TabsFixture.startMain(standIn);
        // The second bottom button switches to the message tab that every test works on.
        click(main.findViewById(R.id.drb_two));
        tab = main.getWindow().getDecorView();
    }

    /** The unread badge's visibility on the class row with that name. */
    private int badge(String className) {
        // Finishing animations first means the dot's visibility is read at its final state.
        Screens.finishAnimations();
        return Screens.withText(tab, R.id.fl_class_item, className).findViewById(R.id.iv_red_circle).getVisibility();
    }

    @Test
    public void messageTabShowsUnreadDataOfTheSelectedClass() throws Exception {
        // The selected class at start is 大一班, id 12.
        assertEquals("12", standIn.await("message/checkNewMessages").params.get("classId"));
        // Waiting for two count labels means both the comment row and the like row have been
        // filled.
        StandInRule.idleUntil(() -> texts(tab, R.id.tv_msg_num).size() == 2);
        assertEquals("[评论, 点赞]", texts(tab, R.id.tv_msg_type_name).toString());
        assertEquals("[李妈妈拍得真好, 李妈妈拍得真好]", texts(tab, R.id.tv_msg_type_record).toString());
        assertEquals("3", texts(tab, R.id.tv_msg_num).get(0));
        // The school's dot follows the new-messages answer, which may come after the lists.
        StandInRule.idleUntil(() -> tab.findViewById(R.id.iv_school_red_circle).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, badge("大一班"));

        standIn.server.clear();
        // Choosing 小二班 reloads both endpoints with its id 7; the cleared log makes these awaits
        // match only the new requests.
        click(Screens.withText(tab, R.id.fl_class_item, "小二班"));
        assertEquals("7", standIn.await("message/list/unread").params.get("classId"));
        assertEquals("7", standIn.await("message/checkNewMessages").params.get("classId"));
    }

    @Test
    public void markingAllReadClearsTheClassesUnreadCounts() throws Exception {
        standIn.answerData("app-api.example/infant/message/updateAllReadStatus", "{}");
        standIn.await("message/checkNewMessages");
        ViewGroup custom = tab.findViewById(R.id.ll_bhh_custom);
        // The first child of the title bar's custom area opens a confirmation dialog, and its
        // right button sends the mark-all-read POST.
        click(custom.getChildAt(0));
        click(latestDialog().findViewById(R.id.tv_right));
        assertEquals("POST", standIn.await("message/updateAllReadStatus").method);
        // The first class's unread count in ClassManagerHolder drops to 0, and then its dot is
        // gone.
        StandInRule.idleUntil(() -> ClassManagerHolder.getInstance().getClassList().getValue().get(0).getUnreadMessageCount() == 0);
        assertEquals(View.GONE, badge("大一班"));
    }

    @Test
    public void commentsRowOpensTheClassesCommentList() throws Exception {
        standIn.answerData("app-api.example/infant/message/getMessageList",
                "[" + String.format(MESSAGE, 5, 2, "王爸爸", "谢谢老师", "") + "]");
        StandInRule.idleUntil(() -> texts(tab, R.id.tv_msg_num).size() == 2);
        // The click goes to the row that holds the first type label, which is the comment row.
        click(Screens.row(all(tab, R.id.tv_msg_type_name).get(0)));
        AllMessageNoticeListActivity list = next(main, AllMessageNoticeListActivity.class);
        java.util.Map<String, String> p = standIn.await("message/getMessageList").params;
        // The expected list request is comments (type 2) for class 12, 30 per page, starting at
        // offset 0.
        assertEquals("2,12,30,0", p.get("messageType") + "," + p.get("classId") + "," + p.get("limit") + "," + p.get("offset"));
        View screen = list.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(screen, R.id.tv_parent).size() == 1);
        assertEquals("评论", ((TextView) screen.findViewById(R.id.tv_bhh_title)).getText());
        assertEquals("谢谢老师", texts(screen, R.id.tv_message).get(0));
        // readStatus 0 in the answer shows the unseen marker.
        assertEquals(View.VISIBLE, all(screen, R.id.iv_un_see).get(0).getVisibility());
    }

    @Test
    public void schoolNoticesOpenTheirDetailAndForward() throws Exception {
        standIn.answerData("app-api.example/infant/message/pushMessageList",
                "[" + String.format(MESSAGE, 9, 10, "园长", "", "开学通知") + "]");
        standIn.answerData("app-api.example/infant/message/detail",
                "{\"messageId\":9,\"orgName\":\"阳光幼儿园\",\"messageContent\":\"9月1日开学\",\"messageTime\":1600000000000,\"pushShareCount\":4}");
        click(tab.findViewById(R.id.cl_msg_school_info));
        AllMessageNoticeListActivity list = next(main, AllMessageNoticeListActivity.class);
        // School notices are listed with messageType 10.
        assertEquals("10", standIn.await("message/pushMessageList").params.get("messageType"));
        View screen = list.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(screen, R.id.tv_parent).size() == 1);
        assertEquals("阳光幼儿园", texts(screen, R.id.tv_parent).get(0));
        assertEquals("开学通知", texts(screen, R.id.tv_message).get(0));

        click(all(screen, R.id.cl_message_item).get(0));
        SchoolNoticeDetailsActivity detail = next(list, SchoolNoticeDetailsActivity.class);
        assertEquals("9", standIn.await("message/detail").params.get("messageId"));
        StandInRule.idleUntil(() -> ((TextView) detail.findViewById(R.id.tv_notice_content)).getText().toString().contains("9月1日开学"));
        assertTrue(((TextView) detail.findViewById(R.id.tv_notice_forward)).getText().toString().contains("4"));
        // The release line is the organisation name, two spaces, then the time formatted by
        // DateUtil.
        assertEquals("阳光幼儿园  " + DateUtil.getDateTime(1600000000000L),
                ((TextView) detail.findViewById(R.id.release_info)).getText().toString());
        click(detail.findViewById(R.id.tv_notice_forward));
        // Tapping forward requests share parameters for message 9.
        assertEquals("9", standIn.await("message/push/share/param").params.get("messageId"));
    }
}
