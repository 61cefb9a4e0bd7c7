/*
 * Tests posting from the baby pages: a growth record over two screens (ReleaseGrowingOneActivity,
 * then ReleaseGrowingTwoActivity) and an evaluation from ReleaseEvaluationActivity, including its
 * drafts. Each screen is started through its static start method from a host with the baby from
 * DynScreens.baby() and picked up with next. Media reaches OSS as a PUT to a bucket host, found by
 * upload(). addDynamic then carries the uploaded path without its leading slash, and the growth
 * record also posts a work-table refresh on the EventBus. Evaluation drafts are read back from
 * RoomDbHelper by the baby's id, album id and class id.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.kankanbaby.activitys.DynScreens.baby;
import static com.alnolia.kankanbaby.activitys.DynScreens.clickInDialog;
import static com.alnolia.kankanbaby.activitys.DynScreens.host;
import static com.alnolia.kankanbaby.activitys.DynScreens.idleFor;
import static com.alnolia.testsupport.Screens.shown;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.StandInRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.db.entity.ReleaseEvaluation;
import com.alnolia.kankanbaby.event.upload.UploadManager;
import com.alnolia.kankanbaby.model.ReleaseEvaluationModel;
import com.alnolia.kankanbaby.model.event.RefreshWorkTableEvent;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Posting a growth record and an evaluation, with uploads and drafts. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** The OSS upload into the bucket, under the key prefix the token answer gave. */
    static StandInServer.Recorded upload(StandInRule standIn, String bucket, String prefix) {
        idleUntil(() -> standIn.server.requests().stream().anyMatch(r -> "PUT".equals(r.method) && bucket.equals(r.host)));
        StandInServer.Recorded put = standIn.server.requests().stream().filter(r -> "PUT".equals(r.method)).findFirst().get();
        assertTrue(put.path.startsWith(prefix));
        return put;
    }

    /** Stands where the home page's work table listens. */
    public static class WorkTable {
        final List<RefreshWorkTableEvent> refreshes = new CopyOnWriteArrayList<>();

        @Subscribe
        public void refresh(RefreshWorkTableEvent event) {
            refreshes.add(event);
        }
    }

    @Test
    public void aGrowthRecordTakesTextTagsAndUploadedPictures() throws Exception {
        standIn.login(7);
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        standIn.answerData("api.example/infant/teacher/constants", "[{\"content\":\"今天很开心\"},{\"content\":\"\"},{\"content\":\"学会了新本领\"}]");
        standIn.answerData("api.childcare.example/infant/dynamic/addDynamic", "{\"id\":31}");
        Activity home = host();
        ReleaseGrowingOneActivity.start(home, baby());
        ReleaseGrowingOneActivity one = next(home, ReleaseGrowingOneActivity.class);
        // Growth phrases are requested as constants of type 1.
        assertEquals("1", standIn.await("teacher/constants").params.get("type"));
        idleUntil(() -> shown(one.getWindow().getDecorView()).contains("学会了新本领|"));

        EditText text = one.findViewById(R.id.et_input);
        one.findViewById(R.id.tv_bhh_right).performClick();
        assertEquals("请输入一段描述哦", toast());
        // Sixty characters are typed but the field keeps 55, and the counter reads 55/55, so input
        // is capped at 55 characters.
        text.setText(new String(new char[60]).replace('\0', '字'));
        assertEquals(55, text.length());
        assertTrue(shown(one.getWindow().getDecorView()).contains("55/55|"));
        text.setText("");
        // Tapping a prepared phrase replaces the empty input with that phrase.
        findText(one.getWindow().getDecorView(), "今天很开心").performClick();
        assertEquals("今天很开心", text.getText().toString());
        one.findViewById(R.id.tv_bhh_right).performClick();
        // With text present, the right button finishes the first screen and starts the second,
        // carrying the text into its input.
        assertTrue(one.isFinishing());
        ReleaseGrowingTwoActivity two = next(one, ReleaseGrowingTwoActivity.class);
        assertEquals("今天很开心", ((EditText) two.findViewById(R.id.et_input)).getText().toString());

        // 添加: the picker takes at most nine pictures or videos.
        two.findViewById(R.id.siv_add).performClick();
        Intent pick = shadowOf(two).getNextStartedActivity();
        // The picker is opened with a limit of nine items.
        assertEquals(9, ((SelectPicAndVideoInit) pick.getParcelableExtra("start_act_data")).getMaxSelect());
        File picture = File.createTempFile("growing", ".jpg");
        // The picture file needs real bytes so there is content to upload.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        ArrayList<PicAndVideoEntity> media = new ArrayList<>();
        media.add(new PicAndVideoEntity(false, 1000L, "2024.05.01", 0, picture.getPath(), null, false, 20, 10, 0));
        // Delivers the picker's result as if it had returned RESULT_OK with the one picture under
        // start_act_data.
        shadowOf(two).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("start_act_data", media));

        WorkTable workTable = new WorkTable();
        // Registered before publishing, so the refresh posted on success is counted.
        EventBus.getDefault().register(workTable);
        two.findViewById(R.id.tv_bhh_right).performClick();
        StandInServer.Recorded put = upload(standIn, "edu-picture", "/pic/");
        StandInServer.Recorded add = standIn.await("infant/dynamic/addDynamic");
        // dynamicType 2 marks a growth record. babyId 1 and albumId 4 come from baby(), and
        // imgCount 1 and videoCount 0 come from the single picture.
        assertEquals("2", add.params.get("dynamicType"));
        assertEquals("1", add.params.get("babyId"));
        assertEquals("4", add.params.get("albumId"));
        assertEquals("今天很开心", add.params.get("dynamicDes"));
        assertEquals("1", add.params.get("imgCount"));
        assertEquals("0", add.params.get("videoCount"));
        // dynamicContent names the uploaded file by the PUT path without its leading slash.
        assertTrue(add.params.get("dynamicContent").contains("\"url\":\"" + put.path.substring(1) + "\""));
        idleUntil(two::isFinishing);
        assertEquals("成长档案发布成功", toast());
        // Exactly one refresh is expected for one successful post.
        assertEquals(1, workTable.refreshes.size());
    }

    @Test
    public void anEvaluationTakesMedalCycleTextAndRecordedAudio() throws Exception {
        standIn.login(7);
        // RECORD_AUDIO is granted up front so the recorder starts without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        // The first constant, 全能宝贝, is the medal shown by default. Its subType 表扬 and subConstant
        // phrase 上课认真 appear on the text screen.
        standIn.answerData("api.example/infant/teacher/constants",
                "[{\"content\":\"全能宝贝\",\"subType\":\"表扬\",\"subConstant\":[{\"content\":\"上课认真\"}]},{\"content\":\"快乐宝贝\"}]");
        standIn.answerData("api.example/infant/dynamic/getCommentTop10", "[]");
        standIn.answerData("api.example/infant/dynamic/addDynamic", "{\"id\":32}");
        Activity home = host();
        ReleaseEvaluationActivity.start(home, baby());
        ReleaseEvaluationActivity page = next(home, ReleaseEvaluationActivity.class);
        TextView medal = page.findViewById(R.id.tv_tag);
        idleUntil(() -> "全能宝贝".contentEquals(medal.getText()));
        // The first cycle button is checked by default, and the start text begins with the baby's
        // name 小明 followed by "(".
        assertTrue(((RadioButton) page.findViewById(R.id.rb_time_one)).isChecked());
        assertTrue(((TextView) page.findViewById(R.id.tv_start_text)).getText().toString().startsWith("小明("));

        page.findViewById(R.id.tv_bhh_right).performClick();
        // Publishing with neither text nor a voice record shows this toast and sends nothing.
        assertEquals("文字和语音至少需要一种哦!", toast());

        // 点评用语 lists the prepared texts; its text comes back into the input.
        page.findViewById(R.id.fl_prepare_text).performClick();
        Intent textIntent = shadowOf(page).getNextStartedActivity();
        // The text screen is built from the intent the evaluation page started. Its result code
        // and intent are handed back to the page through receiveResult, which puts the text into
        // the page's input.
        EvaluationTextActivity texts = org.robolectric.Robolectric.buildActivity(EvaluationTextActivity.class, textIntent).setup().get();
        idleUntil(() -> shown(texts.getWindow().getDecorView()).contains("表扬|"));
        ((EditText) texts.findViewById(R.id.et_input)).setText("上课认真");
        texts.findViewById(R.id.tv_bhh_right).performClick();
        shadowOf(page).receiveResult(textIntent, shadowOf(texts).getResultCode(), shadowOf(texts).getResultIntent());
        assertEquals("上课认真", ((EditText) page.findViewById(R.id.et_input)).getText().toString());

        // 语音点评: record for two seconds (the recorder writes nothing here, so the file is made).
        page.findViewById(R.id.fl_audio).performClick();
        // The same ac_view button in the dialog starts and then stops the recording.
        clickInDialog(R.id.ac_view);
        // The wait is measured with System.currentTimeMillis, so real time must pass; 2300 ms
        // leaves a margin over the two seconds.
        long end = System.currentTimeMillis() + 2300;
        idleUntil(() -> System.currentTimeMillis() > end);
        clickInDialog(R.id.ac_view);
        // Lets posts delayed after the stop run, so the model holds the finished record.
        idleFor(600);
        ReleaseEvaluationModel model = ViewModelProviders.of(page).get(ReleaseEvaluationModel.class);
        assertEquals(1, model.audioRecords.size());
        Files.write(new File(model.audioRecords.get(0).getUrl()).toPath(), new byte[]{1, 2, 3});

        // Without a token the first tap starts the token fetch and asks to tap again.
        ReflectionHelpers.setStaticField(UploadManager.class, "ossClient", null);
        page.findViewById(R.id.tv_bhh_right).performClick();
        assertEquals("语音上传异常,请重新点击上传", toast());
        standIn.await("oss/getOssTokenAndPath");
        idleUntil(() -> ReflectionHelpers.getStaticField(UploadManager.class, "ossClient") != null);
        page.findViewById(R.id.tv_bhh_right).performClick();
        // The voice goes to the edu-svideo bucket under /voi/, unlike pictures, which go to
        // edu-picture under /pic/.
        StandInServer.Recorded put = upload(standIn, "edu-svideo", "/voi/");
        StandInServer.Recorded add = standIn.await("infant/dynamic/addDynamic");
        // dynamicType 3 marks an evaluation. With the default first cycle button, cycle is "2" and
        // cycleDesc ends in 周点评:, whereas the second button gives cycle 1 and 月点评: in the draft
        // test.
        assertEquals("3", add.params.get("dynamicType"));
        assertEquals("2", add.params.get("cycle"));
        assertEquals("全能宝贝", add.params.get("medal"));
        assertEquals("上课认真", add.params.get("dynamicDes"));
        assertTrue(add.params.get("cycleDesc").endsWith(")周点评:"));
        // dynamicVoice names the uploaded file by the PUT path without its leading slash.
        assertTrue(add.params.get("dynamicVoice").contains("\"url\":\"" + put.path.substring(1) + "\""));
        idleUntil(page::isFinishing);
        assertEquals("点评发布成功", toast());
    }

    @Test
    public void anEvaluationDraftKeepsItsCycleUntilPublished() throws Exception {
        standIn.login(7);
        standIn.answerData("api.example/infant/dynamic/addDynamic", "{\"id\":32}");
        Activity home = host();
        ReleaseEvaluationActivity.start(home, baby());
        ReleaseEvaluationActivity first = next(home, ReleaseEvaluationActivity.class);
        ((EditText) first.findViewById(R.id.et_input)).setText("表现很好");
        ((RadioButton) first.findViewById(R.id.rb_time_two)).setChecked(true);
        // Backing out and confirming the dialog's right button saves a draft and finishes the
        // screen.
        first.findViewById(R.id.tv_bhh_back).performClick();
        clickInDialog(R.id.tv_right);
        idleUntil(first::isFinishing);
        // Drafts are looked up by baby id 1, album id 4 and class id 3, the values baby() sets.
        ReleaseEvaluation[] drafts = RoomDbHelper.getInstance().getEvaluationDao().queryArrayByBabyAlbumClass(1, 4, 3);
        assertEquals(1, drafts.length);
        // The draft stores cycle 1 for the second cycle button, the same value addDynamic later
        // sends.
        assertEquals(1, drafts[0].cycle);

        ReleaseEvaluationActivity.start(home, baby());
        ReleaseEvaluationActivity second = next(home, ReleaseEvaluationActivity.class);
        EditText input = second.findViewById(R.id.et_input);
        // Reopening for the same baby restores the draft's text and cycle button, so its start
        // text ends in 月点评:.
        idleUntil(() -> "表现很好".equals(input.getText().toString()));
        assertTrue(((RadioButton) second.findViewById(R.id.rb_time_two)).isChecked());
        assertTrue(((TextView) second.findViewById(R.id.tv_start_text)).getText().toString().endsWith("月点评:"));

        second.findViewById(R.id.tv_bhh_right).performClick();
        assertEquals("1", standIn.await("infant/dynamic/addDynamic").params.get("cycle"));
        idleUntil(second::isFinishing);
        // Publishing removes the draft, leaving no rows for this baby, album and class.
        assertEquals(0, RoomDbHelper.getInstance().getEvaluationDao().queryArrayByBabyAlbumClass(1, 4, 3).length);
    }
}
