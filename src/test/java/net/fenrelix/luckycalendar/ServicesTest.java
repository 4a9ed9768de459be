/*
 * Checks three services of the app under Robolectric. Analytics events must reach the JAnalytics
 * log only once privacy consent is recorded. Location must report the GPS fix, and nothing without
 * permission or an enabled provider. Server login must give one token per device and refuse an
 * unknown token. Results are read from ShadowLog entries and from lists that the location and
 * IDataBack callbacks append to. The tests drive TgApplication.instance, TGClient, DataHelper and
 * AnalyticsUtils, and use app and waitFor from AppTestBase.
 */
package net.fenrelix.luckycalendar;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import net.fenrelix.AppTestBase;
import net.fenrelix.answer.TgApplication;
import net.fenrelix.luckycalendar.api.TGClient;
import net.fenrelix.luckycalendar.api.model.IDataBack;
import net.fenrelix.luckycalendar.app.DataHelper;
import net.fenrelix.luckycalendar.model.User;
import net.fenrelix.luckycalendar.utils.AnalyticsUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTestBase {

    /**
     * True when any message logged under the tag JAnalytics equals message exactly; the JAnalytics
     * stub writes such entries only after its init ran.
     */
    private static boolean jAnalyticsLogged(String message) {
        return ShadowLog.getLogsForTag("JAnalytics").stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void analyticsReachJAnalyticsOnlyAfterConsent() {
        TgApplication.instance.initApp();
        AnalyticsUtils.onEvent(app, "lc_test", Collections.singletonMap("from", "test"));
        // The expected text follows the stub's format: "onEvent", the event name, then the extras
        // map, which prints a single entry as {from=test}. Before consent no such entry may exist.
        assertFalse(jAnalyticsLogged("onEvent lc_test {from=test}"));
        DataHelper.setPrivacyAgreed();
        // The same event is sent again after consent, so the only difference between the two
        // assertions is DataHelper.setPrivacyAgreed.
        AnalyticsUtils.onEvent(app, "lc_test", Collections.singletonMap("from", "test"));
        assertTrue(jAnalyticsLogged("onEvent lc_test {from=test}"));
    }

    private static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void locationPrefersGpsAndReportsNothingWithoutPermissionOrProvider() {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // GPS and network get different fixes so the report shows which provider was used; the
        // network fix would print as 1.0,2.0.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 30.5, 120.1));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 1, 2));
        List<String> reported = new ArrayList<>();
        // No location permission is granted yet, so no report is expected.
        TgApplication.instance.startLocation((lat, lng) -> reported.add(lat + "," + lng));
        assertTrue(reported.isEmpty());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission granted but both providers disabled, still nothing is expected.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TgApplication.instance.startLocation((lat, lng) -> reported.add(lat + "," + lng));
        assertTrue(reported.isEmpty());

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        TgApplication.instance.startLocation((lat, lng) -> reported.add(lat + "," + lng));
        // reported collects the callbacks of all three calls, so this single entry also shows that
        // the first two calls reported nothing and the third reported the GPS fix once; 30.5 + ","
        // + 120.1 gives 30.5,120.1.
        assertEquals(Collections.singletonList("30.5,120.1"), reported);
    }

    /**
     * Adapts IDataBack so successes go to the given consumer and each failure is recorded as its
     * code, a space and its message, the form the last assertion compares against.
     */
    private static <T> IDataBack<T> callback(Consumer<T> success, List<String> failures) {
        return new IDataBack<T>() {
            @Override
            public void onSuccess(T data) {
                success.accept(data);
            }

            @Override
            public void onFailure(Throwable error, int code, String message) {
                failures.add(code + " " + message);
            }
        };
    }

    @Test
    public void serverLoginGivesOneUserPerDeviceAndRefusesUnknownToken() throws Exception {
        List<User> users = new ArrayList<>();
        List<String> failures = new ArrayList<>();
        TGClient.userLogin(callback(users::add, failures));
        TGClient.userLogin(callback(users::add, failures));
        // Results arrive through the callbacks, so the test waits until both logins have answered
        // before comparing tokens.
        waitFor(() -> users.size() == 2);
        assertFalse(users.get(0).getToken().isEmpty());
        // Two logins from the same device are expected to share one non-empty token, that is, one
        // user per device.
        assertEquals(users.get(0).getToken(), users.get(1).getToken());

        // A token the server never issued must make userInfo fail with code 401 and message
        // invalid token, which callback records as 401 invalid token.
        DataHelper.saveToken("unknown");
        TGClient.userInfo(callback(users::add, failures));
        waitFor(() -> failures.size() == 1);
        assertEquals("401 invalid token", failures.get(0));
    }
}
