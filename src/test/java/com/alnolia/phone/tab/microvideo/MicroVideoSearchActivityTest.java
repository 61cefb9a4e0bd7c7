/*
 * Exercises MicroVideoSearchActivity under Robolectric with stubbed search endpoints. Before any
 * search it shows the guess-you-like squares and the saved keywords. A search is refused when it
 * is blank; otherwise it fans out to video, user and activity searches and stores the keyword
 * first in the saved list. Each result kind opens its own screen, and back closes the results
 * before anything else. The result helper finds a result fragment by the tab number stored in its
 * arguments: 0 for videos, 1 for users and 2 for activities.
 */
package com.alnolia.phone.tab.microvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicroVideoSearchActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * The test assigns this so result can reach the activity's fragments.
     */
    private MicroVideoSearchActivity activity;

    /**
     * Every fragment present must carry arguments, since getArguments is read without a check. The
     * first fragment whose STATUS_KEY equals tab is used, and the view is looked up inside it.
     */
    private View result(int tab, int id) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.getArguments().getInt(MvSearchResultFragment.STATUS_KEY) == tab) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no result tab " + tab);
    }

    private static void search(EditText edit, String text) {
        // setText followed by onEditorAction with IME_ACTION_SEARCH imitates pressing the
        // keyboard's search key, which runs the activity's editor action listener.
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void squaresKeywordsAndResultsByKind() throws Exception {
        standIn.login(7);
        // search_text holds the saved keywords as a JSON array of strings. It is seeded with one
        // keyword so the flow layout has a first child before any search.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).edit()
                .putString("search_text", "[\"唱歌\"]").commit();
        standIn.answerData("svideo-api.example/search/getGuessYouLikeList",
                "[{\"id\":11,\"name\":\"手指操\",\"playCount\":1200,\"likeCount\":30},{\"id\":12,\"name\":\"儿歌\"}]");
        standIn.answerData("svideo-api.example/search/searchMicrovision/v2",
                "[{\"movieId\":21,\"name\":\"跳舞课\",\"likeCount\":5,\"playCount\":9}]");
        standIn.answerData("svideo-api.example/search/searchUser/v2",
                "[{\"id\":31,\"userId\":9,\"nickName\":\"跳舞老师\",\"followCount\":12,\"followStatus\":0}]");
        standIn.answerData("svideo-api.example/activity/searchByName", "[{\"id\":41,\"activityName\":\"跳舞大赛\"}]");
        standIn.answerData("svideo-api.example/author/follow", "true");
        activity = Robolectric.buildActivity(MicroVideoSearchActivity.class).setup().get();

        // The squares ("guess you like") and the saved keywords show before any search.
        standIn.await("search/getGuessYouLikeList");
        RecyclerView squares = activity.findViewById(R.id.rv_view);
        // Two squares are expected, one for each entry in the guess-you-like answer.
        StandInRule.idleUntil(() -> squares.getChildCount() == 2);
        assertEquals("手指操", ((TextView) squares.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ViewGroup keywords = activity.findViewById(R.id.flow_layout);
        assertEquals("唱歌", ((TextView) keywords.getChildAt(0)).getText().toString());

        // An empty search is refused; a keyword searches the three kinds and goes first in the keywords.
        EditText edit = activity.findViewById(R.id.et_view);
        // A single space counts as empty, and the activity refuses it with a toast.
        search(edit, " ");
        StandInRule.idleUntil(() -> "请输入要搜索的内容".equals(ShadowToast.getTextOfLatestToast()));
        search(edit, "跳舞");
        StandInServer.Recorded videos = standIn.await("search/searchMicrovision/v2");
        // The video search sends the keyword with limit 30 and offset 0. The user search carries
        // the logged-in user 7, and the activity search carries the keyword as activityName.
        assertEquals("跳舞", videos.params.get("content"));
        assertEquals("30", videos.params.get("limit"));
        assertEquals("0", videos.params.get("offset"));
        assertEquals("7", standIn.await("search/searchUser/v2").params.get("userId"));
        assertEquals("跳舞", standIn.await("activity/searchByName").params.get("activityName"));
        assertEquals("跳舞", ((TextView) keywords.getChildAt(0)).getText().toString());
        // The new keyword goes in front of the seeded one, in the flow layout and in the stored
        // array alike.
        assertEquals("[\"跳舞\",\"唱歌\"]", activity.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE)
                .getString("search_text", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_search_result).getVisibility());
        // All three tabs must have a first row before they are clicked.
        StandInRule.idleUntil(() -> result(0, R.id.ll_one) != null && result(1, R.id.ll_two) != null
                && result(2, R.id.ll_three) != null);

        // Each kind of result opens its own screen.
        result(0, R.id.ll_one).performClick();
        IdInfo idInfo = (IdInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("id_info");
        // The video row starts the player with an id_info IdInfo whose list holds movie 21.
        assertEquals(21, idInfo.getSiList().get(0).getMovieId());
        result(1, R.id.ll_two).performClick();
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicroUserInfoActivity.class.getName(), user.getComponent().getClassName());
        // The user screen gets the result's id 31, not its userId 9.
        assertEquals(31, user.getIntExtra(MicroUserInfoActivity.EXTRA_USER_ID, 0));
        result(2, R.id.ll_three).performClick();
        Intent act = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicroActListActivity.class.getName(), act.getComponent().getClassName());

        // Following a found user flips the button.
        result(1, R.id.tv_follow).performClick();
        // Following sends that same id 31, and the button text changes to 已关注 once the answer
        // arrives.
        assertEquals("31", standIn.await("author/follow").params.get("id"));
        StandInRule.idleUntil(() -> "已关注".equals(((TextView) result(1, R.id.tv_follow)).getText().toString()));

        // Back first closes the results, a square opens the player on the whole list.
        activity.onBackPressed();
        // The first back only hides the result panel, so the activity stays open for the square
        // tap that follows.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_result).getVisibility());
        squares.getChildAt(1).findViewById(R.id.ll_item).performClick();
        idInfo = (IdInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("id_info");
        // A square opens the player on the whole list of two squares, with its position pointing
        // at the tapped one, movie 12.
        assertEquals(2, idInfo.getSiList().size());
        assertEquals(12, idInfo.getSiList().get(idInfo.getPosition()).getMovieId());
    }
}
