/*
 * Runs the launch screen: it shows a privacy consent dialog until the user agrees, then logs in,
 * asks for runtime permissions and moves on to the main screen. Consent comes from DataHelper, and
 * when it is already stored the dialog is skipped so that login, the permission check and
 * OpenInstall init run straight from onCreate. The page moves forward in one of three ways:
 * nextRunnable posted on mHandler after 500 ms, the permission result callback, or a code 201
 * MessageEvent received over EventBus after WeChat login. nextPage removes any pending runnable
 * before finishing, so a queued delayed call cannot fire after navigation.
 */
package net.fenrelix.answer.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

import net.fenrelix.answer.TgApplication;
import net.fenrelix.answer.model.MessageEvent;
import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.app.WechatHelper;
import net.fenrelix.luckycalendar.dialog.BottomDialog;
import net.fenrelix.luckycalendar.model.User;
import net.fenrelix.luckycalendar.ui.CommonWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 闪屏页
 *
 */
public class SplashActivity extends BaseActivity {
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;
    public static final String sp_privacy = "privacy_showed";
    private static final String TAG = "Splash";
    /**
     * Request code that onRequestPermissionsResult matches before it clears the request flag and
     * advances.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    private String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private String[] PERMISSIONS_2 = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * This is the set checkPermissions asks for, and it asks only when the privacy audit flag is
     * off.
     */
    private String[] PERMISSIONS_1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    Handler mHandler = new Handler();
    boolean isFromApplication = false;
    boolean isRequestingPermission = false;
    /**
     * Posted with a 500 ms delay from checkPermissions and from the permission result. nextPage
     * removes it again so it cannot run a second time.
     */
    Runnable nextRunnable = new Runnable() {
        public void run() {
            nextPage();
        }
    };
    boolean adClicked = false;
    BottomDialog privacyDialog;
    //唤醒时获取渠道编号和自定义参数
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();
            String bindData = appData.getData();
            LogUtils.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is not the root of its task, it finishes at once and the rest of
        // onCreate is skipped, including the privacy check and EventBus registration.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        mHandler = new Handler();
        // Read once here. nextPage uses it to decide whether to start the main screen.
        isFromApplication = this.getIntent().getBooleanExtra("from_application", false);

        //设置透明状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);


        // Runs before the splash time is recorded. With stored consent it starts login and the
        // permission check right away; otherwise it shows the consent dialog.
        checkPrivacy(DataHelper.hasPrivacyAgreed());


        TgApplication.instance.onShowSplash(this, false);
        //记录本次闪屏的时间
        DataHelper.spUtils.put("last_splash_time", System.currentTimeMillis());

        // Wake-up data is read only when the privacy audit flag is off or consent has been given.
        // onNewIntent applies the same rule to later intents.
        if (!DataHelper.isPrivacyAudit() || DataHelper.hasPrivacyAgreed())
            OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
        // Lets onMessageEvent receive the code 201 event that ends the WeChat login path.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!DataHelper.isPrivacyAudit() || DataHelper.hasPrivacyAgreed())
            OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    private void checkPermissions(boolean fromPrivacy) {
        // Permissions are requested only when the audit flag is off and PERMISSIONS_1 is not fully
        // granted, and the result callback then schedules the next page. Otherwise nextRunnable is
        // posted after 500 ms.
        if (!DataHelper.isPrivacyAudit() && !PermissionUtils.isGranted(PERMISSIONS_1)) {
            requestPermissions(PERMISSIONS_1);
        } else {
            mHandler.postDelayed(nextRunnable, 500);
        }
    }

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
        // Marks a request in flight. onRequestPermissionsResult clears the flag when the answer
        // arrives.
        isRequestingPermission = true;
    }

    private void tryToLocation() {
        //启动定位
        TgApplication.instance.startLocation(null);
    }

    private void checkPrivacy(boolean hasCheckPrivacy) {
        if (!hasCheckPrivacy) {
            // Touching outside does not close the dialog. Only its two buttons do.
            privacyDialog = BottomDialog.create(getSupportFragmentManager())
                    .setViewListener(new BottomDialog.ViewListener() {
                @Override
                public void bindView(final View v) {
                    final TextView tv_privacy_tips = v.findViewById(R.id.tv_privacy_tips);
                    final TextView btn_skip = v.findViewById(R.id.btn_skip);
                    TextView btn_enter = v.findViewById(R.id.btn_enter);


                    String s = getResources().getString(R.string.privacy_tips);
                    String key1 = getResources().getString(R.string.privacy_tips_key1);
                    String key2 = getResources().getString(R.string.privacy_tips_key2);
                    // Each key phrase is colored and linked at its first appearance in the tips
                    // text. For example, a key found at index 10 with length 4 gets spans from 10
                    // to 14. Each key must occur in privacy_tips, since indexOf gives -1 otherwise
                    // and setSpan rejects a negative start.
                    int key1_start = s.indexOf(key1);
                    int key2_start = s.indexOf(key2);
                    SpannableString spannableString = new SpannableString(s);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), key1_start, key1_start + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red)), key2_start, key2_start + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            CommonWebActivity.start(SplashActivity.this,
                                    getResources().getString(R.string.URL_AGREEMENT));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            // Drops the default link underline, so the phrase is marked only by
                            // the red color span.
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(clickableSpan, key1_start, key1_start + key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    ClickableSpan clickableSpan1 = new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            CommonWebActivity.start(SplashActivity.this,
                                    getResources().getString(R.string.URL_PRIVACY));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    spannableString.setSpan(clickableSpan1, key2_start, key2_start + key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    // LinkMovementMethod is what makes the clickable spans react to taps. The
                    // transparent highlight hides the pressed background.
                    tv_privacy_tips.setHighlightColor(Color.TRANSPARENT);
                    tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_privacy_tips.setText(spannableString);

                    btn_skip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining closes the consent dialog and shows a notice whose only
                            // button calls checkPrivacy again with the same false flag. The user
                            // therefore returns to the consent dialog until agreeing.
                            privacyDialog.dismiss();
                            GameMsgDialog msgDialog = new GameMsgDialog(SplashActivity.this)
                                    .setMsg("你需要同意本隐私权政策才能继续使用" + getResources().getString(R.string.app_name))
                                    .setConfirmText("查看协议")
                                    .showCancel(false);
                            msgDialog.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    msgDialog.dismiss();
                                    checkPrivacy(hasCheckPrivacy);
                                }
                            }).show();
                        }
                    });
                    //判断是否需要在隐私政策中登录
                    boolean needLogin = false;
                    // With the audit flag on, the button is always a plain agree. Otherwise a
                    // positive aLoginInPrivacy config value turns it into agree-and-login, which
                    // goes through WeChat.
                    if (DataHelper.isPrivacyAudit()) {
                        btn_enter.setText("同意");
                    } else if (DataHelper.getConfigs().aLoginInPrivacy > 0) {
                        btn_enter.setText("同意并登录");
                        needLogin = true;
                    } else {
                        btn_enter.setText("同意");
                    }

                    // Copied into a final local so the anonymous click listener can capture it.
                    final boolean finalNeedLogin = needLogin;
                    btn_enter.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Consent is stored before initApp so that later checks of
                            // hasPrivacyAgreed see it. In the login branch, checkPermissions is
                            // not called. The page then advances through the code 201 event in
                            // onMessageEvent, or as a plain agree when the login fails.
                            DataHelper.setPrivacyAgreed();
                            privacyDialog.dismiss();
                            TgApplication.instance.initApp();
                            if (finalNeedLogin) {
                                login(true);
                            } else {
                                checkPermissions(true);
                                login(false);
                            }
                            // OpenInstall is initialized only after consent on this path, matching
                            // the stored-consent branch.
                            OpenInstall.init(SplashActivity.this);
                        }
                    });
                }
            }).setLayoutRes(R.layout.dialog_privacy)
                    .setDimAmount(0.6f)
                    .setCancelOutside(false)
                    .setShowOnBottom(false).setTag("privacy-dialog");
            privacyDialog.show();
        } else {
            // Consent is already stored, so login without WeChat and the permission check start
            // immediately.
            login(false);
            checkPermissions(false);
            OpenInstall.init(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        LogUtils.d(TAG, "onRequestPermissionsResult: " + requestCode);
        // Every result for this code, granted or denied, starts location, schedules the next page
        // after 500 ms and calls login(false) again. A denied permission does not stop the flow.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            isRequestingPermission = false;
            tryToLocation();
            mHandler.postDelayed(nextRunnable, 500);

            login(false);
        }
    }

    /**
     * Returns false at the first denied entry. An empty array yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * On success the token is saved before refreshUser. With loginWechat the loading HUD is shown
     * and WeChat auth starts; if the login fails, the permission check schedules the next page, as
     * a plain agree does. Other failures are left to the caller's own scheduling.
     */
    private void login(boolean loginWechat) {
        TGClient.userLogin(new IDataBack<User>() {
            @Override
            public void onSuccess(User user) {
                DataHelper.saveToken(user.getToken());
                TgApplication.instance.refreshUser();
                // In WeChat mode the loading HUD stays up until onMessageEvent hides it on code
                // 201.
                if (loginWechat) {
                    showLoading(true);
                    WechatHelper.sendAuth();
                }
            }

            @Override
            public void onFailure(Throwable error, int code, String message) {
                // Only WeChat mode falls back to the permission check, which then schedules the
                // next page.
                if (loginWechat) {
                    checkPermissions(true);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread. Code 201 hides the HUD started in login and advances the page;
        // other codes are ignored.
        if (event.getCode() == 201) {
            hideLoading();
            nextPage();
        }
    }

    void nextPage() {
        LogUtils.e(TAG, "Splash.nextPage...." + isFromApplication);
        // Cancels a queued nextRunnable so a later timer cannot call this a second time.
        mHandler.removeCallbacks(nextRunnable);
        // When launched with from_application set, no activity is started and the splash only
        // finishes. Otherwise the application's main intent is started if it provides one.
        if (isFromApplication) {
        } else {
            Intent intent = TgApplication.instance.getMainIntent();
            if (intent != null)
                startActivity(intent);
        }
        finish();
    }

    void showLoading(boolean show) {
        // The HUD is built on first use and reused afterwards. Its label reads "loading" and it
        // can be cancelled by the user.
        if (loadingProgress == null) {
            loadingProgress = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("加载中...")
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0);
        }
        if (show) {
            loadingProgress.show();
        } else {
            // Dismisses only when the HUD is showing, so hiding an unshown HUD does nothing.
            if (loadingProgress.isShowing()) {
                loadingProgress.dismiss();
            }
        }
    }

}
