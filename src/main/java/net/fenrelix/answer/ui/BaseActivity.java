/*
 * Base activity that, whenever a layout is set, creates the WeChat SDK handle, colors the status
 * bar, picks light or dark status-bar icons and wires an optional title bar. Subclasses steer that
 * setup by overriding isFullScreen, isStatusBarLightMode and getStatusBarColor, which are read
 * once per setContentView call. It also offers WeChat text and image sharing with a compressed
 * thumbnail, a loading HUD built on first use, a page-view event logged on each onCreate, and, on
 * API 26 only, a reflective step that clears the manifest orientation of translucent or floating
 * activities.
 */
package net.fenrelix.answer.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.ToastUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jaeger.library.StatusBarUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Root view from the last setContentView call; initTitleBar searches it for the title bar.
     */
    View contentView;
    TitleBar titleBar;
    /**
     * Created on the first showLoading call and reused afterwards; stays null until then.
     */
    KProgressHUD loadingProgress;
    /**
     * Byte limit, 32768 (32 KB), that getThumbData compresses the thumbnail JPEG toward.
     */
    public static final int IMAGE_SIZE = 32768;
    /**
     * Created in setContentView, so shareText and shareImage must only run after a layout has been
     * set.
     */
    IWXAPI mIWXAPI;

    protected boolean enablePageConfig() {
        return true;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        contentView = view;

        // Order matters: contentView is stored before initTitleBar searches it, and the
        // overridable hooks are read only here, so a later change to them takes effect only if
        // setLightMode is called again.
        mIWXAPI = WXAPIFactory.createWXAPI(this, AppDefine.WX_APP_ID, true);
        // 设置状态栏颜色
        setStatusBar(getStatusBarColor());
        // 获取状态栏字体颜色是否亮色
        boolean isLightMode = isStatusBarLightMode();
        // 获取全面屏显示模式
        boolean isFullScreen = isFullScreen();
        // 设置状态栏黑色字体
        setLightMode(isLightMode,isFullScreen);
        initTitleBar();
        if (AppDefine.isLogDebugMode) {
            ToastUtils.showShort(getClass().getSimpleName());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null root drops the root element's layout_ attributes; going through
        // the View overload makes both overloads run the same setup.
        View contentView = inflater.inflate(layoutResID,null);
        setContentView(contentView);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getResources().getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // titleBar is null until setContentView finds one, so a title set earlier only reaches the
        // window title.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public TitleBar getTitleBar(){
        return titleBar;
    }

    private void initTitleBar(){
        // Stays null when the layout has no view with this id, and getTitleBar then returns null.
        titleBar = contentView.findViewById(R.id.titlebar);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    // The left button goes through onBackPressed, so a subclass override of back
                    // handling also applies to it.
                    onBackPressed();
                }

                @Override
                public void onTitleClick(View v) {

                }

                @Override
                public void onRightClick(View v) {

                }
            });
        }
    }

    public boolean isFullScreen() {
        return false;
    }

    public boolean isStatusBarLightMode() {
        return true;
    }

    public int getStatusBarColor(){
        return getResources().getColor(R.color.white);
    }

    private void setStatusBar(int statusBarColor) {
        int statusBarAlpha = 0;
        StatusBarUtil.setColor(this,statusBarColor,statusBarAlpha);
    }

    // 设置状态栏黑色字体
    protected void setLightMode(boolean isLightMode,boolean isFullScreen) {
        // Each branch writes the whole flag set, so flags set earlier on the decor view, for
        // example by hideBottomUIMenu, are replaced; dark mode without full screen clears them all
        // to 0.
        if (isLightMode) {
            StatusBarUtil.setLightMode(this);
            if (isFullScreen) {
                setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                );
            } else {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            StatusBarUtil.setDarkMode(this);
            if (isFullScreen) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                setSystemUiVisibility(0);
            }
        }
    }

    protected boolean setSystemUiVisibility(int visibility) {
        // LIGHT_STATUS_BAR exists from API 23 (M); below that nothing is applied, including the
        // full-screen layout flag, and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(visibility);
            return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    public void shareText(int mTargetScene,String text,String msg) {
        // Returns after a toast when WeChat is not installed, so no request is sent.
        if (!mIWXAPI.isWXAppInstalled()) {
            //提醒用户没有安装微信
            ToastUtils.showLong("您尚未安装微信客户端");
            return;
        }
        // 初始化一个 WXTextObject 对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msgObj = new WXMediaMessage();
        msgObj.mediaObject = textObj;
        msgObj.description = msg;
        msgObj.thumbData = getThumbData(R.mipmap.ic_launcher);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives each request its own transaction id.
        req.transaction ="transaction" + String.valueOf(System.currentTimeMillis());
        req.message = msgObj;
        // mTargetScene is passed through unchanged; it selects the WeChat destination, such as a
        // chat or the timeline.
        req.scene = mTargetScene;

        mIWXAPI.sendReq(req);
    }

    public void shareImage(int mTargetScene,String text,Bitmap bmp,String msg) {
        if (!mIWXAPI.isWXAppInstalled()) {
            //提醒用户没有安装微信
            ToastUtils.showLong("您尚未安装微信客户端");
            return;
        }
        // 用 bmp 初始化一个 WXImageObject 对象
        WXImageObject imgObj = new WXImageObject(bmp);
        // 用 WXImageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msgObj = new WXMediaMessage();
        msgObj.mediaObject = imgObj;
        msgObj.description = msg;
        msgObj.thumbData = getThumbData(R.mipmap.icon_my_yaoqing);
        msgObj.setThumbImage(bmp);


        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction ="transaction" + String.valueOf(System.currentTimeMillis());
        req.message = msgObj;
        req.scene = mTargetScene;
        mIWXAPI.sendReq(req);
    }
    private byte[] getThumbData(int thumbId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes at half width and half height, a quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), thumbId, options);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        //首次压缩
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
        //循环压缩
        while (output.toByteArray().length > IMAGE_SIZE && quality != 10) {
            output.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        //回收bitmap空间
        thumb.recycle();
        byte[] data = output.toByteArray();
        try {
            output.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }


    public final boolean isActivityDead() {
        boolean result = isFinishing();
        // isDestroyed exists only from API 17, so older versions rely on isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            result = result || isDestroyed();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate so the cleared orientation is in place when the platform
        // sets up the activity; on API 26 the platform rejects a fixed orientation for translucent
        // or floating activities.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        logPageEvent();
    }

    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the hidden Window styleable array and the hidden
            // ActivityInfo.isTranslucentOrFloating by reflection; any failure is logged and
            // treated as not translucent.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        try {
            // Edits the private mActivityInfo field in place; if reflection fails it returns false
            // and the manifest orientation is left as it was.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            // Clears the fixed orientation from the manifest.
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same API 26 condition as in onCreate: requests are dropped so the orientation stays
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    void backPressIfExit(String value) {
        if ("exit".equalsIgnoreCase(value)) {
            // Calls the AppCompatActivity implementation directly, so a subclass override of
            // onBackPressed is bypassed; only the value "exit", in any letter case, triggers it.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void hideBottomUIMenu() {
        Window window = getWindow();
        if (window != null) {
            // Hides the navigation bar while laying content out behind it; with IMMERSIVE it stays
            // hidden after touches until the user swipes in from the edge.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void showBottomUIMenu() {
        // Replaces every flag with FULLSCREEN alone, which brings the navigation bar back but
        // hides the status bar; FLAG_TRANSLUCENT_NAVIGATION from hideBottomUIMenu stays set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Called from every onCreate, so a recreated activity, for example after rotation, logs the
     * page again.
     */
    void logPageEvent() {
        Map<String, String> params = new HashMap<>();
        params.put("page", getClass().getSimpleName());
        AnalyticsUtils.onEvent(this, "lc_page", params);
    }

    protected void showLoading(String message){
        // Cancellable, so the back key can dismiss the HUD; later calls only change the label and
        // show it again.
        if (loadingProgress == null) {
            loadingProgress = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(1)
                    .setDimAmount(0.3f);
        }
        loadingProgress.setLabel(message)
                .show();
    }

    protected void hideLoading(){
        // Does nothing if showLoading was never called.
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }
}
