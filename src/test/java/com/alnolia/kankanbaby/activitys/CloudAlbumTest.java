/*
 * Drives a baby's cloud album, the upload flow and the shared media picker and preview under
 * Robolectric. baby() supplies the baby every screen is opened for. row() lays out a RecyclerView
 * so view holders exist before their text is read. deviceMedia() fills the device MediaStore with
 * three photos for the screens that read local media. Server answers are registered on the
 * StandInRule before each screen starts. The tests then check the recorded request parameters, row
 * texts, toasts and the results the activities hand back.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.CADynamicSendManager;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.preeducation.preview.PePicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.preeducation.preview.views.VideoPreviewLayout;
import com.alnolia.testsupport.DeviceMedia;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A baby's cloud album, uploading to it, and picking and previewing media. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {
    /**
     * JUnit builds a new test instance, and with it a new rule, for each test method.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Its id 11, class "3" and album 21 reappear in the requests as babyId, classId and albumId.
     */
    static ClassManagerBaby baby() {
        ClassManagerBaby baby = new ClassManagerBaby();
        baby.setId(11);
        baby.setName("小明");
        baby.setClassId("3");
        baby.setAlbumId(21);
        return baby;
    }

    /** The row view at an adapter position, after a layout pass (a negative position only lays out). */
    static View row(RecyclerView list, int position) {
        // A fixed 720-pixel width and up to 4000 pixels of height;
        // findViewHolderForAdapterPosition finds only rows laid out in that height, and returns
        // null otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return position < 0 ? null : list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Two photos of one day and one of an earlier day in the device's MediaStore. */
    static void deviceMedia() throws Exception {
        // The image columns read from the MediaStore; each row points at a real temporary file,
        // with a modification time in seconds, height 10 and width 20.
        MatrixCursor images = new MatrixCursor(new String[]{"_data", "date_modified", "height", "width", "orientation"});
        for (long time : new long[]{1699990000L, 1699990100L, 1690000000L}) {
            File file = File.createTempFile("img", ".jpg");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            images.addRow(new Object[]{file.getPath(), time, 10, 20, 0});
        }
        // The video cursor is empty, so only the three photos are offered.
        DeviceMedia.hold(images, new MatrixCursor(new String[]{"_id", "_data", "duration", "date_modified", "width", "height"}));
    }

    @Test
    public void cloudAlbumByMonthAndByDay() {
        standIn.login(7);
        // One year key holding one month with 3 images and 2 videos; the album shows the year at
        // position 1 and the month at position 2, three items in all.
        standIn.answerData("infant-api.childcare.example/infant/dynamic/getPhotoByMonth",
                "{\"2026\":[{\"time\":\"2026-05\",\"imgCount\":3,\"videoCount\":2,\"currentType\":2}]}");
        standIn.answerData("infant-api.childcare.example/infant/dynamic/getPhotoByDay", "[{\"time\":\"2026-05-02\",\"picList\":"
                + "[{\"dynamicContent\":\"[{\\\"url\\\":\\\"a.jpg\\\",\\\"shootTime\\\":\\\"2026-05-01 10:00:00\\\",\\\"resourceType\\\":1},{\\\"url\\\":\\\"b.mp4\\\",\\\"shootTime\\\":\\\"2026-05-01 10:00:00\\\",\\\"resourceType\\\":2}]\"}]},"
                + "{\"time\":\"2026-05-01\",\"picList\":[{\"dynamicContent\":\"[{\\\"url\\\":\\\"c.jpg\\\",\\\"shootTime\\\":\\\"2026-05-01 10:00:00\\\",\\\"resourceType\\\":1}]\"}]}]");
        SeeCloudAlbumActivity album = Robolectric.buildActivity(SeeCloudAlbumActivity.class,
                new Intent().putExtra("start_act_data", baby())).setup().get();
        Map<String, String> month = standIn.await("getPhotoByMonth").params;
        // Both ids come from baby().
        assertEquals("11|3", month.get("babyId") + "|" + month.get("classId"));
        RecyclerView months = album.findViewById(R.id.rv_view);
        StandInRule.idleUntil(() -> months.getAdapter().getItemCount() == 3);
        assertEquals("2026", ((TextView) row(months, 1).findViewById(R.id.tv_month)).getText().toString());
        View may = row(months, 2);
        assertEquals("05", ((TextView) may.findViewById(R.id.tv_month)).getText().toString());
        // The count line is built from the month's imgCount and videoCount.
        assertEquals("共3张照片,2个视频", ((TextView) may.findViewById(R.id.tv_res_count)).getText().toString());

        // a month opens its days, asked for by month
        may.findViewById(R.id.cl_see_ca_month).performClick();
        SeeCloudAlbumMonthDetailActivity detail = next(album, SeeCloudAlbumMonthDetailActivity.class);
        // The month row's time is sent as monthStr.
        assertEquals("2026-05", standIn.await("getPhotoByDay").params.get("monthStr"));
        RecyclerView days = detail.findViewById(R.id.rv_view);
        StandInRule.idleUntil(() -> days.getAdapter().getItemCount() == 3);
        assertEquals("2026-05-02", ((TextView) row(days, 1).findViewById(R.id.tv_day)).getText().toString());

        // a photo opens the preview of all the days' photos at its place
        GridView grid = row(days, 2).findViewById(R.id.mgv_view);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        PePicAndVideoPreviewActivity preview = next(detail, PePicAndVideoPreviewActivity.class);
        assertEquals("3/3", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void uploadPicksPhotosByDayAndSendsThemForTheBaby() throws Exception {
        standIn.login(7);
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        // The add answer returns the new dynamic's id.
        standIn.answerData("app-api.example/infant/dynamic/addDynamic", "{\"id\":5}");
        deviceMedia();
        StartPicAndVideoActivity start = Robolectric.buildActivity(StartPicAndVideoActivity.class,
                new Intent().putExtra("start_act_data", baby())).setup().get();
        RecyclerView timeline = start.findViewById(R.id.rv_view);
        // Waits until the device photos are grouped into the timeline's four items.
        StandInRule.idleUntil(() -> timeline.getAdapter().getItemCount() == 4);
        TextView next = start.findViewById(R.id.tv_complete);
        next.performClick();
        // With nothing selected, the next button only toasts 你还未选择任何内容.
        assertEquals("你还未选择任何内容", toast());
        // 全选 of the newest day takes its two photos
        row(timeline, 0).findViewById(R.id.tv_select_all).performClick();
        // The button counts the selection, here the newest day's two photos.
        assertEquals("下一步(2)", next.getText().toString());
        next.performClick();
        HandCloudAlbumTwoActivity hand = next(start, HandCloudAlbumTwoActivity.class);

        // The manager is a shared instance obtained through getInstance, so its finished tasks are
        // counted first and the queue check below adds to that number.
        int finished = CADynamicSendManager.getInstance().getFinishedTasks().size();
        hand.findViewById(R.id.tv_bhh_right).performClick();
        Map<String, String> add = standIn.await("app-api.example/infant/dynamic/addDynamic").params;
        // Two items, both images: count 2, imgCount 2 and videoCount 0, with the ids from baby().
        assertEquals("11|21|3|2|2|0", add.get("babyId") + "|" + add.get("albumId") + "|" + add.get("classId")
                + "|" + add.get("count") + "|" + add.get("imgCount") + "|" + add.get("videoCount"));
        // Sending the dynamic ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(hand).getResultCode());

        // A freshly built queue screen reads the same manager, and its finished tab shows two
        // items more than were counted before sending.
        CloudAlbumUploadActivity queue = Robolectric.buildActivity(CloudAlbumUploadActivity.class).setup().get();
        queue.findViewById(R.id.tv_upload_ed).performClick();
        RecyclerView tasks = queue.findViewById(R.id.rv_view);
        StandInRule.idleUntil(() -> tasks.getAdapter().getItemCount() == finished + 2);
        assertEquals("已完成", ((TextView) row(tasks, 0).findViewById(R.id.tv_upload_state)).getText().toString());
    }

    @Test
    public void pickerKeepsToItsMaximumAndTheCallersPreselection() throws Exception {
        deviceMedia();
        ArrayList<String> preselected = new ArrayList<>();
        // A bare activity to start the picker from and to receive its result.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty preselection; the picker then allows two photos, as the toast below reports.
        SelectPicAndVideoActivity.start(caller, new SelectPicAndVideoInit(true, 2, true, preselected));
        SelectPicAndVideoActivity picker = next(caller, SelectPicAndVideoActivity.class);
        RecyclerView timeline = picker.findViewById(R.id.rv_view);
        StandInRule.idleUntil(() -> timeline.getAdapter().getItemCount() == 4);
        TextView done = picker.findViewById(R.id.tv_complete);
        // Position 1 holds the newest day's two photo cells; each click selects a cell and numbers
        // it in order.
        ViewGroup day1 = (ViewGroup) row(timeline, 1);
        day1.getChildAt(0).performClick();
        day1.getChildAt(1).performClick();
        assertEquals("完成  2/2", done.getText().toString());
        ((ViewGroup) row(timeline, 3)).getChildAt(0).performClick();
        assertEquals("最多选择2张图片", toast());
        assertEquals("2", ((TextView) ((ViewGroup) row(timeline, 1)).getChildAt(1).findViewById(R.id.tv_select_number)).getText().toString());

        // the preview drops one of the two, and the picker follows it
        picker.findViewById(R.id.tv_preview).performClick();
        SelectPicAndVideoPreviewActivity preview = next(picker, SelectPicAndVideoPreviewActivity.class);
        TextView previewDone = preview.findViewById(R.id.tv_complete);
        assertEquals("完成(2/2)", previewDone.getText().toString());
        // iv_select unselects the current page, dropping the count to 1/2.
        preview.findViewById(R.id.iv_select).performClick();
        assertEquals("完成(1/2)", previewDone.getText().toString());
        previewDone.performClick();
        // Robolectric passes no result between activities by itself, so the preview's result
        // intent is fed to the picker here.
        shadowOf(picker).receiveResult(new Intent(picker, SelectPicAndVideoPreviewActivity.class),
                Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        assertEquals("完成  1/2", done.getText().toString());
        done.performClick();
        // The picker hands back the picked entities under start_act_data, the same key used to
        // launch screens.
        ArrayList<PicAndVideoEntity> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("start_act_data");
        assertEquals(1, picked.size());
    }

    @Test
    public void previewPlaysAVideoPage() {
        ArrayList<com.alnolia.child.vos.PhotoDynamicContent> contents = new ArrayList<>();
        // One photo of type 1 and one video of type 2.
        for (int type : new int[]{1, 2}) {
            com.alnolia.child.vos.PhotoDynamicContent content = new com.alnolia.child.vos.PhotoDynamicContent();
            content.setResourceType(type);
            content.setUrl(type == 1 ? "https://img.example/a.jpg" : "https://img.example/b.mp4");
            content.setShootTime("2026-05-01 10:00:00");
            contents.add(content);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Start index 1 opens on the video, the second of two items, hence 2/2.
        PePicAndVideoPreviewActivity.start(caller, new com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit(contents, 1));
        PePicAndVideoPreviewActivity preview = next(caller, PePicAndVideoPreviewActivity.class);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        android.support.v4.view.ViewPager pager = preview.findViewById(R.id.vp_view);
        View play = null;
        // The ViewPager holds more than one page as children; the loop keeps whichever page's
        // iv_play is visible, which the video page has.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_play);
            if (button.getVisibility() == View.VISIBLE) {
                play = button;
            }
        }
        assertNotNull(play);
        play.performClick();
        // Playing adds a VideoPreviewLayout as the last child of the play button's parent.
        assertEquals(VideoPreviewLayout.class, ((ViewGroup) play.getParent()).getChildAt(((ViewGroup) play.getParent()).getChildCount() - 1).getClass());
    }
}
