/*
 * Client for the app server's user endpoints. Each public method names a path plus name/value
 * pairs and passes them to post. post queues the request on one shared background thread, so calls
 * run one at a time, in the order they were made. The reply is parsed into a User that holds only
 * data.token, and the callback is posted back to the main looper.
 */
package net.fenrelix.luckycalendar.api;

import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.DeviceUtils;

import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.AppDefine;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.model.User;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 服务器接口. Each call is a form POST to AppDefine.API_HOST on a background thread; the server
 * answers {code, message, data} and the callback runs on the main thread.
 */
public class TGClient {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Logs this device in; the same device gets the same user back.
     */
    public static void userLogin(IDataBack<User> callback) {
        post("user/login", callback, "device_id", DeviceUtils.getUniqueDeviceId());
    }

    /**
     * The user of the saved token.
     */
    public static void userInfo(IDataBack<User> callback) {
        // The token is read from storage when userInfo is called, not later when the queued
        // request runs.
        post("user/info", callback, "token", DataHelper.spUtils.getString(DataHelper.SP_TOKEN));
    }

    /**
     * Binds WeChat's sign-in code to the user of the saved token.
     */
    public static void wxLogin(String code, IDataBack<User> callback) {
        post("user/wx_login", callback, "token", DataHelper.spUtils.getString(DataHelper.SP_TOKEN), "code", code);
    }

    private static void post(String path, IDataBack<User> callback, String... params) {
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                StringBuilder form = new StringBuilder();
                // params alternate name and value: ("token", "a b", "code", "x&y") becomes
                // token=a+b&code=x%26y. A null value is sent empty. An odd count throws inside the
                // task and ends in onFailure with code -1.
                for (int i = 0; i < params.length; i += 2) {
                    if (i > 0) form.append('&');
                    form.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(AppDefine.API_HOST + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // getInputStream throws for HTTP error statuses, so these also end in the catch
                // with code -1, not with the server's code.
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                int code = json.getInt("code");
                String message = json.optString("message");
                // Only code 0 counts as success. A missing data object or token throws
                // JSONException and goes to the catch.
                if (code == 0) {
                    User user = new User(json.getJSONObject("data").getString("token"));
                    main.post(() -> callback.onSuccess(user));
                } else {
                    main.post(() -> callback.onFailure(null, code, message));
                }
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e, -1, e.getMessage()));
            }
        });
    }
}
