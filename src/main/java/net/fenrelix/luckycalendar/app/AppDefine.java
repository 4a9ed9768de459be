package net.fenrelix.luckycalendar.app;

/**
 * 应用配置
 */
public class AppDefine {
    /**
     * The app's id at WeChat. None is known yet: set the id that WeChat's open platform gives.
     */
    public static final String WX_APP_ID = "wx_app_id_placeholder";
    /**
     * When true, every screen toasts its class name.
     */
    public static final boolean isLogDebugMode = false;
    /**
     * The app server; the server stand-in in stubs/ listens here.
     */
    public static final String API_HOST = "http://localhost:8866/";
}
