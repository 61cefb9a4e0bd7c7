/*
 * Tests the lesson library screen LessonHelpActivity and its LessonAdapter: the category tabs with
 * the favourites tab first, the filter drawer, opening a lesson by its type, removing an expired
 * favourite and paging the favourites list. Answers are registered on the StandInRule under the
 * PREPARE paths before the activity is built. Clearing the server's record before an action lets
 * await see only the requests that action caused. The last test binds the adapter directly, with
 * no activity.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.row;
import static com.alnolia.testsupport.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.LessonAdapter;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Arrays;
import java.util.Collections;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonHelpActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Common prefix of the lesson endpoints answered in this class.
     */
    static final String PREPARE = "app-api.example/infant/prepare/";


    @Test
    public void browseFilterAndOpenLessons() throws Exception {
        standIn.login(7);
        // Two categories plus the fixed favourites tab give the three tabs checked below.
        standIn.answerData(PREPARE + "catalog/categoryList", "[{\"id\":1,\"name\":\"语言\"},{\"id\":2,\"name\":\"科学\"}]");
        standIn.answerData(PREPARE + "catalog/subjectList", "[{\"id\":11,\"parentId\":1,\"name\":\"儿歌\"}]");
        standIn.answerData(PREPARE + "file/searchByMenu", "[{\"id\":31,\"type\":1,\"title\":\"小星星\",\"ageStart\":3,\"ageEnd\":4},"
                + "{\"id\":32,\"type\":3,\"title\":\"春天来了\",\"ageStart\":4,\"ageEnd\":5}]");
        standIn.answerData("api.example/infant/prepare/catalog/menu",
                "[{\"id\":1,\"name\":\"语言\",\"subjects\":[{\"id\":11,\"parentId\":1,\"name\":\"儿歌\"}]}]");
        LessonHelpActivity a = Robolectric.buildActivity(LessonHelpActivity.class).setup().get();
        View decor = a.getWindow().getDecorView();
        waitText(decor, "春天来了");
        TabLayout tabs = a.findViewById(R.id.tl_lesson_data_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("我的收藏", tabs.getTabAt(0).getText());
        assertEquals("语言", tabs.getTabAt(1).getText());
        // The first category (id 1) is loaded with offset 0 and limit 30. The check runs on the
        // string form of all recorded requests, so the params must appear in exactly this order.
        assertTrue(standIn.server.requests().toString().contains("searchByMenu {offset=0, limit=30, categoryId=1}"));

        // The filter drawer: its classification section comes from the menu answer.
        standIn.await("catalog/menu");
        // The menu answer is awaited first so the drawer already has the data its 分类 section is
        // built from.
        a.filterIcon.performClick();
        View menu = a.findViewById(R.id.fragment_slide_menu);
        waitText(menu, "分类");
        standIn.server.clear();
        findText(menu, "视频").performClick();
        findText(menu, "确定").performClick();
        StandInServer.Recorded filtered = standIn.await("file/searchByMenu");
        // Choosing 视频 and confirming resends searchByMenu with fileType 1, the same type number
        // the video lesson 小星星 carries.
        assertEquals("1", filtered.params.get("fileType"));

        // A lesson row opens the screen of its type.
        click(findText(decor, "小星星"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonsMediaActivity.class.getName(), next.getComponent().getClassName());
        // A type 1 row opens LessonsMediaActivity with the lesson id 31 in start_act_data.
        assertEquals(31, next.getIntExtra("start_act_data", 0));
    }

    @Test
    public void expiredFavouriteIsRemovedAndTheListReloads() throws Exception {
        standIn.login(7);
        standIn.answerData(PREPARE + "catalog/categoryList", "[{\"id\":1,\"name\":\"语言\"}]");
        // Status 0 marks this favourite as expired, so tapping it shows the 内容已失效 dialog instead
        // of opening the lesson.
        standIn.answerData(PREPARE + "favoriteList", "[{\"id\":41,\"type\":2,\"title\":\"摇篮曲\",\"status\":0}]");
        standIn.answerData(PREPARE + "cancelFavorite", "\"ok\"");
        LessonHelpActivity a = Robolectric.buildActivity(LessonHelpActivity.class).setup().get();
        View decor = a.getWindow().getDecorView();
        waitText(decor, "语言");
        ((TabLayout) a.findViewById(R.id.tl_lesson_data_layout)).getTabAt(0).select();
        waitText(decor, "摇篮曲");
        click(findText(decor, "摇篮曲"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "内容已失效"));
        // Ten copies of an active (status 1) favourite make one full page of 10, which lets the
        // list ask for more.
        String ten = "[" + String.join(",", Collections.nCopies(10, "{\"id\":42,\"type\":2,\"title\":\"小雨点\",\"status\":1}")) + "]";
        standIn.answerData(PREPARE + "favoriteList", ten);
        standIn.server.clear();
        // 删除 sends cancelFavorite with the expired favourite's id 41, then reloads the list from
        // favoriteList.
        findText(dialog.getWindow().getDecorView(), "删除").performClick();
        assertEquals("41", standIn.await("prepare/cancelFavorite").params.get("id"));
        standIn.await("prepare/favoriteList");

        // Two full pages of 10, then an empty third page: the 20 favourites stay, with no empty view.
        XRecyclerView list = (XRecyclerView) row(waitText(decor, "小雨点")).getParent();
        standIn.answerData(PREPARE + "favoriteList", ten.replace("小雨点", "大风车"));
        standIn.server.clear();
        // Scrolling near the end and then reporting an idle scroll state is what triggers the next
        // page load; its offset of 10 equals the rows already shown.
        list.scrollToPosition(11);
        waitText(decor, "小雨点");
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("10", standIn.await("prepare/favoriteList").params.get("offset"));
        standIn.answerData(PREPARE + "favoriteList", "[]");
        standIn.server.clear();
        // 22 items are the refresh header, 20 rows and the loading footer, so the second page has
        // arrived.
        StandInRule.idleUntil(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        waitText(decor, "大风车");
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The third request asks from offset 20; its empty answer drops the count from 22, and the
        // next line pins it at 21.
        assertEquals("20", standIn.await("prepare/favoriteList").params.get("offset"));
        StandInRule.idleUntil(() -> list.getAdapter().getItemCount() != 22);
        assertEquals(21, list.getAdapter().getItemCount()); // the refresh header and 20 rows, no footer
    }

    @Test
    public void aRecycledFavouriteCardKeepsOneOverlayOnlyWhileInactive() {
        // Two favourites are bound into the same holder: 41 with status 0 (inactive) and 42 with
        // status 1.
        LessonAdapter<LessonCollectionBean> adapter = new LessonAdapter<>(Arrays.asList(Parsers.gson.fromJson(
                "[{\"id\":41,\"title\":\"摇篮曲\",\"status\":0},{\"id\":42,\"title\":\"小雨点\",\"status\":1}]",
                LessonCollectionBean[].class)));
        adapter.setHorizontal(true);
        // The parent FrameLayout only supplies layout params for inflating the row; plain is the
        // cover's child count before any binding.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ViewGroup cover = holder.itemView.findViewById(R.id.cd_iv_view);
        int plain = cover.getChildCount();
        adapter.onBindViewHolder(holder, 0);
        // Binding the inactive card twice must still add only one overlay, so the count grows by
        // exactly one.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(plain + 1, cover.getChildCount());
        // Rebinding the same holder to the active card removes the overlay and returns the cover
        // to its plain child count.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(plain, cover.getChildCount());
    }
}
