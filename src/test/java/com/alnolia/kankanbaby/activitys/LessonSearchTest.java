/*
 * Tests lesson search through the searchByKeywords endpoint, used both by
 * PrepareLessonsSearchActivity for typed keywords and by SubjectActivity for a subject given as a
 * tag. The keyword test checks empty input, trimming, the history row and opening a result. The
 * subject test checks the subject id, the page size of 10 and the request for the next page.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonSearchTest {
    @Rule
    public StandInRule standIn = new StandInRule();


    /**
     * Both screens send their searches to this path, so one answer serves either test.
     */
    static final String SEARCH = "api.example/infant/prepare/file/searchByKeywords";

    @Test
    public void searchByKeyword() throws Exception {
        standIn.login(7);
        standIn.answerData(SEARCH, "[{\"id\":51,\"type\":2,\"title\":\"小兔子乖乖\",\"ageStart\":3,\"ageEnd\":5}]");
        PrepareLessonsSearchActivity a = Robolectric.buildActivity(PrepareLessonsSearchActivity.class).setup().get();
        View decor = a.getWindow().getDecorView();
        EditText input = a.findViewById(R.id.et_view);
        // Firing the search action on an empty field only shows the 搜索内容不能为空 toast; last returning
        // null proves no request went out.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.server.last("searchByKeywords"));

        // The surrounding spaces are trimmed before sending, so keywords is "兔子" and the search
        // starts at offset 0.
        input.setText(" 兔子 ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInServer.Recorded sent = standIn.await("searchByKeywords");
        assertEquals("兔子", sent.params.get("keywords"));
        assertEquals("0", sent.params.get("offset"));
        waitText(decor, "小兔子乖乖");
        // The keyword joins the history.
        waitText(a.findViewById(R.id.flow_layout), "兔子");
        click(findText(decor, "小兔子乖乖"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonsAudioActivity.class.getName(), next.getComponent().getClassName());
        // A type 2 result opens LessonsAudioActivity with its id 51 in start_act_data.
        assertEquals(51, next.getIntExtra("start_act_data", 0));
    }

    @Test
    public void subjectPages() throws Exception {
        standIn.login(7);
        // Builds one full page of 10 lessons with ids 60 to 69 and titles 儿歌0 to 儿歌9, matching the
        // limit of 10 the screen sends.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":").append(60 + i).append(",\"type\":3,\"title\":\"儿歌").append(i).append("\"}");
        }
        standIn.answerData(SEARCH, page.append("]").toString());
        InfantPrepareFileDetailVo.TagListBean tag = Parsers.gson.fromJson("{\"id\":11,\"name\":\"儿歌\"}",
                InfantPrepareFileDetailVo.TagListBean.class);
        // The tag goes in under start_act_data; its id 11 is sent as subjectId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class).putExtra("start_act_data", tag);
        SubjectActivity a = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
        StandInServer.Recorded sent = standIn.await("searchByKeywords");
        assertEquals("11", sent.params.get("subjectId"));
        assertEquals("10", sent.params.get("limit"));
        View decor = a.getWindow().getDecorView();
        waitText(decor, "儿歌0");
        // A full page of 10 lets the list ask for the next page.
        standIn.server.clear();
        // Scrolling past the rows and then reporting an idle scroll state asks for the next page;
        // the offset of 10 equals the size of the full first page.
        a.recyclerView.scrollToPosition(11);
        waitText(decor, "儿歌9");
        a.recyclerView.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals("10", standIn.await("searchByKeywords").params.get("offset"));
    }
}
