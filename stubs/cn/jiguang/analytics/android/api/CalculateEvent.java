/* Stand-in for JAnalytics (an analytics service no registry here serves): an event with a value. */
package cn.jiguang.analytics.android.api;

public class CalculateEvent extends Event {
    final double value;

    public CalculateEvent(String name, double value) {
        super(name);
        this.value = value;
    }

    @Override
    public String toString() {
        return super.toString() + " value=" + value;
    }
}
