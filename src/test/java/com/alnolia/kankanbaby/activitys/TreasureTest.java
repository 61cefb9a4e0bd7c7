/*
 * Drives the recommended data screen for the selected class: its topic and video pages, the
 * teaching-video page, and the share-record page with edit, delete and details. setUp registers
 * the category answers. Each test then registers its own list answers, opens the screen, finds the
 * page's list through its fragment and waits for the rows to bind. Requests are checked through
 * the parameters the rule recorded.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.ChildRecommendDataFragment;
import com.alnolia.kankanbaby.fragments.RecommendRecordFragment;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.testsupport.StandInRule;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Recommended data (categories, paged topics and videos, share records). */
@RunWith(RobolectricTestRunner.class)
public class TreasureTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Set by open, which each test calls after registering its answers.
     */
    private ChildTreasureActivity screen;

    @Before
    public void selectClass() {
        standIn.login(7);
        DynScreens.selectClass();
        // One teaching-video category with id 7, property p and movie type 2; the video page's
        // request echoes these values.
        standIn.answerData("infant-api.example/infant/teachTips/navList", "[{\"id\":7,\"name\":\"绘本\",\"navProperty\":\"p\",\"moviesTypeId\":2}]");
        // One topic category with id 5; the topic page requests its topics by this id.
        standIn.answerData("infant-api.example/infant/bringUpDict/getNavList", "[{\"id\":5,\"navText\":\"习惯\"}]");
    }

    private void open() {
        // Built after the answers are registered, because the pages load during setup.
        screen = Robolectric.buildActivity(ChildTreasureActivity.class).setup().get();
    }

    /** The list of the page whose fragment is of the given kind (0 topics, 1 videos). */
    private RecyclerView list(Class<?> kind, int loadType) {
        // Recommend-data pages are told apart by their child_load_type argument; for any other
        // kind the first instance matches and loadType is not read.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment) && (kind != ChildRecommendDataFragment.class
                    || fragment.getArguments().getInt("child_load_type") == loadType)) {
                return fragment.getView().findViewById(R.id.rv_view);
            }
        }
        // The failure names the kind of page that was not found.
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    /** Waits until the row at the position shows the text in the view of that id. */
    private static View rowShowing(RecyclerView list, int position, int id, String text) {
        StandInRule.idleUntil(() -> {
            CloudAlbumTest.row(list, -1);
            // The holder is null until the row at that position is laid out, so the wait repeats
            // until it is.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            View view = holder == null ? null : holder.itemView.findViewById(id);
            return view instanceof TextView && text.contentEquals(((TextView) view).getText());
        });
        // Returns the row view once the text is bound.
        return CloudAlbumTest.row(list, position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void topicsOfACategoryOpenTheirVideos() {
        standIn.answerData("infant-api.example/infant/bringUpDict/getTopicList", "[{\"id\":8,\"topicName\":\"刷牙\","
                + "\"recentRecommendTopicDate\":\"2026-05-01\"}]");
        standIn.answerData("api.nursery.example/infant/bringUpDict/getTopicVideoList", "[{\"id\":81,\"name\":\"刷牙歌\",\"recommendStatus\":1}]");
        open();
        Map<String, String> topics = standIn.await("bringUpDict/getTopicList").params;
        // The first page asks for offset 0 and limit 10 under category 5 and class 3.
        assertEquals("5|3|0|10", topics.get("id") + "|" + topics.get("classId") + "|" + topics.get("offset") + "|" + topics.get("limit"));
        RecyclerView list = list(ChildRecommendDataFragment.class, 0);
        View row = rowShowing(list, 1, R.id.tv_name, "刷牙");
        // The list has two items for one topic, so the topic sits at position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        // A topic with no recent recommendation shows 无, and the time line comes from
        // recentRecommendTopicDate.
        assertEquals("最近推荐: 无", text(row, R.id.tv_recently_recommend));
        assertEquals("推荐时间: 2026-05-01", text(row, R.id.tv_recommend_time));

        row.performClick();
        ChildInternalDataDetailsActivity details = next(screen, ChildInternalDataDetailsActivity.class);
        Map<String, String> videos = standIn.await("bringUpDict/getTopicVideoList").params;
        // Videos are requested by the topic id 8 and the class.
        assertEquals("8|3", videos.get("id") + "|" + videos.get("classId"));
        RecyclerView videoList = details.findViewById(R.id.rv_view);
        View video = rowShowing(videoList, 1, R.id.tv_desc, "刷牙歌");
        // recommendStatus 1 shows the status mark.
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_recommend_status).getVisibility());
    }

    @Test
    public void teachingVideosShowWhetherTheyWereShared() {
        standIn.answerData("svideo-api.example/infant/teachTips/movieList", "{\"listProperty\":\"lp\",\"microvisionSetList\":"
                + "[{\"movieId\":1,\"desc\":\"小熊\"},{\"movieId\":2,\"desc\":\"小兔\"}]}");
        standIn.answerData("infant-api.example/infant/teacherTips/getSharedRecord", "[{\"moviesId\":2,\"share\":1}]");
        open();
        Map<String, String> movies = standIn.await("teachTips/movieList").params;
        // The movie request echoes the category's id, property and movie type, starting at offset
        // 0.
        assertEquals("7|p|2|0", movies.get("navId") + "|" + movies.get("navProperty") + "|" + movies.get("moviesTypeId")
                + "|" + movies.get("offset"));
        Map<String, String> shared = standIn.await("teacherTips/getSharedRecord").params;
        // Shared records are requested for the loaded movie ids joined by commas, so one request
        // covers both.
        assertEquals("1,2|3", shared.get("movieIds") + "|" + shared.get("classId"));
        RecyclerView list = list(ChildRecommendDataFragment.class, 1);
        View second = rowShowing(list, 2, R.id.tv_desc, "小兔");
        // Only movie 2 has a shared record, so the row of movie 1 at position 1 hides the mark and
        // the row of movie 2 shows it.
        assertEquals(View.GONE, CloudAlbumTest.row(list, 1).findViewById(R.id.tv_recommend_status).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.tv_recommend_status).getVisibility());
    }

    @Test
    public void shareRecordsAreEditedDeletedAndForwarded() {
        // Using today's date makes the first record show the relative label.
        String today = DateUtil.getDate("yyyy-MM-dd");
        standIn.answerData("infant-api.example/infant/bringUpDict/getShareRecordList", "[{\"id\":50,\"shareText\":\"好书\","
                + "\"publishDate\":\"" + today + " 10:00\",\"readTotal\":7,\"shareTotal\":10},"
                + "{\"id\":51,\"shareText\":\"儿歌\",\"publishDate\":\"2025-03-08 09:00\",\"readTotal\":1,\"shareTotal\":1}]");
        standIn.answerData("infant-api.example/infant/bringUpDict/updateShareRecord", "\"ok\"");
        standIn.answerData("infant-api.example/infant/bringUpDict/deleteShareRecord", "\"ok\"");
        open();
        // The third tab shows the share records.
        screen.findViewById(R.id.drb_three).performClick();
        // loadType is not read for this kind of page.
        RecyclerView list = list(RecommendRecordFragment.class, 2);
        View first = rowShowing(list, 1, R.id.tv_desc, "好书");
        assertEquals("3", standIn.await("bringUpDict/getShareRecordList").params.get("classId"));
        // Unread is shareTotal minus readTotal, so 10 - 7 gives 3.
        assertEquals("今天|已读7人,未读3人", text(first, R.id.big_time) + "|" + text(first, R.id.tv_recommend_record_read));
        View second = CloudAlbumTest.row(list, 2);
        // An older record splits its date: the day goes in big_time, the month and year in
        // small_time.
        assertEquals("08| /  2025.03", text(second, R.id.big_time) + "|" + text(second, R.id.small_time));

        // 编辑: the new text is saved for the record and the list reloads
        standIn.answerData("infant-api.example/infant/bringUpDict/getShareRecordList", "[{\"id\":50,\"shareText\":\"好书推荐\","
                + "\"publishDate\":\"" + today + " 10:00\",\"readTotal\":7,\"shareTotal\":10},"
                + "{\"id\":51,\"shareText\":\"儿歌\",\"publishDate\":\"2025-03-08 09:00\",\"readTotal\":1,\"shareTotal\":1}]");
        // The list answer is registered first so the reload after saving returns the edited text.
        first.findViewById(R.id.op_button).performClick();
        // The first option of the row's menu opens the text input.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("好书推荐");
        ShadowDialog.getLatestDialog().findViewById(R.id.btv_view).performClick();
        Map<String, String> update = standIn.await("bringUpDict/updateShareRecord").params;
        // The update names record 50 and sends the new text.
        assertEquals("50|好书推荐", update.get("shareRecordId") + "|" + update.get("shareText"));
        rowShowing(list, 1, R.id.tv_desc, "好书推荐");

        // 删除 after confirming removes the row
        CloudAlbumTest.row(list, 2).findViewById(R.id.op_button).performClick();
        // The second option asks to delete; the right-hand button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        assertEquals("51", standIn.await("bringUpDict/deleteShareRecord").params.get("shareRecordId"));
        // Three items drop to two once the older record is removed.
        StandInRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);

        // the record's details show its read counts and forward it
        standIn.answerData("infant-api.example/infant/bringUpDict/getShareRecordById", "{\"id\":50,\"shareText\":\"好书推荐\","
                + "\"publishUser\":\"王老师\",\"publishDate\":\"" + today + " 10:00\",\"recordShareTotal\":4}");
        // Two read babies and one unread baby give the class line; the counts are the lengths of
        // the two lists.
        standIn.answerData("infant-api.example/infant/bringUpDict/getBrowseStatistics",
                "{\"readBabyList\":[{\"name\":\"小明\"},{\"name\":\"小红\"}],\"unReadBabyList\":[{\"name\":\"小刚\"}]}");
        CloudAlbumTest.row(list, 1).performClick();
        RecommendRecordDetailsActivity details = next(screen, RecommendRecordDetailsActivity.class);
        TextView people = details.findViewById(R.id.tv_class_people);
        StandInRule.idleUntil(() -> "全班已读2人,未读1人".contentEquals(people.getText()));
        assertEquals("50", standIn.await("bringUpDict/getShareRecordById").params.get("id"));
        TextView publisher = details.findViewById(R.id.release_info);
        // The publisher and the publish time are joined by two spaces.
        StandInRule.idleUntil(() -> ("王老师  " + today + " 10:00").contentEquals(publisher.getText()));
        // Tapping the user info opens a dialog.
        details.findViewById(R.id.cl_user_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
