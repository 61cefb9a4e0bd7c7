/*
 * Drives one baby's parent list and the screens opened from it, with server answers that each test
 * writes before the screen asks for them. setUp logs a teacher in, answers the list with two
 * parents, starts the list from a plain host activity with baby 101, and waits until both names
 * show. open() taps a row and builds the info screen that row started. Screens built by hand do
 * not pass results back on their own, so the tests hand each child's result to its parent with
 * receiveResult. Requests are matched as the last one recorded for a path, so the record is
 * cleared before a repeated request is awaited.
 */
package com.alnolia.preeducation.pepersoninfo;

import static com.alnolia.testsupport.Screens.all;
import static com.alnolia.testsupport.Screens.click;
import static com.alnolia.testsupport.Screens.latestDialog;
import static com.alnolia.testsupport.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.TabsFixture;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.testsupport.Screens;
import com.alnolia.testsupport.StandInRule;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParentsTest {
    /**
     * Each test gets a fresh data folder, server and reset app singletons from this rule.
     */
    @Rule
    public StandInRule standIn = new StandInRule();

    private PeParentListActivity list;
    private View root;

    @Before
    public void setUp() throws Exception {
        TabsFixture.teacher(standIn);
        // The list holds two parents of baby 101. The first has the father identity and permission
        // 1. The second has the grandmother identity, permission 2 and userId 22, and is the one
        // the later test edits and removes.
        standIn.answerData("app-api.example/infant/user/getPatriarchs", "{\"patriarchs\":["
                + "{\"userId\":21,\"babyId\":101,\"identity\":\"爸爸\",\"nickname\":\"王大明\",\"mobile\":\"13900000001\",\"permissions\":1,\"permissionsName\":\"管理员\"},"
                + "{\"userId\":22,\"babyId\":101,\"identity\":\"奶奶\",\"nickname\":\"李奶奶\",\"mobile\":\"13900000003\",\"permissions\":2,\"permissionsName\":\"查看\"}]}");
        // The baby's home page opens its parents with the baby, as here.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClassManagerBaby baby = new ClassManagerBaby(0, "张小明");
        // The id 101 goes out as babyId when the list loads, and the album id 501 comes back as
        // albumId in the invite request.
        baby.setId(101);
        baby.setAlbumId(501);
        baby.setTeacherHeadImg("https://img.example/b.png");
        PeParentListActivity.start(host, baby);
        list = Screens.next(host, PeParentListActivity.class);
        root = list.getWindow().getDecorView();
        // The rows show only after the answer is handled, and answers arrive off the main thread,
        // hence the wait for two names.
        assertEquals("101", standIn.await("user/getPatriarchs").params.get("babyId"));
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).size() == 2);
    }

    /**
     * Taps the list row at the given index and builds the info screen it started; it fails if the
     * last started activity is of another type.
     */
    private PeParentInfoActivity open(int row) throws Exception {
        click(all(root, R.id.cl_parent_item).get(row));
        return Screens.next(list, PeParentInfoActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void parentsAreListedAndInvitedWithACode() throws Exception {
        // Rows keep the answer's order, with the relation tag and the nickname in separate views.
        assertEquals("[爸爸, 奶奶]", texts(root, R.id.tv_parent_tag).toString());
        assertEquals("[王大明, 李奶奶]", texts(root, R.id.tv_name).toString());
        // The invite answer is written before the tap, so the request made after it finds it.
        standIn.answerData("infant-api.example/infant/user/createInviteCode", "{\"inviteCode\":\"K7Q2\"}");
        click(list.findViewById(R.id.tv_bhh_right));
        PeSendInvitationActivity invite = Screens.next(list, PeSendInvitationActivity.class);
        assertEquals("快来邀请张小明的家长一起关注TA的成长吧~", text(invite, R.id.tv_invitation_des));
        Map<String, String> asked = standIn.await("user/createInviteCode").params;
        // babyId and albumId match the baby set in setUp, 101 and 501. The five values are joined
        // so one assertion shows them all.
        assertEquals("7,101,501,1,1", asked.get("inviter") + "," + asked.get("babyId") + "," + asked.get("albumId")
                + "," + asked.get("requestSource") + "," + asked.get("permission"));
        StandInRule.idleUntil(() -> text(invite, R.id.tv_invitation_code).equals("K7Q2"));
        click(invite.findViewById(R.id.fl_bind));
        // Tapping bind sends the shown code on as inviteCode.
        assertEquals("K7Q2", standIn.await("dynamic/getInviteParamApp").params.get("inviteCode"));
    }

    @Test
    public void aParentsPhoneIsHiddenUnlessFatherOrMother() throws Exception {
        // The grandmother's number 13900000003 shows with its middle four digits masked, and a tap
        // on it opens no dialog. The father's number shows in full, and a tap offers to call it.
        PeParentInfoActivity grandma = open(1);
        assertEquals("139****0003", text(grandma, R.id.tv_phone));
        click(grandma.findViewById(R.id.tv_phone));
        assertNull(latestDialog());
        PeParentInfoActivity father = open(0);
        assertEquals("13900000001", text(father, R.id.tv_phone));
        click(father.findViewById(R.id.tv_phone));
        assertEquals("拨打13900000001", ((TextView) latestDialog().findViewById(R.id.tv_one)).getText().toString());
        // A parent without a number: the tap opens nothing.
        standIn.answerData("app-api.example/infant/user/getPatriarchs",
                "{\"patriarchs\":[{\"userId\":23,\"babyId\":101,\"identity\":\"妈妈\",\"nickname\":\"张妈妈\"}]}");
        // An OK result, as the info screen gives after a change, makes the list ask for its
        // parents again and get the one-entry answer written just before; that parent has no
        // mobile field.
        shadowOf(list).receiveResult(new Intent(list, PeParentInfoActivity.class), Activity.RESULT_OK, null);
        StandInRule.idleUntil(() -> texts(root, R.id.tv_name).toString().equals("[张妈妈]"));
        // The call dialog from the father's number is kept, so assertSame proves that the tap on a
        // parent without a number shows no new dialog.
        Dialog shown = latestDialog();
        click(open(0).findViewById(R.id.tv_phone));
        assertSame(shown, latestDialog());
    }

    @Test
    public void relationAndPermissionChangeAndRemovalReloadsTheList() throws Exception {
        PeParentInfoActivity info = open(1);
        // A relation of one's own, typed on the input screen.
        standIn.answerData("infant-api.example/infant/user/getIdentitys", "[\"爸爸\",\"妈妈\",\"奶奶\"]");
        standIn.answerData("infant-api.example/infant/user/updateUserBabyRelation", "{}");
        // The relation screen is built from the intent the info screen started, so its result must
        // later be handed back by hand.
        click(info.findViewById(R.id.tv_next_one));
        Intent relationIntent = shadowOf(info).getNextStartedActivity();
        PeSelectRelationActivity relation = Robolectric.buildActivity(PeSelectRelationActivity.class, relationIntent).setup().get();
        View relationRoot = relation.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(relationRoot, R.id.tv_relation).size() == 4);
        // The three identities from the answer are followed by a fourth row for a custom relation,
        // which opens the text input screen.
        assertEquals("自定义亲人关系", texts(relationRoot, R.id.tv_relation).get(3));
        click(all(relationRoot, R.id.cl_relation).get(3));
        Intent inputIntent = shadowOf(relation).getNextStartedActivity();
        PeInputTextActivity input = Robolectric.buildActivity(PeInputTextActivity.class, inputIntent).setup().get();
        ((EditText) input.findViewById(R.id.et_text)).setText("外婆");
        click(input.findViewById(R.id.tv_save));
        // The input screen's result carries the typed text into the relation screen. Its toolbar's
        // save button, once the dialog's right button confirms, then sends that text.
        shadowOf(relation).receiveResult(inputIntent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        click(((ViewGroup) relation.findViewById(R.id.ll_bhh_custom)).getChildAt(0));
        click(latestDialog().findViewById(R.id.tv_right));
        Map<String, String> saved = standIn.await("user/updateUserBabyRelation").params;
        // The typed identity is sent with the edited parent's userId 22 and the baby's id 101.
        assertEquals("外婆,22,101", saved.get("identity") + "," + saved.get("userId") + "," + saved.get("babyId"));
        StandInRule.idleUntil(relation::isFinishing);
        shadowOf(info).receiveResult(relationIntent, Activity.RESULT_OK, shadowOf(relation).getResultIntent());
        assertEquals("外婆", text(info, R.id.tv_next_one));

        // Permissions: the current one is checked; saving without a choice changes nothing.
        standIn.answerData("infant-api.example/infant/user/getPermissions",
                "[{\"value\":\"1\",\"name\":\"管理员\",\"desc\":\"可上传\"},{\"value\":\"2\",\"name\":\"查看\",\"desc\":\"只看\"}]");
        // Clearing the record drops the earlier updateUserBabyRelation, so the await below waits
        // for the request the permission save sends instead of returning at once.
        standIn.server.clear();
        click(info.findViewById(R.id.tv_next_two));
        Intent permissionIntent = shadowOf(info).getNextStartedActivity();
        PeParentJurisdictionActivity permission = Robolectric.buildActivity(PeParentJurisdictionActivity.class, permissionIntent).setup().get();
        View permissionRoot = permission.getWindow().getDecorView();
        StandInRule.idleUntil(() -> texts(permissionRoot, R.id.tv_one_one).size() == 2);
        View save = ((ViewGroup) permission.findViewById(R.id.ll_bhh_custom)).getChildAt(0);
        // The first row is permission value 1 while this parent's current value is 2, so the save
        // sends 1 and the info screen then shows that row's name.
        click(all(permissionRoot, R.id.cl_permissions).get(0));
        click(save);
        click(latestDialog().findViewById(R.id.tv_right));
        assertEquals("1", standIn.await("user/updateUserBabyRelation").params.get("permissions"));
        StandInRule.idleUntil(permission::isFinishing);
        shadowOf(info).receiveResult(permissionIntent, Activity.RESULT_OK, shadowOf(permission).getResultIntent());
        assertEquals("管理员", text(info, R.id.tv_next_two));

        standIn.answerData("infant-api.example/infant/user/removeUserFromBaby", "{}");
        // Exit and then the confirm button remove the parent by userId; the info screen then
        // finishes with RESULT_OK.
        click(info.findViewById(R.id.fl_exit));
        click(latestDialog().findViewById(R.id.tv_right));
        assertEquals("22", standIn.await("user/removeUserFromBaby").params.get("userId"));
        StandInRule.idleUntil(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // Clearing again means the await below passes only on a new parent list request, the
        // reload that the OK result starts.
        standIn.server.clear();
        shadowOf(list).receiveResult(new Intent(list, PeParentInfoActivity.class), Activity.RESULT_OK, null);
        standIn.await("user/getPatriarchs");
    }
}
