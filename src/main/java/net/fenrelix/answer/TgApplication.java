package net.fenrelix.answer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import net.fenrelix.core.R;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.model.User;
import net.fenrelix.luckycalendar.ui.CommonWebActivity;
import net.fenrelix.luckycalendar.utils.LocationSystemUtils;

public class TgApplication extends Application {
    private static final String TAG = "TgApplication";
    public static TgApplication instance;
    User user;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        // Consent given on an earlier launch: what waits for it starts now.
        if (DataHelper.hasPrivacyAgreed()) {
            initApp();
        }
    }

    /**
     * Starts what must wait for the privacy consent.
     */
    public void initApp() {
        JAnalyticsInterface.init(this);
    }

    public void startLocation(LocationSystemUtils.MapLocationListener listener) {
        LocationSystemUtils locationSystemUtils = LocationSystemUtils.getInstance();
        locationSystemUtils.init(this);
        locationSystemUtils.setAddressCallback(listener);
        locationSystemUtils.startLocation();
    }

    /**
     * Fetches the user of the saved token and keeps it.
     */
    public void refreshUser() {
        TGClient.userInfo(new IDataBack<User>() {
            @Override
            public void onSuccess(User data) {
                user = data;
            }

            @Override
            public void onFailure(Throwable error, int code, String message) {
                LogUtils.e(TAG, "refreshUser: " + code + " " + message);
            }
        });
    }

    /**
     * The app's main page.
     */
    public Intent getMainIntent() {
        return new Intent(this, CommonWebActivity.class)
                .putExtra(CommonWebActivity.EXTRA_URL, getString(R.string.URL_HOME));
    }

    /**
     * The project holds no splash ad or hot-start code: the showing is only logged.
     */
    public void onShowSplash(Activity activity, boolean isHotStart) {
        LogUtils.d(TAG, "onShowSplash: " + activity.getClass().getSimpleName() + " hot=" + isHotStart);
    }
}
