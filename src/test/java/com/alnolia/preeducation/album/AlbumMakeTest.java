/*
 * Drives the album-making screens under Robolectric: picking local pictures for a template's
 * slots, previewing, clipping, replacing and exporting those slots, and choosing a video range and
 * rotation. The helpers build what the screens read from disk. unpackedTemplate writes the shared
 * template JSON into the AeTemplateFiles template folder, picture writes single-colour PNG files,
 * and cell polls the pager until a grid cell is laid out. Each test passes one screen's intent to
 * the next screen by hand and checks the extras keyed start_act_data, start_act_data_one and
 * start_act_data_two. The StandInRule field runs around each test as a JUnit rule.
 */
package com.alnolia.preeducation.album;

import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.alnolia.child.vos.AeTemplateDetail;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AePreviewInfoItem;
import com.alnolia.phone.data.AlbumLocalPVInfo;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.MediaStoreManager;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.alnolia.testsupport.DeviceMedia;
import com.alnolia.testsupport.StandInRule;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumMakeTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /** A template as unpacked from its zip. */
    static String unpackedTemplate() throws Exception {
        // The nanoTime suffix gives each call its own folder name, so tests that share the
        // template folder never find an earlier test's template under the same name.
        String name = "album" + System.nanoTime();
        // The layout is NAME/NAME.json, the same as the zip packed in
        // TemplateListTest.templateZip. The folder string is joined without a separator, so the
        // path lands inside it only when that string ends with one.
        File json = new File(AeTemplateFiles.getTemplateDir() + name + "/" + name + ".json");
        // The folder is created first because Files.write does not create missing parent
        // directories and would throw.
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), TemplateListTest.TEMPLATE_JSON.getBytes(StandardCharsets.UTF_8));
        // Only the name is returned; the screens resolve the JSON file from the package name
        // themselves.
        return name;
    }

    static String picture(int color) throws Exception {
        // Writes a 72x128 picture, the same 0.5625 width-to-height ratio as the template's
        // 720x1280 frame, filled with one ARGB colour, and returns its temp-file path.
        File file = File.createTempFile("pic", ".png");
        Bitmap bitmap = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect. try-with-resources
            // closes the stream before the path is returned, so the file is complete when a screen
            // reads it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The cell at the position of the pager's grid that holds count items, once it is laid out. */
    static View cell(ViewPager pager, int count, int position) {
        // A one-element array lets the lambda record its find, since a captured local must be
        // effectively final.
        View[] found = new View[1];
        StandInRule.idleUntil(() -> {
            // Each poll idles the main looper for 50 ms so the pager and its grids can lay out
            // before they are searched again.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Every pager child is cast to RecyclerView, so a child of any other type would
                // throw ClassCastException.
                RecyclerView grid = (RecyclerView) pager.getChildAt(i);
                RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
                // Matching on the item count skips grids with a different number of items. The
                // holder stays null until that adapter position is laid out, so the poll repeats
                // until both conditions hold.
                if (grid.getAdapter().getItemCount() == count && holder != null) {
                    // The clickable target is the sfl_layout child inside the cell, not the whole
                    // item view.
                    found[0] = holder.itemView.findViewById(R.id.sfl_layout);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void pickPhotosForTheTemplateSlots() throws Exception {
        String name = unpackedTemplate();
        // The image cursor has only the _data column, with three rows that point at a red, a green
        // and a blue picture.
        MatrixCursor images = new MatrixCursor(new String[]{"_data"});
        for (int color : new int[]{0xffff0000, 0xff00ff00, 0xff0000ff}) {
            images.addRow(new Object[]{picture(color)});
        }
        // The video row gives a 3000 duration and a 640x360 size, both as a "640x360" resolution
        // string and as separate width and height columns.
        MatrixCursor videos = new MatrixCursor(new String[]{"_data", "duration", "resolution", "width", "height"});
        File video = File.createTempFile("clip", ".mp4");
        videos.addRow(new Object[]{video.getPath(), 3000, "640x360", 640, 360});
        // The cursors are handed over before MediaStoreManager.getInstance runs, so the manager is
        // created only after the rows exist.
        DeviceMedia.hold(images, videos);
        MediaStoreManager.getInstance(RuntimeEnvironment.getApplication());

        // Two empty slots, together with ids "1,1" in the detail, describe a two-slot template.
        // Both the tip and the selection limit asserted below use that count of 2.
        ArrayList<AePreviewInfoItem> slots = new ArrayList<>();
        slots.add(new AePreviewInfoItem());
        slots.add(new AePreviewInfoItem());
        AeTemplateDetail detail = Parsers.gson.fromJson("{\"packageName\":\"" + name + "\",\"ids\":\"1,1\"}", AeTemplateDetail.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSelectLocalMaterialActivity.class)
                .putExtra("start_act_data", slots).putExtra("start_act_data_one", detail);
        AlbumSelectLocalMaterialActivity a = Robolectric.buildActivity(AlbumSelectLocalMaterialActivity.class, intent).setup().get();
        // With nothing chosen, the tip shows the slot count. Tapping enter then repeats the same
        // text as a toast instead of leaving the screen.
        assertEquals("选择2段素材效果最佳", ((TextView) a.findViewById(R.id.tv_tip)).getText().toString());
        a.findViewById(R.id.tv_enter).performClick();
        assertEquals("选择2段素材效果最佳", toast());

        a.findViewById(R.id.rb_image).performClick();
        ViewPager pager = a.findViewById(R.id.vp_view);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Cells 0 and 2 fill both slots. The third click, on cell 1, would add a third material to
        // a two-slot template, so it is refused with the limit toast.
        cell(pager, 3, 0).performClick();
        cell(pager, 3, 2).performClick();
        cell(pager, 3, 1).performClick();
        assertEquals("此影集最多可选2个素材", toast());
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        // Enter now starts PeAePreviewActivity with the template name and the filled slots, and
        // the picker finishes.
        a.findViewById(R.id.tv_enter).performClick();
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(PeAePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(name, preview.getStringExtra("start_act_data"));
        // Slot times come from the template layers: each layer spans 50 frames at fr 25, so 50 /
        // 25 gives 2.0 seconds.
        ArrayList<AePreviewInfoItem> filled = preview.getParcelableArrayListExtra("start_act_data_one");
        // Each slot lasts as long as its layer in the template.
        assertEquals("2.0|2.0", filled.get(0).getTime() + "|" + filled.get(1).getTime());
        assertTrue(filled.get(0).getPath().endsWith(".png") && !filled.get(0).isVideo());
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewChangeAndExportTheAlbum() throws Exception {
        // The items already carry a path and a time of 2.0, as the picker would hand them over, so
        // the preview opens without the picking step.
        String name = unpackedTemplate();
        ArrayList<AePreviewInfoItem> items = new ArrayList<>();
        for (int color : new int[]{0xffff0000, 0xff00ff00}) {
            AePreviewInfoItem item = new AePreviewInfoItem();
            item.setPath(picture(color));
            item.setTime("2.0");
            items.add(item);
        }
        // A plain host activity calls start, so the preview is built from exactly the intent that
        // start produced.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PeAePreviewActivity.start(host, name, items);
        PeAePreviewActivity a = Robolectric.buildActivity(PeAePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);

        // Change materials: the strip of slots, a slot's menu, and a picture clipped for it.
        a.findViewById(R.id.tv_change_src).performClick();
        // tv_preview works as a three-state button: after change-materials it reads "预览", after
        // the next tap it reads "确定", and a tap in that state starts the export.
        assertEquals("预览", ((TextView) a.findViewById(R.id.tv_preview)).getText().toString());
        RecyclerView strip = a.findViewById(R.id.rv_view);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Tapping slot 1's cover selects it. The looper is idled before fl_current_edit on the
        // same holder is clicked.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_cover).performClick();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_current_edit).performClick();
        // The slot menu is a popup window; findText locates the "裁剪" entry inside its content
        // view.
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "裁剪").performClick();
        // The clip screen is started for a result. Its result is fed back with the same recorded
        // intent, so the request code matches the one the preview expects.
        Intent clip = shadowOf(a).getNextStartedActivityForResult().intent;
        AlbumPicPreviewActivity clipper = Robolectric.buildActivity(AlbumPicPreviewActivity.class, clip).setup().get();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        clipper.findViewById(R.id.iv_enter).performClick();
        // The clip screen returns the path of the clipped file under start_act_data, and the next
        // line checks that this file exists.
        String clipped = shadowOf(clipper).getResultIntent().getStringExtra("start_act_data");
        assertTrue(new File(clipped).isFile());
        shadowOf(a).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipper).getResultIntent());
        // The list is read through reflection because the preview keeps it in a field named items.
        assertEquals(clipped, items(a).get(1).getClipPath());
        // 替换 the clipped slot: the new picture goes into the album, not the old clip.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_current_edit).performClick();
        findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "替换").performClick();
        Intent replace = shadowOf(a).getNextStartedActivityForResult().intent;
        String photo = picture(0xff0000ff);
        // The replace result is an AlbumLocalPVInfo carrying the new picture. Afterwards slot 1
        // has the new path and no clip path, which is why the joined string ends in "|null".
        shadowOf(a).receiveResult(replace, Activity.RESULT_OK, new Intent().putExtra("start_act_data", new AlbumLocalPVInfo(false, photo, 0, false)));
        assertEquals(photo + "|null", items(a).get(1).getPath() + "|" + items(a).get(1).getClipPath());
        a.findViewById(R.id.tv_preview).performClick();
        assertEquals("确定", ((TextView) a.findViewById(R.id.tv_preview)).getText().toString());

        // Export with progress, then the release screen.
        a.findViewById(R.id.tv_preview).performClick();
        // While the export runs, a progress dialog shows "素材合成中". The test then waits until the
        // activity finishes before it checks the toast and the release screen.
        assertEquals("素材合成中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btv_desc)).getText().toString());
        StandInRule.idleUntil(a::isFinishing);
        assertEquals("合成成功", toast());
        Intent release = shadowOf(a).getNextStartedActivity();
        assertEquals(AeReleaseActivity.class.getName(), release.getComponent().getClassName());
        // The release screen receives the exported file's path, and the file must be non-empty.
        assertTrue(new File(release.getStringExtra("start_act_data")).length() > 0);
    }

    @SuppressWarnings("unchecked")
    static ArrayList<AePreviewInfoItem> items(PeAePreviewActivity a) throws Exception {
        // getDeclaredField finds only fields declared on PeAePreviewActivity itself. Renaming or
        // moving items makes these tests throw NoSuchFieldException.
        java.lang.reflect.Field f = PeAePreviewActivity.class.getDeclaredField("items");
        f.setAccessible(true);
        return (ArrayList<AePreviewInfoItem>) f.get(a);
    }

    @Test
    public void chooseAVideoRangeAndRotation() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        // The file holds 1024 zero bytes so it is not empty. ShadowMediaPlayer is told the path
        // has a 10000 ms duration and no preparation delay, so the player reports that duration
        // without decoding the file.
        Files.write(video.toPath(), new byte[1024]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        AeReleaseTest.deviceVideo(video.getPath());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the editor for a result, so the intent is read from
        // getNextStartedActivityForResult.
        VideoEditActivity.start(host, video.getPath());
        Intent edit = shadowOf(host).getNextStartedActivityForResult().intent;
        VideoEditActivity a = Robolectric.buildActivity(VideoEditActivity.class, edit).setup().get();
        // The system hands the texture its surface.
        TextureView texture = a.findViewById(R.id.trView);
        // The listener must already be set when setup finishes, or getSurfaceTextureListener
        // returns null and this call throws.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // One rotate tap gives 90 in start_act_data_two. The range is left untouched, so the
        // result covers the whole clip: start 0 and end 10000, the registered duration.
        a.findViewById(R.id.iv_rotate).performClick();
        a.findViewById(R.id.iv_enter).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(0, result.getLongExtra("start_act_data", -1));
        assertEquals(10000, result.getLongExtra("start_act_data_one", -1));
        assertEquals(90, result.getIntExtra("start_act_data_two", 0));
    }
}
