/*
 * Shows a web page in a WebView under a title bar, opened through one of the start overloads that
 * pack the URL, an optional title and a style int into Intent extras. onCreate sets the layout,
 * then parseExtraInfo copies the extras into fields, then initViews binds the views, configures
 * the WebView and loads sourceUrl. That order matters because initViews reads the title and URL
 * that parseExtraInfo fills in. A progress bar follows the page load and hides itself when loading
 * completes.
 */
package net.fenrelix.luckycalendar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.hjq.bar.TitleBar;

import net.fenrelix.answer.ui.BaseActivity;
import net.fenrelix.core.R;

/**
 * 公共webactivity
 */
public class CommonWebActivity extends BaseActivity {
    /**
     * Keys shared by the start overloads and parseExtraInfo; if one side is renamed alone, the
     * value reads back as null or the default.
     */
    static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    static final String EXTRA_TITLE_STYLE = "title_style";

    TitleBar titleBar;
    ProgressBar webProgress;
    WebView webView;
    String sourceUrl;
    String title;
    int titleStyle;



    /**
     * No title or style is passed here, so parseExtraInfo falls back to the app name and style 0.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }


    public static void start(Context context, String url, int titleStyle) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE_STYLE, titleStyle);
        context.startActivity(intent);
    }


    /**
     * Passes every extra; an empty title still falls back to the app name.
     */
    public static void start(Context context, String url, String title, int titleStyle) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TITLE_STYLE, titleStyle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views by id, or findViewById returns
        // null.
        setContentView(R.layout.activity_web_common);
        // Must run before initViews, which loads sourceUrl and sets the title from the fields
        // filled here.
        parseExtraInfo();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // webView is assigned in initViews; it is destroyed before super.onDestroy so the view is
        // torn down while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }

    private void initViews() {
        webProgress = findViewById(R.id.web_progress);
        webView = findViewById(R.id.webview);

        titleBar = findViewById(R.id.titlebar);
        titleBar.setRightIcon(null);

        //Android 5.0以上允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets http resources load inside https pages; the setter only exists from API 21,
            // hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //使用宽视口
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs 0 to 100: at 40 the bar shows 40 and stays visible; at 100 it
                // is hidden until a later load reports less.
                webProgress.setProgress(newProgress);
                webProgress.setVisibility(newProgress >= 100? View.GONE : View.VISIBLE);
            }
        });
        // Setting any WebViewClient, even an empty one, keeps link navigation inside this WebView
        // rather than handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
        });

        setTitle(title);
        webView.loadUrl(sourceUrl);
    }

    private void parseExtraInfo() {
        Intent intent = getIntent();
        sourceUrl = intent.getStringExtra(EXTRA_URL);
        title = intent.getStringExtra(EXTRA_TITLE);
        // A missing or empty title becomes the app name, e.g. start(context, url) shows the app
        // name.
        title = TextUtils.isEmpty(title)? getString(R.string.app_name) : title;
        // Defaults to 0 when the caller used the overload without a style.
        titleStyle = intent.getIntExtra(EXTRA_TITLE_STYLE, 0);
        setTitle(title);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public boolean isStatusBarLightMode() {
        return true;
    }
}
