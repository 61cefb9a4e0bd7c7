/*
 * Tests the AI photo-matching screen, started from a plain caller activity. Opening it with two
 * babies fetches the class's last scan time. The refused engine activation leaves the scan
 * unfinished, and leaving the screen shows a warning. The private dispense step is then fed
 * hand-built media. Its matches are reviewed in the check screen, whose result is handed back by
 * hand, and publishing sends one dynamic and updates the scan time. Each baby's face feature comes
 * from a generated picture, so what matches depends only on which pattern two pictures share.
 */
package com.alnolia.kankanbaby.activitys;

import static com.alnolia.testsupport.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.ArcFaceManager;
import com.alnolia.kankanbaby.model.AiDistinguishViewModel;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.testsupport.StandInRule;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * AI photo matching. The face engine's activation is a licence check that the
 * stand-in always refuses, so the scan is not started by it here: the matching that follows it is
 * run by handing the scanned media to the view model's dispense directly.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AIDistinguishTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** A picture: 0 dark left half, 1 dark top half, 2 dark centre. */
    static String picture(int pattern) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Pattern 0 darkens the left 32 columns and pattern 1 the top 32 rows. Any other
                // value darkens a 32-pixel square with a 16-pixel margin on each side, so the
                // three patterns differ only in where the dark area lies.
                boolean dark = pattern == 0 ? x < 32 : pattern == 1 ? y < 32 : x >= 16 && x < 48 && y >= 16 && y < 48;
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("face", ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    static ClassManagerBaby baby(int id, String name, String facialPicture) {
        ClassManagerBaby baby = new ClassManagerBaby();
        baby.setId(id);
        baby.setName(name);
        baby.setClassId("3");
        // The album id is 20 plus the baby id, so baby 11 gets album 31, which the published
        // dynamic must carry below.
        baby.setAlbumId(20 + id);
        ArrayList<String> facials = new ArrayList<>();
        // The baby's only facial entry is the feature ArcFaceManager extracts from the given
        // picture, so the test expects a medium to match this baby when its picture has the same
        // pattern.
        facials.add(ArcFaceManager.getInstance().extractFeatureHex(facialPicture));
        baby.setFacials(facials);
        return baby;
    }

    static PicAndVideoEntity media(String path, long time, String day) {
        return new PicAndVideoEntity(false, time, day, 0, path, "", false, 64, 64, 0);
    }

    @Test
    public void refusedActivationStartsNoScanThenMatchesAreReviewedAndPublished() throws Exception {
        standIn.login(7);
        standIn.answerData("infant-api.example/infant/album/aiScanRecord/getLastScanTime", "0");
        standIn.answerData("api.example/infant/oss/getOssTokenAndPath", StandInRule.OSS_TOKEN);
        standIn.answerData("app-api.example/infant/dynamic/addDynamic", "{\"id\":5}");
        ArrayList<ClassManagerBaby> babies = new ArrayList<>();
        babies.add(baby(11, "小明", picture(0)));
        babies.add(baby(12, "小红", picture(1)));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AIDistinguishActivity.start(caller, babies);
        AIDistinguishActivity screen = next(caller, AIDistinguishActivity.class);
        assertEquals("3", standIn.await("aiScanRecord/getLastScanTime").params.get("classId"));

        // the engine refuses its activation: no scan, and leaving warns that photos would be missed
        AiDistinguishViewModel model = ViewModelProviders.of(screen).get(AiDistinguishViewModel.class);
        // Gives the refused activation time to take effect before the scan state is read;
        // isScanFinish staying false shows that no scan ran.
        Thread.sleep(300);
        StandInRule.idleUntil(() -> true);
        assertFalse(model.isScanFinish);
        screen.onBackPressed();
        assertEquals("现在退出会导致学员照片无法全部找到哦~",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();

        // behind the check: the scanned media, as scanLocalResources hands them on, are matched
        // against each baby's facial feature
        long now = System.currentTimeMillis();
        // mListTotal is filled in place, as the scan would fill it, and then handed to dispense.
        ArrayList<PicAndVideoEntity> scanned = model.mListTotal;
        // Three left-half pictures (baby 11's pattern) and one centre picture that matches neither
        // baby; the last left-half one is dated 200 days back.
        scanned.add(media(picture(0), now, "2026.05.02"));
        scanned.add(media(picture(2), now, "2026.05.02"));
        scanned.add(media(picture(0), now - 86400000L, "2026.05.01"));
        scanned.add(media(picture(0), now - 200L * 86400000L, "2025.10.01"));
        // dispense is looked up as a declared method and made accessible, because the refused
        // activation keeps the scan that would call it from running.
        Method dispense = AiDistinguishViewModel.class.getDeclaredMethod("dispense", ArrayList.class);
        dispense.setAccessible(true);
        dispense.invoke(model, scanned);
        TextView speed = screen.findViewById(R.id.tv_speed);
        StandInRule.idleUntil(() -> "已完成AI扫描识别".contentEquals(speed.getText()));
        // Only baby 11 gets an entry: no medium has baby 12's top-half pattern, so looking up 12
        // gives null.
        assertEquals(1, model.aiDistinguishItems.size());
        assertNull(model.aiDistinguishItems.get(12));
        RecyclerView matches = screen.findViewById(R.id.xrv_view);
        // The expected count is 2 although three media share baby 11's pattern, so one of the
        // three is not counted among the new photos.
        assertEquals("2张新照片", ((TextView) CloudAlbumTest.row(matches, 1).findViewById(R.id.tv_pic_count)).getText().toString());

        // reviewing 小明's media by day and keeping one of the two
        CloudAlbumTest.row(matches, 1).findViewById(R.id.cl_adi_item).performClick();
        AIDistinguishCheckActivity check = next(screen, AIDistinguishCheckActivity.class);
        assertEquals("2条记录", ((TextView) check.findViewById(R.id.tv_res_count)).getText().toString());
        GridView firstDay = CloudAlbumTest.row(check.findViewById(R.id.rv_view), 2).findViewById(R.id.mgv_view);
        // Clicking the first grid item of that day leaves one of the two records kept.
        firstDay.performItemClick(null, 0, 0);
        check.findViewById(R.id.tv_bhh_right).performClick();
        // The check screen's result intent is delivered to the matching screen by hand. Afterwards
        // baby 11's list holds only the one kept medium.
        shadowOf(screen).receiveResult(new Intent(screen, AIDistinguishCheckActivity.class), Activity.RESULT_OK,
                shadowOf(check).getResultIntent());
        assertEquals(1, model.aiDistinguishItems.get(11).getPaveList().size());

        // publishing asks whether the photos were checked, then hands them to the send manager
        screen.findViewById(R.id.tv_bhh_right).performClick();
        // The left button of the publish dialog goes on with publishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Map<String, String> add = standIn.await("app-api.example/infant/dynamic/addDynamic").params;
        // 11 is the baby id and 31 its album (20 + 11). 3 comes from setClassId, and the count of
        // 1 is the single medium kept after review.
        assertEquals("11|31|3|1", add.get("babyId") + "|" + add.get("albumId") + "|" + add.get("classId") + "|" + add.get("count"));
        assertEquals("3", standIn.await("aiScanRecord/updateLastScanTime").params.get("classId"));
    }
}
