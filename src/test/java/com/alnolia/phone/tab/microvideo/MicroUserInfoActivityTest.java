/*
 * Exercises the author profile screen and the activity list screen against answers from
 * StandInServer, following each user action to the request it sends and the screen it opens. The
 * profile test runs in order: the profile and counts load, a second page of works is asked for,
 * the author is followed, a work and the goods list open the player, a good opens its shop link
 * after the disclaimer, and finally the user's own profile turns the follow button into an edit
 * button. Many steps wait with StandInRule.idleUntil because the answers update views later on the
 * main looper.
 */
package com.alnolia.phone.tab.microvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The fixed screen size and density keep the grid's layout and scrolling the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicroUserInfoActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Builds a JSON array of count works, numbered from the from argument: work n gets movieId
     * 100+n, setId 1000+n and name 作品n, so works(30, 1) gives one work with movieId 130, setId
     * 1030 and name 作品30.
     */
    private static String works(int from, int count) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"movieId\":").append(100 + from + i)
                    .append(",\"setId\":").append(1000 + from + i).append(",\"name\":\"作品").append(from + i).append("\"}");
        }
        return sb.append("]").toString();
    }

    @Test
    public void profileFollowWorksAndGoods() throws Exception {
        standIn.login(7);
        String author = "{\"id\":31,\"nickName\":\"跳舞老师\",\"sex\":\"男\",\"age\":30,\"area\":\"杭州\","
                + "\"signature\":\"每天跳一跳\",\"playCount\":5,\"followCount\":12,\"likeCount\":3}";
        // The profile and goods answers are given on both the svideo-api.example and api.example
        // hosts with the same body, so whichever host the screen asks finds them.
        standIn.answerData("svideo-api.example/author/getAuthorInfo", author);
        standIn.answerData("api.example/author/getAuthorInfo", author);
        standIn.answerData("svideo-api.example/author/getFollowStatus", "false");
        // These counts differ from the profile's playCount 5 and likeCount 3, so the stats line
        // below shows which source each number comes from.
        standIn.answerData("paths-api.example/ac/userplay/getAuthorBehavior", "{\"playCount\":1000,\"likeCount\":20}");
        standIn.answer("svideo-api.example/microvision/getMicrovisionSetsForPerson/v2",
                "{\"code\":200,\"message\":\"ok\",\"page\":{\"total\":31},\"data\":" + works(0, 30) + "}");
        String goodsList = "[{\"goodsId\":61,\"productId\":21,\"name\":\"舞蹈鞋\",\"price\":\"39.9\",\"platformType\":1,"
                + "\"productAppUrl\":\"shop://goods/61\",\"microvisionName\":\"跳舞课\",\"setId\":2101}]";
        standIn.answerData("svideo-api.example/microvision/goods/getGoodsListForPerson", goodsList);
        standIn.answerData("api.example/microvision/goods/getGoodsListForPerson", goodsList);
        standIn.answerData("svideo-api.example/author/follow", "true");
        MicroUserInfoActivity activity = Robolectric.buildActivity(MicroUserInfoActivity.class,
                new Intent().putExtra(MicroUserInfoActivity.EXTRA_USER_ID, 31)).setup().get();

        // Profile, the behaviour counts and the first page of 30 works.
        assertEquals("31", standIn.await("author/getAuthorInfo").params.get("id"));
        TextView stats = activity.findViewById(R.id.tv_see_like_follow);
        StandInRule.idleUntil(() -> stats.getText().toString().startsWith("1000 看过"));
        // 1000 and 20 come from getAuthorBehavior and 12 from the profile's followCount; the
        // profile's own 5 and 3 are not shown.
        assertEquals("1000 看过      12 粉丝      20 获赞", stats.getText().toString());
        assertEquals("跳舞老师", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("31", standIn.await("userplay/getAuthorBehavior").params.get("authorId"));
        StandInServer.Recorded page = standIn.await("getMicrovisionSetsForPerson/v2");
        // The first page asks for 30 works from offset 0.
        assertEquals("30", page.params.get("limit"));
        assertEquals("0", page.params.get("offset"));
        TextView works = activity.findViewById(R.id.tv_works);
        // The works label shows page.total, 31, not the 30 items loaded.
        StandInRule.idleUntil(() -> "作品 31".equals(works.getText().toString()));
        TextView follow = activity.findViewById(R.id.tv_follow);
        // The follow status has arrived: its answer gives the button its icon.
        StandInRule.idleUntil(() -> follow.getCompoundDrawables()[0] != null && "关注".equals(follow.getText().toString()));
        StandInRule.idleUntil(() -> activity.findViewById(R.id.ll_goods).getVisibility() == View.VISIBLE);

        // A full page asks for the next one from offset 30.
        standIn.answer("svideo-api.example/microvision/getMicrovisionSetsForPerson/v2",
                "{\"code\":200,\"message\":\"ok\",\"page\":{\"total\":31},\"data\":" + works(30, 1) + "}");
        XRecyclerView grid = activity.findViewById(R.id.rv_view);
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        StandInRule.idleUntil(() -> true);
        // The idle scroll state is passed in directly; this is what lets the grid ask for more
        // once its last item is in view.
        grid.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Offset 30 is just past the first page's 30 items; last() reads the newest recorded
        // request for the path.
        StandInRule.idleUntil(() -> "30".equals(standIn.server.last("getMicrovisionSetsForPerson/v2").params.get("offset")));

        // Follow, then a work opens the player on the author's works.
        follow.performClick();
        assertEquals("31", standIn.await("author/follow").params.get("id"));
        // The follow answer true turns the label to 已关注.
        StandInRule.idleUntil(() -> "已关注".equals(follow.getText().toString()));
        grid.scrollToPosition(1);
        // ll_one only exists once a work item is laid out, so the test waits for it after
        // scrolling.
        StandInRule.idleUntil(() -> activity.findViewById(R.id.ll_one) != null);
        View work = activity.findViewById(R.id.ll_one);
        work.performClick();
        IdInfo idInfo = (IdInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("id_info");
        // The player gets the author's works with the tapped one at getPosition; since works(0,
        // 30) set movieId to 100 plus the index, a tag of 1 must match movieId 101.
        assertEquals(100 + (int) work.getTag(), idInfo.getSiList().get(idInfo.getPosition()).getMovieId());

        // The goods entry opens the author's goods list.
        activity.findViewById(R.id.tv_goods).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        // The goods list is opened with the author's id 31.
        assertEquals(31, goods.getIntExtra(MicroUserGoodListActivity.USER_ID, 0));
        MicroUserGoodListActivity list = Robolectric.buildActivity(MicroUserGoodListActivity.class, goods).setup().get();
        TextView count = list.findViewById(R.id.tv_number);
        StandInRule.idleUntil(() -> "全部商品 1".equals(count.getText().toString())
                && "跳舞老师".equals(((TextView) list.findViewById(R.id.tv_name)).getText().toString()));
        StandInRule.idleUntil(() -> list.findViewById(R.id.tv_to_see) != null);
        list.findViewById(R.id.tv_to_see).performClick();
        idInfo = (IdInfo) shadowOf(list).getNextStartedActivity().getSerializableExtra("id_info");
        // tv_to_see opens the player with the good's productId 21 as the movie id and its setId
        // 2101, as a string, as the set id.
        assertEquals(21, idInfo.getSiList().get(0).getMovieId());
        assertEquals("2101", idInfo.getSiList().get(0).getMoviesSetId());

        // The first tap on a good asks to agree to the shop's disclaimer; after that it opens the shop.
        RuntimeEnvironment.getApplication().getSharedPreferences("kk_shop_platform", Context.MODE_PRIVATE).edit().clear().commit();
        list.findViewById(R.id.siv_view).performClick();
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip);
        assertTrue(tip.getText().toString().contains("淘宝"));
        // After tv_enter, the next tap skips the dialog, records the click with goodsId 61 and
        // opens productAppUrl as the intent's data.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        list.findViewById(R.id.siv_view).performClick();
        assertEquals("61", standIn.await("goods/saveGoodsClickRecord").params.get("goodsId"));
        assertEquals("shop://goods/61", shadowOf(list).getNextStartedActivity().getDataString());

        // On one's own profile the label reads "编辑资料" and a tap sends no follow request.
        standIn.answerData("svideo-api.example/author/getAuthorInfo", author.replace("{", "{\"myself\":1,"));
        ActivityController<MicroUserInfoActivity> own = Robolectric.buildActivity(MicroUserInfoActivity.class,
                new Intent().putExtra(MicroUserInfoActivity.EXTRA_USER_ID, 31)).setup();
        TextView edit = own.get().findViewById(R.id.tv_follow);
        StandInRule.idleUntil(() -> "编辑资料".equals(edit.getText().toString()));
        // Cleared so that the checks below only see requests made after the tap.
        standIn.server.clear();
        edit.performClick();
        // Pausing and resuming makes the screen ask for the profile again, and the await below
        // waits for that request before checking that no follow request was recorded.
        own.pause().resume();
        standIn.await("author/getAuthorInfo");
        assertNull(standIn.server.last("author/follow"));
    }

    @Test
    public void activityListSortsAndOpensThePlayer() throws Exception {
        standIn.login(7);
        standIn.answerData("api.example/microvision/list/activity", "{\"id\":41,\"activityName\":\"跳舞大赛\","
                + "\"activityIntro\":\"小朋友们来跳舞\",\"microvisionSetList\":[{\"movieId\":21,\"name\":\"跳舞课\",\"playCount\":9},"
                + "{\"movieId\":22,\"name\":\"街舞\"}]}");
        MicroActListActivity activity = Robolectric.buildActivity(MicroActListActivity.class,
                new Intent().putExtra("start_act_data", 41)).setup().get();
        // The id from start_act_data is sent as activityId, and the first load uses orderBy 1.
        StandInServer.Recorded first = standIn.await("microvision/list/activity");
        assertEquals("41", first.params.get("activityId"));
        assertEquals("1", first.params.get("orderBy"));
        TextView title = activity.findViewById(R.id.tv_act_name);
        StandInRule.idleUntil(() -> "跳舞大赛".equals(title.getText().toString()) && activity.findViewById(R.id.fl_layout) != null);

        standIn.server.clear();
        // Picking rb_like reloads the list with orderBy 3.
        activity.findViewById(R.id.rb_like).performClick();
        assertEquals("3", standIn.await("microvision/list/activity").params.get("orderBy"));

        activity.findViewById(R.id.fl_layout).performClick();
        // Tapping a work opens the player with jump type 2, the activity id 41, refresh type 3 and
        // both works of the list.
        IdInfo idInfo = (IdInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("id_info");
        assertEquals(2, idInfo.getJumpType());
        assertEquals(41, idInfo.getActivityId());
        assertEquals(3, idInfo.getRefreshType());
        assertEquals(2, idInfo.getSiList().size());
    }
}
