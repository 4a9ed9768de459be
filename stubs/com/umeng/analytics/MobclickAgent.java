/*
 * Stand-in for Umeng's MobclickAgent (an analytics service). The registry's com.umeng.umsdk:common
 * does not load under Robolectric (its bytecode fails verification), so each event is logged under
 * the tag Umeng instead of being sent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        Log.i("Umeng", "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("Umeng", "onEvent " + eventId + " " + map);
    }
}
