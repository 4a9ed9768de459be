/*
 * Drives the splash screen through its consent flows against the app server. Each test launches
 * SplashActivity from the launcher intent with fresh settings and answers the consent dialog or
 * its notice. It then follows what comes next: the stored consent flag, the storage and phone
 * permission request, the device token from the server, optional WeChat sign-in with its progress
 * dialog, and the main page opening as the splash finishes.
 */
package net.fenrelix.answer.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import net.fenrelix.AppTestBase;
import net.fenrelix.core.R;
import net.fenrelix.core.wxapi.WXEntryActivity;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.ui.CommonWebActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {
    private static final String[] STORAGE_AND_PHONE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private ActivityController<SplashActivity> controller;

    private SplashActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // Idling runs what the splash posted on start, such as showing the consent dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertMainPageOpened(SplashActivity splash) {
        Intent main = nextStarted(CommonWebActivity.class.getName());
        assertNotNull(main);
        assertEquals(app.getString(R.string.URL_HOME), main.getStringExtra(CommonWebActivity.EXTRA_URL));
        // The splash must also be finishing, not merely have started the main page.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstStartShowsConsentWhoseAgreementLinkOpens() {
        launch();
        TextView tips = shownDialog().findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        assertEquals(app.getString(R.string.privacy_tips), text.toString());
        String key1 = app.getString(R.string.privacy_tips_key1);
        int start = text.toString().indexOf(key1);
        // Exactly one clickable span covers the first key phrase in the tips text.
        ClickableSpan[] spans = text.getSpans(start, start + key1.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tips);
        Intent web = nextStarted(CommonWebActivity.class.getName());
        assertEquals(app.getString(R.string.URL_AGREEMENT), web.getStringExtra(CommonWebActivity.EXTRA_URL));
        // Opening the agreement does not count as consent.
        assertFalse(DataHelper.hasPrivacyAgreed());
    }

    @Test
    public void disagreeShowsNoticeWhoseConfirmBringsConsentBack() {
        launch();
        // The notice that follows disagreeing has no cancel button, so confirming is the only way
        // forward.
        click(shownDialog().findViewById(R.id.btn_skip));
        Dialog notice = shownDialog();
        assertTrue(notice instanceof GameMsgDialog);
        assertEquals("你需要同意本隐私权政策才能继续使用" + app.getString(R.string.app_name),
                ((TextView) notice.findViewById(R.id.dialog_msg)).getText().toString());
        assertEquals(View.GONE, notice.findViewById(R.id.dialog_cancel).getVisibility());
        assertFalse(DataHelper.hasPrivacyAgreed());
        click(notice.findViewById(R.id.dialog_confirm));
        assertFalse(notice.isShowing());
        // Confirming the notice leads back to the consent dialog rather than out of the app.
        assertNotNull(shownDialog().findViewById(R.id.tv_privacy_tips));
    }

    @Test
    public void agreeLogsInAsksStorageAndPhoneThenOpensMainPage() throws Exception {
        SplashActivity splash = launch();
        click(shownDialog().findViewById(R.id.btn_enter));
        assertTrue(DataHelper.hasPrivacyAgreed());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(STORAGE_AND_PHONE, request.requestedPermissions);
        // The device login runs on a background thread, so the test waits until its token is
        // saved. The splash keeps waiting for the permission answer.
        waitFor(() -> !token().isEmpty());
        assertFalse(splash.isFinishing());

        // Denying both permissions still leads on to the main page.
        splash.onRequestPermissionsResult(request.requestCode, STORAGE_AND_PHONE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Advancing 500 ms of main-looper time lets work the splash posted with a delay run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertMainPageOpened(splash);
    }

    @Test
    public void agreeAndLoginSignsInThroughWeChatThenOpensMainPage() throws Exception {
        // aLoginInPrivacy set to 1 turns the enter button into agree-and-login.
        DataHelper.getConfigs().aLoginInPrivacy = 1;
        installWeChat();
        SplashActivity splash = launch();
        TextView enter = shownDialog().findViewById(R.id.btn_enter);
        assertEquals("同意并登录", enter.getText().toString());
        // No idle follows the click here, because waitFor idles the main looper while the
        // background device login goes on.
        enter.performClick();
        waitFor(() -> nextStarted("com.tencent.mm") != null);
        // The latest dialog is the progress dialog shown while sign-in is pending.
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        String deviceToken = token();

        // Builds WeChat's answer as the SDK reads it: an auth response with error code 0 and code
        // "code-1", which WXEntryActivity exchanges at the server.
        Intent answer = new Intent().putExtra("wx_resp_type", "auth").putExtra("wx_err_code", 0).putExtra("wx_code", "code-1");
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        waitFor(splash::isFinishing);
        assertFalse(hud.isShowing());
        // The WeChat login returns the same token as the device login, so the stored token is
        // unchanged.
        assertEquals(deviceToken, token());
        assertMainPageOpened(splash);
    }

    @Test
    public void agreeAndLoginGoesOnWhenTheServerIsDown() throws Exception {
        DataHelper.getConfigs().aLoginInPrivacy = 1;
        // With the server down the device login fails, yet the flow still asks for permissions and
        // opens the main page.
        stopServer();
        SplashActivity splash = launch();
        click(shownDialog().findViewById(R.id.btn_enter));
        // The permission request can arrive after background work, so the test waits for it.
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, STORAGE_AND_PHONE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertMainPageOpened(splash);
    }

    @Test
    public void laterStartShowsNoDialogAndOpensMainPage() throws Exception {
        DataHelper.setPrivacyAgreed();
        // With consent saved and permissions already granted, no dialog and no permission question
        // appear, yet the device login still runs.
        shadowOf(app).grantPermissions(STORAGE_AND_PHONE);
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        waitFor(() -> !token().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertMainPageOpened(splash);
    }

    @Test
    public void agreeInPrivacyAuditAsksNoPermission() {
        // In privacy audit, no permission is requested after agreeing, and the main page opens
        // directly.
        DataHelper.getConfigs().aIsAudit = 1;
        SplashActivity splash = launch();
        click(shownDialog().findViewById(R.id.btn_enter));
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertMainPageOpened(splash);
    }
}
