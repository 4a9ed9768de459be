/*
 * Sends app usage events to the analytics SDKs JAnalyticsInterface and MobclickAgent, but only
 * once DataHelper.hasPrivacyAgreed() returns true. Every method checks that flag first and returns
 * silently without it. Count events go to both SDKs, while calculate events carrying a numeric
 * value go only to JAnalyticsInterface. The String overloads build the event object and delegate
 * to onJgEvent or onCalculateEvent(CalculateEvent), which check consent again.
 */
package net.fenrelix.luckycalendar.utils;

import android.content.Context;

import cn.jiguang.analytics.android.api.CalculateEvent;
import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import net.fenrelix.luckycalendar.app.DataHelper;

public class AnalyticsUtils {
    public static void onEvent(Context context, String event) {
        if (!DataHelper.hasPrivacyAgreed()) {
            return;
        }

        // The same event name is reported to both SDKs, once as a count event and once through
        // MobclickAgent.
        onJgEvent(context, new CountEvent(event));
        MobclickAgent.onEvent(context, event);
    }

    public static void onEvent(Context context, String event, Map<String, String> extra) {
        if (!DataHelper.hasPrivacyAgreed()) {
            return;
        }

        CountEvent jgEvent = new CountEvent(event);
        // A null map is allowed; the count event is then sent without extras.
        if (extra != null) {
            jgEvent.addExtMap(extra);
        }
        onJgEvent(context, jgEvent);
        MobclickAgent.onEvent(context, event, extra);
    }

    /**
     * Lowest-level count sender; it repeats the consent check so direct callers are gated too.
     */
    public static void onJgEvent(Context context, CountEvent event) {
        if (!DataHelper.hasPrivacyAgreed()) {
            return;
        }

        JAnalyticsInterface.onEvent(context, event);
    }

    public static void onCalculateEvent(Context context, String event,double value) {
        if (!DataHelper.hasPrivacyAgreed()) {
            return;
        }

        // For example ("share", 3.5) becomes CalculateEvent("share", 3.5); MobclickAgent receives
        // nothing for calculate events.
        onCalculateEvent(context, new CalculateEvent(event, value));
    }

    public static void onCalculateEvent(Context context, String event, double value, Map<String, String> extra) {
        if (!DataHelper.hasPrivacyAgreed()) {
            return;
        }

        CalculateEvent jgEvent = new CalculateEvent(event, value);
        if (extra != null) {
            jgEvent.addExtMap(extra);
        }
        onCalculateEvent(context, jgEvent);
    }

    /**
     * Lowest-level calculate sender, gated on consent like the others.
     */
    public static void onCalculateEvent(Context context, CalculateEvent event) {
        if (!DataHelper.hasPrivacyAgreed()) {
            return;
        }

        JAnalyticsInterface.onEvent(context, event);
    }
}
