/*
 * Checks the lesson detail screens (audio, group, video and article) against getFileDetail answers
 * registered on the StandInRule before each screen opens. Each test logs in, registers a detail
 * answer built by lesson(), and opens the screen through open(). open() calls
 * BaseLessonActivity.startLesson from a bare host activity, then hands the host and the screen
 * class to next. The tests then tap views and wait on the main looper with waitText and idleUntil.
 * Requests the screens send are read back with standIn.await, whose recorded params show what went
 * out. ShadowMediaPlayer media info, registered per URL, gives the players their durations.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.testsupport.StandInRule;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The native graphics mode and the fixed 360x640dp xhdpi qualifiers give every test the same
 * screen, so layouts and text measure the same on each run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LessonDetailTest {
    /**
     * JUnit 4 only applies rule fields that are public.
     */
    @Rule
    public StandInRule standIn = new StandInRule();


    /**
     * Each test answers this detail path before opening a screen; the screens request it with the
     * lesson id as the id param, as the first test checks.
     */
    static final String DETAIL = "app-api.example/infant/prepare/file/getFileDetail";

    /** Opens a lesson the way the lesson lists do (by its id, not from the favourites). */
    static <T extends Activity> T open(Class<T> screen, int id, int type) {
        // The host is fully set up so startLesson has a live context to start from; the same host
        // is what next() is given to find the started screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseLessonActivity.startLesson(host, screen, id, false, type, false);
        return next(host, screen);
    }

    /**
     * Builds the detail JSON with a fixed title 春天, ages 3 to 6, collectId 0 and one tag 儿歌 with
     * id 11, so the first collect tap adds a favourite. The resources string is pasted raw into
     * resourceList, so it must already be comma-separated JSON objects. For example, lesson(40, 4,
     * ...) leads the group screen to show "3-6岁".
     */
    static String lesson(int id, int type, String resources) {
        return "{\"id\":" + id + ",\"type\":" + type + ",\"title\":\"春天\",\"ageStart\":3,\"ageEnd\":6,\"collectId\":0,"
                + "\"tagList\":[{\"id\":11,\"name\":\"儿歌\"}],\"resourceList\":[" + resources + "]}";
    }

    @Test
    public void audioPlaysWithTimeLeftAndFavouriteToggles() throws Exception {
        standIn.login(7);
        String url = "https://media.example/lullaby.mp3";
        // Media info of 180000 ms gives the player three minutes, which is why the time label
        // reads 03:00 before playback starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
        standIn.answerData(DETAIL, lesson(31, 2, "{\"fileId\":31,\"type\":2,\"title\":\"摇篮曲\",\"url\":\"" + url
                + "\",\"content\":\"https://media.example/lullaby/text\"}"));
        // The resource's content is a URL; the screen fetches it and shows the HTML text, so 睡吧睡吧
        // appears only once this answer is served.
        standIn.answer("media.example/lullaby/text", "<b>睡吧睡吧</b>");
        LessonsAudioActivity a = open(LessonsAudioActivity.class, 31, 2);
        assertEquals("31", standIn.await("file/getFileDetail").params.get("id"));
        View decor = a.getWindow().getDecorView();
        waitText(decor, "摇篮曲");
        waitText(decor, "睡吧睡吧");
        TextView time = a.findViewById(R.id.tv_lesson_audio_time);
        StandInRule.idleUntil(() -> "03:00".contentEquals(time.getText()));

        // Tapping the tag icon starts playback; idling the main looper for 60 seconds moves the
        // shadow player's position by about one minute.
        a.findViewById(R.id.iv_video_tag).performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The seek bar follows the position, the label shows the time left (three minutes less one).
        SeekBar seekBar = a.findViewById(R.id.sk_lesson_audio);
        StandInRule.idleUntil(() -> seekBar.getProgress() >= 60000);
        // The label rounds the time left to whole seconds. At exactly 60000 ms of 180000 there are
        // 120 s left, shown as "02:00". Any progress past 60000 leaves less than 120 s, shown as
        // "01:59", so both outcomes are accepted.
        assertEquals(seekBar.getProgress() > 60000 ? "01:59" : "02:00", time.getText().toString());

        // The addFavorite answer 77 becomes the collect id, which the cancel tap then sends as id.
        standIn.answerData("app-api.example/infant/prepare/addFavorite", "77");
        standIn.answerData("app-api.example/infant/prepare/cancelFavorite", "\"ok\"");
        a.collectButton.performClick();
        // The whole params map is compared in string form, so names, values and their order must
        // all match: the lesson id and type, and fileId 0.
        assertEquals("{id=31, type=2, fileId=0}", standIn.await("prepare/addFavorite").params.toString());
        StandInRule.idleUntil(() -> "已收藏".contentEquals(a.collectButton.getText()));
        a.collectButton.performClick();
        assertEquals("77", standIn.await("prepare/cancelFavorite").params.get("id"));
        StandInRule.idleUntil(() -> "收藏".contentEquals(a.collectButton.getText()));
        // Added again, a collect id of 1 counts as collected too.
        standIn.answerData("app-api.example/infant/prepare/addFavorite", "1");
        // Clears the recorded requests so the earlier addFavorite cannot satisfy the await below.
        standIn.server.clear();
        a.collectButton.performClick();
        standIn.await("prepare/addFavorite");
        StandInRule.idleUntil(() -> "已收藏".contentEquals(a.collectButton.getText()));

        // A tag opens its subject.
        findText(a.findViewById(R.id.flow_layout), "儿歌").performClick();
        // The tag tap leaves no screen of its own in the test, so the started SubjectActivity is
        // read from the shadow's next started intent.
        assertEquals(SubjectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupOpensItsResources() throws Exception {
        standIn.login(7);
        // Two resources of different types, a video (type 1) and an article (type 3), so the group
        // lists both rows.
        standIn.answerData(DETAIL, lesson(40, 4, "{\"fileId\":41,\"type\":1,\"title\":\"第一课 视频\",\"url\":\"https://media.example/v.mp4\"},"
                + "{\"fileId\":42,\"type\":3,\"title\":\"第二课 文章\",\"content\":\"https://media.example/t\"}"));
        LessonsGroupActivity a = open(LessonsGroupActivity.class, 40, 4);
        View decor = a.getWindow().getDecorView();
        waitText(decor, "第二课 文章");
        assertEquals("3-6岁", ((TextView) a.findViewById(R.id.tv_age)).getText().toString());
        click(findText(decor, "第二课 文章"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LessonArticleActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the second resource sets start_act_data_one to 1 and start_act_data_three to
        // true on the article intent.
        assertEquals(1, next.getIntExtra("start_act_data_one", -1));
        assertTrue(next.getBooleanExtra("start_act_data_three", false));

        // The article, opened from the group, shows its resource and the way back to the group.
        standIn.answer("media.example/t", "<b>春天来了</b>");
        // The article is built from the intent the group started, so it runs with the extras the
        // group set; its group-name label shows the lesson title 春天 from lesson().
        LessonArticleActivity article = Robolectric.buildActivity(LessonArticleActivity.class, next).setup().get();
        waitText(article.getWindow().getDecorView(), "春天来了");
        assertEquals("春天", ((TextView) article.findViewById(R.id.rl_lesson_group_name)).getText().toString());
    }

    @Test
    public void videoShowsItsControlPanel() throws Exception {
        standIn.login(7);
        String url = "https://media.example/v.mp4";
        // 95000 ms is 95 seconds, one minute and 35 seconds, which the label shows as 01:35.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(95000, 0));
        standIn.answerData(DETAIL, lesson(41, 1, "{\"fileId\":41,\"type\":1,\"title\":\"拍手歌\",\"url\":\"" + url + "\"}"));
        LessonsMediaActivity a = open(LessonsMediaActivity.class, 41, 1);
        View decor = a.getWindow().getDecorView();
        waitText(decor, "拍手歌");
        View panel = a.findViewById(R.id.fl_lesson_layout);
        // One tap on the media root shows the control panel and leaves the content text gone; a
        // second tap hides the panel again.
        a.findViewById(R.id.media_root_view).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_lesson_media_content).getVisibility());
        TextView time = a.findViewById(R.id.tv_lesson_media_time);
        StandInRule.idleUntil(() -> "01:35".contentEquals(time.getText()));
        a.findViewById(R.id.media_root_view).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void brokenLessonsTellTheTeacher() throws Exception {
        standIn.login(7);
        // Here answer is given a whole body, code 500 with a message, and the article screen
        // reports it with the 资源文件加载错误 toast.
        standIn.answer(DETAIL, "{\"code\":500,\"message\":\"服务异常\"}");
        open(LessonArticleActivity.class, 50, 3);
        standIn.await("file/getFileDetail");
        StandInRule.idleUntil(() -> "资源文件加载错误".equals(ShadowToast.getTextOfLatestToast()));

        // An article resource with no content or URL makes the screen finish and toast 文件缺失.
        standIn.answerData(DETAIL, lesson(51, 3, "{\"fileId\":51,\"type\":3,\"title\":\"空文章\"}"));
        LessonArticleActivity empty = open(LessonArticleActivity.class, 51, 3);
        StandInRule.idleUntil(empty::isFinishing);
        assertEquals("文件缺失", ShadowToast.getTextOfLatestToast());
    }
}
