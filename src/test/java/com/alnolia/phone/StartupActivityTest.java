/*
 * The launch runs the consent dialog, the permission dialog, the system permission request,
 * onRequestPermissionsResult with both init stages, and then a screen started 1500 ms later.
 * freshProcess clears the static init flags before each test, since they outlive an activity.
 * click performs a dialog click and idles the main looper, nextScreen skips recorded intents
 * without a component, and results builds the grant array with only the last slot varying.
 * StartLauncher uses PERMISSIONS, click and nextScreen to drive the same flow.
 */
package com.alnolia.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.MainActivity;
import com.alnolia.kankanbaby.activitys.PrivatePolicyActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.testsupport.StandInRule;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launch: privacy consent, the three permissions, both init stages and the screen 1500 ms later;
 * the refusals and the two policy links.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    /**
     * Order matters: the requested array is compared element by element, and results fills its
     * answers in the same order, so its last slot is READ_EXTERNAL_STORAGE.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Rule
    public StandInRule standIn = new StandInRule();

    @Before
    public void freshProcess() {
        PhoneKankanApplication.firstInitDone = false;
        PhoneKankanApplication.secondInitDone = false;
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted, such as showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, past the system's permission prompt. */
    public static Intent nextScreen(Activity activity) {
        // The permission request is recorded as a started activity with no component; the loop
        // skips such intents and returns null once none are left.
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static int[] results(int last) {
        return new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, last};
    }

    @Test
    public void firstStartAgreesGrantsInitsAndOpensTheLoginAfter1500ms() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        click(consent, R.id.positiveButton);
        // Agreeing stores true under kk_private_dialog in the preferences file of the same name;
        // the second test sets this value to skip the dialog.
        assertTrue(activity.getSharedPreferences("kk_private_dialog", Context.MODE_PRIVATE)
                .getBoolean("kk_private_dialog", false));

        click(ShadowDialog.getLatestDialog(), R.id.tv_permission_start);
        assertArrayEquals(PERMISSIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 1 with all three granted; both init stages complete within this call.
        activity.onRequestPermissionsResult(1, PERMISSIONS, results(PackageManager.PERMISSION_GRANTED));
        assertTrue(PhoneKankanApplication.firstInitDone && PhoneKankanApplication.secondInitDone);

        // After 1400 ms nothing has started; another 100 ms, 1500 in all, starts the login screen
        // and finishes the launcher.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextScreen(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = nextScreen(activity);
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLoggedInTeacherWhoAgreedAndGrantedBeforeGoesStraightToTheMainScreen() {
        standIn.login(7);
        RuntimeEnvironment.getApplication().getSharedPreferences("kk_private_dialog", Context.MODE_PRIVATE)
                .edit().putBoolean("kk_private_dialog", true).apply();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // With consent stored and the permissions granted, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(),
                nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesAndARefusedPermissionBringsTheExitPrompt() {
        StartupActivity refused = Robolectric.buildActivity(StartupActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.negativeButton);
        // Refusing consent finishes the launcher before any init.
        assertTrue(refused.isFinishing());
        assertFalse(PhoneKankanApplication.firstInitDone);

        // A new launcher shows the consent dialog again, since the refusal did not store consent.
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.positiveButton);
        // The permission dialog's close icon: the exit prompt; its "取消" asks again.
        click(ShadowDialog.getLatestDialog(), R.id.iv_permission_close);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("不开启存储权限或手机权限将会关闭应用,确定不开启吗？",
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        click(prompt, R.id.negativeButton);
        click(ShadowDialog.getLatestDialog(), R.id.tv_permission_start);
        // One permission refused in the system prompt: the exit prompt again, nothing opens.
        activity.onRequestPermissionsResult(1, PERMISSIONS, results(PackageManager.PERMISSION_DENIED));
        // The second exit prompt is a new dialog, not the earlier one.
        assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(PhoneKankanApplication.firstInitDone);
        // 2000 ms is past the 1500 ms delay, and still no screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(nextScreen(activity));
    }

    @Test
    public void theConsentLinksOpenTheAgreementAndPolicyPages() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The spans are taken in text order: the first covers the user agreement title, the second
        // the privacy policy link.
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals("用户协议", agreement.getStringExtra("start_act_data"));
        // The agreement opens through extras: the title in start_act_data and the address in
        // start_act_data_two.
        assertEquals("https://portal.example/agreement", agreement.getStringExtra("start_act_data_two"));
        links[1].onClick(content);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivatePolicyActivity.class.getName(), policy.getComponent().getClassName());

        PrivatePolicyActivity page = Robolectric.buildActivity(PrivatePolicyActivity.class, policy).setup().get();
        PeBackHomeHeadLayout head = page.findViewById(R.id.pbhh_layout);
        assertEquals("隐私政策", ((TextView) head.findViewById(R.id.tv_bhh_title)).getText().toString());
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(R.id.webview);
        assertEquals(System.getProperty("kankan.server") + "/portal.example/policy",
                shadowOf((WebView) x5.getView()).getLastLoadedUrl());
    }
}
