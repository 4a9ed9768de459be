/*
 * Tests Configs rules on a fresh instance: the aWeakUpHour range with both ends inclusive, audit
 * counting only for positive values, and the video icon ratio at its two extremes.
 */
package net.fenrelix.answer.model;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigsTest {
    private final Configs configs = new Configs();

    private boolean inRange(int from, int to) {
        configs.aWeakUpHourFrom = from;
        configs.aWeakUpHourTo = to;
        return configs.inWeakUpTimeRange();
    }

    @Test
    public void weakUpRangeIncludesBothBounds() {
        // Each range touches the current hour at one end or misses it by one hour, which shows
        // that both bounds are inclusive.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        assertTrue(inRange(hour, hour + 1));
        assertTrue(inRange(hour - 1, hour));
        assertFalse(inRange(hour + 1, hour + 2));
        assertFalse(inRange(hour - 2, hour - 1));
    }

    @Test
    public void onlyPositiveAuditCounts() {
        configs.aIsAudit = 0;
        assertFalse(configs.isAudit());
        configs.aIsAudit = 1;
        assertTrue(configs.isAudit());
        configs.aIsAudit = -1;
        assertFalse(configs.isAudit());
    }

    @Test
    public void popVideoIconNeverAtZeroAndAlwaysAtHundred() {
        // Repeated 500 times so that an answer drawn by chance cannot pass by luck.
        for (int i = 0; i < 500; i++) {
            configs.aPopVideoIconRatio = 0;
            assertFalse(configs.showPopVideoIcon());
            configs.aPopVideoIconRatio = 100;
            assertTrue(configs.showPopVideoIcon());
        }
    }
}
