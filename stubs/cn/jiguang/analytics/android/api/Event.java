/* Stand-in for JAnalytics (an analytics service no registry here serves): what events share. */
package cn.jiguang.analytics.android.api;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
    final String name;
    final Map<String, String> extras = new HashMap<>();

    Event(String name) {
        this.name = name;
    }

    public Event addExtMap(Map<String, String> extMap) {
        extras.putAll(extMap);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + extras;
    }
}
