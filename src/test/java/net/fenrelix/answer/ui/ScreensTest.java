/*
 * Robolectric tests for single screens and dialogs, each started from a bare host Activity.
 * Helpers turn a started intent into a built CommonWebActivity and read the latest toast text. The
 * tests cover the page title fallback, the login dialog's agreement gate and its response to event
 * 201, and the message dialog options. They also cover the questionnaire's required choice and its
 * analytics event, and WeChat sharing with and without WeChat installed.
 */
package net.fenrelix.answer.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.fenrelix.AppTestBase;
import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.ui.CommonWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTestBase {

    private CommonWebActivity openWeb(java.util.function.Consumer<Activity> start) {
        // Robolectric records started activities but does not start them, so the intent is taken
        // from the host and used to build CommonWebActivity.
        start.accept(Robolectric.buildActivity(Activity.class).setup().get());
        Intent intent = nextStarted(CommonWebActivity.class.getName());
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    /** utilcode shows its text in a view of its own. */
    private static String latestToast() {
        // Idling first lets a toast posted to the main looper appear.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void commonWebLoadsUrlUnderGivenTitleOrAppName() {
        CommonWebActivity titled = openWeb(launcher -> CommonWebActivity.start(launcher, "file:///android_asset/privacy.html", "隐私政策", 0));
        assertEquals("file:///android_asset/privacy.html", shadowOf(titled.<android.webkit.WebView>findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("隐私政策", titled.getTitle().toString());
        // Without a title argument, the page takes the app name as its title.
        CommonWebActivity untitled = openWeb(launcher -> CommonWebActivity.start(launcher, "file:///android_asset/home.html", 0));
        assertEquals(app.getString(R.string.app_name), untitled.getTitle().toString());
    }

    @Test
    public void loginDialogNeedsTheTickThenSignsInAndClosesOnSuccess() {
        installWeChat();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialog dialog = new LoginDialog(activity);
        dialog.show();
        // Before the agreement box is ticked, login only shows a toast and no request reaches
        // WeChat.
        click(dialog.findViewById(R.id.l_login));
        assertEquals("请先同意《隐私政策》与《用户协议》", latestToast());
        assertNull(nextStarted("com.tencent.mm"));

        click(dialog.findViewById(R.id.l_agreement_check));
        click(dialog.findViewById(R.id.l_login));
        Intent request = nextStarted("com.tencent.mm");
        // The request carries the userinfo scope set by WechatHelper.sendAuth.
        assertEquals("snsapi_userinfo", request.getStringExtra("wx_scope"));

        // A failed result keeps the dialog open for another try; only "1" closes it.
        EventBus.getDefault().post(new MessageEvent(201, "0"));
        assertTrue(dialog.isShowing());
        EventBus.getDefault().post(new MessageEvent(201, "1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gameMsgDialogHidesEmptyTitleAndCancelAndConfirmCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicBoolean confirmed = new AtomicBoolean();
        // An empty title and showCancel(false) each hide their view.
        GameMsgDialog dialog = new GameMsgDialog(activity).setTitle("").setMsg("消息").showCancel(false)
                .setOnConfirmListener(v -> confirmed.set(true));
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        // Confirm both runs the listener and dismisses the dialog.
        click(dialog.findViewById(R.id.dialog_confirm));
        assertTrue(confirmed.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wenjuanDialogSubmitsOnlyAChoice() {
        // Consent is stored and initApp is called, so JAnalytics is initialised and logs its
        // events under that tag.
        DataHelper.setPrivacyAgreed();
        TgApplication.instance.initApp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WenjuanDialog dialog = new WenjuanDialog(activity, "0.3元");
        dialog.show();
        // Submitting with no age chosen shows a toast and keeps the dialog open.
        click(dialog.findViewById(R.id.wenjuan_submit));
        assertEquals("请选择你的年龄", latestToast());
        assertTrue(dialog.isShowing());
        // Choosing opt_2 is reported in the event as opt=1.
        click(dialog.findViewById(R.id.opt_2));
        click(dialog.findViewById(R.id.wenjuan_submit));
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("JAnalytics").stream()
                .anyMatch(log -> log.msg.equals("onEvent questionnaire_submit {opt=1}")));
    }

    @Test
    public void shareTextAndImageReachWeChatOnlyWhenInstalled() {
        CommonWebActivity activity = openWeb(launcher -> CommonWebActivity.start(launcher, "file:///android_asset/home.html"));
        // Without WeChat, a share only shows a toast and starts nothing.
        activity.shareText(0, "今日宜出行", "幸运日历");
        assertEquals("您尚未安装微信客户端", latestToast());
        assertNull(nextStarted("com.tencent.mm"));
        installWeChat();
        // Scene 1 is passed through to the intent, and a text share also carries a non-empty
        // thumbnail.
        activity.shareText(1, "今日宜出行", "幸运日历");
        Intent share = nextStarted("com.tencent.mm");
        assertEquals("今日宜出行", share.getStringExtra("wx_text"));
        assertEquals(1, share.getIntExtra("wx_scene", -1));
        assertTrue(share.getByteArrayExtra("wx_thumb").length > 0);
        // An image share carries the bitmap's bytes, here from a 4x4 bitmap.
        activity.shareImage(0, "今日宜出行", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "幸运日历");
        assertTrue(nextStarted("com.tencent.mm").getByteArrayExtra("wx_image").length > 0);
    }
}
