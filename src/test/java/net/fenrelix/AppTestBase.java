package net.fenrelix;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import net.fenrelix.answer.model.Configs;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.server.AppServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the app from the manifest, the server stand-in, fresh settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static HttpServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        try {
            if (server == null) server = AppServer.start(AppServer.DEFAULT_PORT);
        } catch (BindException alreadyServing) {
            // started by an earlier test
        }
        app = RuntimeEnvironment.getApplication();
        DataHelper.spUtils.clear(true);
        Configs defaults = new Configs();
        DataHelper.getConfigs().aIsAudit = defaults.aIsAudit;
        DataHelper.getConfigs().aLoginInPrivacy = defaults.aLoginInPrivacy;
    }

    /** Until the next test starts it again, requests to the app server fail. */
    protected static void stopServer() {
        server.stop(0);
        server = null;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next started activity whose component or package is the given name, or null. */
    protected Intent nextStarted(String name) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (name.equals(intent.getPackage()) || intent.getComponent() != null
                    && name.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    protected void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    protected static String token() {
        return DataHelper.spUtils.getString(DataHelper.SP_TOKEN);
    }
}
