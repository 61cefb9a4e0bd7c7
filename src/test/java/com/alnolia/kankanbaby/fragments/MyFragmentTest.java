package com.alnolia.kankanbaby.fragments;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.next;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.kankanbaby.activitys.ContactsActivity;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.activitys.SchoolDetailsActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.preeducation.pepersoninfo.PeClipHeadActivity;
import com.alnolia.preeducation.pepersoninfo.PeHeadSeeActivity;
import com.alnolia.preeducation.pepersoninfo.PeMeInfoActivity;
import com.alnolia.testsupport.DeviceMedia;
import com.alnolia.testsupport.StandInRule;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    private MainActivity main;
    /**
     * The window's decor view rather than the fragment's root, so lookups such as btv_name search
     * the whole main window.
     */
    private View tab;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each openTab starts from the same teacher setup.
        TabsFixture.teacher(standIn);
    }

    private void openTab() throws Exception {
        main = TabsFixture.startMain(standIn);
        // Selecting the third tab button shows the fragment whose views the tests read.
        click(main.findViewById(R.id.drb_three));
        tab = main.getWindow().getDecorView();
    }

    @Test
    public void myTabShowsTheTeacherAndHidesContactsWhenTheConfigSays() throws Exception {
        // An address_book value of "0" is the switch that hides the contacts row; it is registered
        // before openTab because the tab asks for the switch as it opens.
        standIn.answerData("app-api.example/infant/app/upgradeSetting/getClientSwitch", "{\"address_book\":\"0\"}");
        openTab();
        assertEquals("王老师", ((TextView) tab.findViewById(R.id.btv_name)).getText().toString());
        assertEquals("班主任", ((TextView) tab.findViewById(R.id.tv_job)).getText().toString());
        // The row is hidden only once the answer arrives, so the test waits for the request and
        // then idles until the visibility changes, instead of checking right after openTab.
        standIn.await("upgradeSetting/getClientSwitch");
        StandInRule.idleUntil(() -> tab.findViewById(R.id.cl_mine_contact).getVisibility() == View.GONE);
    }

    @Test
    public void contactsAreSortedByInitialsWithALetterBarAndLiveSearch() throws Exception {
        // Four children, three of them with kin: one child has two kin and the last has no
        // babyKinsfolks at all, so four rows are expected and the kinless child adds none.
        standIn.answerData("infant-api.example/infant/teacher/kinsfolks", "["
                + "{\"name\":\"张小明\",\"babyKinsfolks\":[{\"nickname\":\"张妈\",\"identity\":\"妈妈\",\"mobile\":\"13900000001\"}]},"
                + "{\"name\":\"李小红\",\"babyKinsfolks\":[{\"nickname\":\"李爸\",\"identity\":\"爸爸\",\"mobile\":\"13900000002\"}]},"
                + "{\"name\":\"安安\",\"babyKinsfolks\":[{\"nickname\":\"安奶\",\"identity\":\"奶奶\",\"mobile\":\"13900000003\"},"
                + "{\"nickname\":\"安爷\",\"identity\":\"爷爷\",\"mobile\":\"13900000004\"}]},"
                + "{\"name\":\"无亲属\"}]");
        openTab();
        click(tab.findViewById(R.id.cl_mine_contact));
        ContactsActivity contacts = next(main, ContactsActivity.class);
        View screen = contacts.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(screen, R.id.tv_relation).size() == 4);
        // Each row reads the child's name plus the kin's identity; rows come in the order of the
        // names' initials, A, L then Z, whatever the order in the answer.
        assertEquals("[安安的奶奶, 安安的爷爷, 李小红的爸爸, 张小明的妈妈]", texts(screen, R.id.tv_relation).toString());
        StringBuilder letters = new StringBuilder();
        for (View v : all(screen, R.id.tv_letter)) {
            // The letter hint beside the bar is also a tv_letter and shares the bar's parent, so
            // it is skipped; hidden group heads are skipped too, leaving one visible head per
            // initial group.
            if (v.getVisibility() == View.VISIBLE && v.getParent() != screen.findViewById(R.id.llv_letter).getParent()) {
                letters.append(((TextView) v).getText());
            }
        }
        assertEquals("ALZ", letters.toString());

        // Touching the bar at "L" shows the letter hint.
        View bar = contacts.findViewById(R.id.llv_letter);
        // Each bar cell is taken as the d_15 dimension times 1.1; a y of 11.5 cells lands in the
        // middle of cell 11, which for letters A to Z counted from 0 is L.
        float cell = bar.getResources().getDimension(R.dimen.d_15) * 1.1f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, cell * 11.5f, 0));
        TextView hint = null;
        for (View v : all((View) bar.getParent(), R.id.tv_letter)) {
            // Keeps the last tv_letter that shares the bar's parent, which is the hint shown while
            // the bar is touched.
            hint = v.getParent() == bar.getParent() ? (TextView) v : hint;
        }
        assertEquals("L", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        ((EditText) contacts.findViewById(R.id.et_view)).setText("小");
        // Filtering happens as the text changes; only the two names containing the typed character
        // remain, and the letter bar is hidden while the search is active.
        StandInRule.idleUntil(() -> texts(screen, R.id.tv_relation).size() == 2);
        assertEquals("[李小红的爸爸, 张小明的妈妈]", texts(screen, R.id.tv_relation).toString());
        assertEquals(View.GONE, bar.getVisibility());

        // Index 1 is the second filtered row, the child whose kin's number the call dialog shows.
        click(all(screen, R.id.cl_contacts).get(1));
        Dialog call = latestDialog();
        assertEquals("拨打13900000001", ((TextView) call.findViewById(R.id.tv_one)).getText().toString());
        click(call.findViewById(R.id.tv_one));
        // Choosing the dial option starts an activity whose data is a tel: Uri with that same
        // number.
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals("tel:13900000001", dial.getData().toString());
    }

    @Test
    public void schoolPageLoadsTheSchoolAndSharesIt() throws Exception {
        openTab();
        click(tab.findViewById(R.id.cl_mine_school));
        SchoolDetailsActivity school = next(main, SchoolDetailsActivity.class);
        // No answer is registered yet for getInfo, so the page has no school data and sharing ends
        // in the toast checked below.
        standIn.await("org/getInfo");
        click(school.findViewById(R.id.tv_share_wechat_moments));
        assertEquals("未获取到机构信息", ShadowToast.getTextOfLatestToast());

        standIn.answerData("api.example/infant/org/getInfo",
                "{\"name\":\"阳光幼儿园\",\"specialKeyword\":\"双语,艺术\",\"pathUrl\":\"https://img.example\",\"coverUrl\":\"l.png\",\"environmentImgs\":\"e.png\"}");
        standIn.answerData("api.example/infant/wechat/miniProgramQrCodeUrl", "\"https://img.example/qr.png\"");
        // Clears what the server has recorded, so the awaits below see the requests of the second
        // opening and not those of the first.
        standIn.server.clear();
        // MainActivity is still alive under the first school page, so its tab can be clicked again
        // to open a fresh one.
        click(tab.findViewById(R.id.cl_mine_school));
        school = next(main, SchoolDetailsActivity.class);
        assertEquals("3", standIn.await("org/getInfo").params.get("orgId"));
        // The QR request carries its parameters as one query string, orgId=3&id=7, in a single
        // param value.
        assertEquals("orgId=3&id=7", standIn.await("wechat/miniProgramQrCodeUrl").params.get("param"));
        click(school.findViewById(R.id.tv_share_wechat));
        // Sharing to a chat asks the server for the share parameters with the same orgId.
        assertEquals("3", standIn.await("org/shareParam").params.get("orgId"));
    }

    @Test
    public void myInfoBindsANewPhoneAfterItsChecks() throws Exception {
        // Both bind calls get an empty object as data, which the screen takes as success.
        standIn.answerData("app-api.example/user/info/bindMobileSms", "{}");
        standIn.answerData("app-api.example/user/info/bindMobile", "{}");
        openTab();
        click(tab.findViewById(R.id.cl_user_info));
        PeMeInfoActivity info = next(main, PeMeInfoActivity.class);
        assertEquals("13800000000", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        // The phone and the class names on this screen come from the setup made before the test.
        assertEquals("[大一班, 小二班]", texts(info.getWindow().getDecorView(), R.id.tv_class_name).toString());

        click(info.findViewById(R.id.tv_phone));
        Dialog dialog = latestDialog();
        EditText phone = dialog.findViewById(R.id.et_call);
        // Each pair is an input and the toast it should give; an empty number, a too-short one and
        // one equal to the current number are all refused before any SMS request, so the first
        // await below matches the valid number.
        String[][] checks = {{"", "手机号不能为空！"}, {"12345", "手机号格式错误"}, {"13800000000", "与当前使用手机号一致,请更换"}};
        for (String[] check : checks) {
            phone.setText(check[0]);
            click(dialog.findViewById(R.id.tv_get_sms));
            assertEquals(check[1], ShadowToast.getTextOfLatestToast());
        }
        phone.setText("13912345678");
        click(dialog.findViewById(R.id.tv_get_sms));
        assertEquals("13912345678", standIn.await("user/info/bindMobileSms").params.get("mobile"));
        click(dialog.findViewById(R.id.btv_bind_phone));
        // With a number but no code, binding stops at a toast.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.et_sms_code)).setText("6688");
        click(dialog.findViewById(R.id.btv_bind_phone));
        assertEquals("6688", standIn.await("user/info/bindMobile").params.get("code"));
        // The success toast appears only after the bindMobile answer is handled, so the test idles
        // for it before checking the new number on the page and that the dialog closed.
        StandInRule.idleUntil(() -> "手机号绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13912345678", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void myInfoChangesTheHeadThroughViewerAndClip() throws Exception {
        standIn.answerData("app-api.example/infant/fileOps/uploadPicForInfant", "{\"path\":\"head/new.png\"}");
        standIn.answerData("app-api.example/infant/teacher/updateTeacher", "{}");
        openTab();
        click(tab.findViewById(R.id.cl_user_info));
        PeMeInfoActivity info = next(main, PeMeInfoActivity.class);
        // The head row opens the viewer, whose change button offers the album option in a dialog.
        click(info.findViewById(R.id.rl_head));
        PeHeadSeeActivity see = next(info, PeHeadSeeActivity.class);
        click(see.findViewById(R.id.tv_change));
        Dialog options = latestDialog();
        assertEquals("从相册选", ((TextView) options.findViewById(R.id.tv_one)).getText().toString());
        click(options.findViewById(R.id.tv_one));
        Intent pick = shadowOf(see).getNextStartedActivity();
        // Choosing the album starts an ACTION_PICK request; Robolectric only records it, so the
        // result is delivered by hand below.
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The album hands back a picture, which goes to the clip screen; its result climbs back.
        File picture = TabsFixture.picture();
        // DeviceMedia.picked turns the test file into the Uri an album returns; the viewer then
        // starts the clip screen with the file's path.
        shadowOf(see).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(DeviceMedia.picked(picture)));
        Intent clipIntent = shadowOf(see).getNextStartedActivity();
        assertEquals(picture.getPath(), clipIntent.getStringExtra("start_act_data"));
        // Robolectric does not run started activities, so the clip screen is built from the
        // recorded intent.
        PeClipHeadActivity clip = Robolectric.buildActivity(PeClipHeadActivity.class, clipIntent).setup().get();
        // Confirming the clip writes a new file and finishes with its path in the same extra.
        click(clip.findViewById(R.id.tv_enter));
        assertTrue(clip.isFinishing());
        Intent clipped = shadowOf(clip).getResultIntent();
        String path = clipped.getStringExtra("start_act_data");
        assertTrue(new File(path).isFile());
        // The result climbs two levels: the clip result goes to the viewer, which finishes, and
        // the viewer's result goes to the info screen.
        shadowOf(see).receiveResult(clipIntent, Activity.RESULT_OK, clipped);
        assertTrue(see.isFinishing());
        shadowOf(info).receiveResult(new Intent(info, PeHeadSeeActivity.class), Activity.RESULT_OK, shadowOf(see).getResultIntent());
        // The picture is uploaded first, the path from that answer becomes headImg in the teacher
        // update, and the shared holder's teacher info then takes it.
        assertNotNull(standIn.await("fileOps/uploadPicForInfant").params.get("file"));
        assertEquals("head/new.png", standIn.await("teacher/updateTeacher").params.get("headImg"));
        StandInRule.idleUntil(() -> "head/new.png".equals(ClassManagerHolder.getInstance().getTeacherInfo().getValue().getHeadImg()));
    }
}
