/*
 * Follows a template from the list screen to the material picker: the first page request, tapping
 * a card, downloading and unpacking its zip, and opening it again without a second download.
 * TEMPLATE_JSON is also read by AlbumMakeTest. templateZip packs that JSON as NAME/NAME.json, and
 * template builds one list entry whose zip and preview URLs end in the package name. The zip URL
 * is the one the test answers with the packed bytes.
 */
package com.alnolia.preeducation.album;

import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.findText;
import static com.alnolia.testsupport.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.alnolia.child.vos.AeTemplateDetail;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AePreviewInfoItem;
import com.alnolia.preeducation.album.template.AeTemplateFiles;
import com.alnolia.testsupport.StandInRule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TemplateListTest {
    @Rule
    public StandInRule standIn = new StandInRule();


    /** A template's JSON, bodymovin-like: two picture slots of two seconds each (25 frames a second). */
    static final String TEMPLATE_JSON = "{\"w\":720,\"h\":1280,\"fr\":25,\"ip\":0,\"op\":100,\"assets\":[{\"id\":\"image_0\",\"w\":720,\"h\":1280,\"p\":\"img_0.png\"},"
            + "{\"id\":\"image_1\",\"w\":720,\"h\":1280,\"p\":\"img_1.png\"}],\"layers\":[{\"refId\":\"image_0\",\"ip\":0,\"op\":50},"
            + "{\"refId\":\"image_1\",\"ip\":50,\"op\":100}]}";

    /** A template package as the server keeps it: NAME/NAME.json. */
    static byte[] templateZip(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The folder entry comes before the JSON entry, so NAME/ unpacks as a directory
            // containing NAME.json.
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.putNextEntry(new ZipEntry(name + "/" + name + ".json"));
            zip.write(TEMPLATE_JSON.getBytes(StandardCharsets.UTF_8));
        }
        // The bytes are taken only after the try block has closed the ZipOutputStream, because
        // closing writes the zip's central directory; bytes taken earlier would not form a
        // complete archive.
        return bytes.toByteArray();
    }

    static String template(int id, String name) {
        // The id sets both the card title ("模板" plus the id) and the sub id (100 plus the id), so
        // entry 1 has sub id 101. The ids "1,1" and imageNum 2 describe two slots.
        return "{\"id\":" + id + ",\"plateName\":\"模板" + id + "\",\"plateZipUrl\":\"https://cdn.example/ae/" + name + ".zip\","
                + "\"platePreviewUrl\":\"https://cdn.example/ae/" + name + ".mp4\",\"sub\":{\"id\":" + (100 + id)
                + ",\"packageName\":\"" + name + "\",\"ids\":\"1,1\",\"imageNum\":2}}";
    }

    @Test
    public void pickDownloadAndUnpackATemplate() throws Exception {
        standIn.login(7);
        String name = "spring" + System.nanoTime();
        // Only entry 1 uses the test's package name. The nine "other" entries bring the page to
        // ten, the limit the first request asks for.
        StringBuilder page = new StringBuilder("[").append(template(1, name));
        for (int i = 2; i <= 10; i++) {
            page.append(',').append(template(i, "other" + i));
        }
        standIn.answerData("api.example/videotemplate/template/pagelist", page.append(']').toString());
        standIn.answerFile("cdn.example/ae/" + name + ".zip", templateZip(name));
        // The storage and audio permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        PeSelectTemplateListActivity a = Robolectric.buildActivity(PeSelectTemplateListActivity.class).setup().get();
        // The first page is requested with limit 10 and offset 0; the check compares against the
        // params map's toString form.
        assertEquals("{limit=10, offset=0}", standIn.await("template/pagelist").params.toString());
        View decor = a.getWindow().getDecorView();
        waitText(decor, "模板1");

        // Tapping a card shows its preview with a use button.
        click(findText(decor, "模板1"));
        findText(decor, "使用").performClick();
        ShadowLooper.idleMainLooper();
        // Tapping "使用" opens a progress dialog reading "素材下载中". The test then idles until the
        // toast "解压完成" appears, and afterwards the JSON must exist in the template folder.
        assertEquals("素材下载中", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btv_desc)).getText().toString());
        StandInRule.idleUntil(() -> "解压完成".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(AeTemplateFiles.getTemplateDir() + name + "/" + name + ".json").exists());
        Intent materials = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AlbumSelectLocalMaterialActivity.class.getName(), materials.getComponent().getClassName());
        assertEquals(name, ((AeTemplateDetail) materials.getParcelableExtra("start_act_data_one")).getPackageName());
        // The picker gets two slots, the number of slots the template describes.
        ArrayList<AePreviewInfoItem> slots = materials.getParcelableArrayListExtra("start_act_data");
        assertEquals(2, slots.size());

        // Unpacked once, the template opens without another download.
        standIn.server.clear();
        findText(decor, "使用").performClick();
        assertEquals(AlbumSelectLocalMaterialActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(standIn.server.last(name + ".zip"));
    }
}
