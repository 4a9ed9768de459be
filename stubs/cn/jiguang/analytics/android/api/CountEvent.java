/* Stand-in for JAnalytics (an analytics service no registry here serves): a counted event. */
package cn.jiguang.analytics.android.api;

public class CountEvent extends Event {
    public CountEvent(String name) {
        super(name);
    }
}
