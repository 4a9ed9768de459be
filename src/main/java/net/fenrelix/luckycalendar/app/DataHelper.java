/*
 * Static access to locally kept state: the consent flag and the login token in the default SPUtils
 * store, which last across launches, and one in-memory Configs whose audit flag decides
 * isPrivacyAudit.
 */
package net.fenrelix.luckycalendar.app;

import com.blankj.utilcode.util.SPUtils;

import net.fenrelix.answer.model.Configs;
import net.fenrelix.answer.ui.SplashActivity;

/**
 * 本地数据
 */
public class DataHelper {
    public static final String SP_TOKEN = "token";
    public static final SPUtils spUtils = SPUtils.getInstance();
    private static final Configs configs = new Configs();

    public static boolean hasPrivacyAgreed() {
        // An absent flag reads as not agreed.
        return spUtils.getBoolean(SplashActivity.sp_privacy, false);
    }

    public static void setPrivacyAgreed() {
        spUtils.put(SplashActivity.sp_privacy, true);
    }

    public static Configs getConfigs() {
        return configs;
    }

    public static boolean isPrivacyAudit() {
        return configs.isAudit();
    }

    public static void saveToken(String token) {
        spUtils.put(SP_TOKEN, token);
    }
}
