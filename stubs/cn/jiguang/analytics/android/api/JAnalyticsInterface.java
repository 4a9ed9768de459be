/*
 * Stand-in for JAnalytics (an analytics service no registry here serves): once init ran, each
 * event is logged under the tag JAnalytics instead of being sent.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void onEvent(Context context, Event event) {
        if (initialized) Log.i("JAnalytics", "onEvent " + event);
    }
}
