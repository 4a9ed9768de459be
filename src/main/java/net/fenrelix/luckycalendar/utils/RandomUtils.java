/*
 * One shared Random draws ints in [min, max). For example, randomInt(3, 6) gives 3, 4 or 5.
 */
package net.fenrelix.luckycalendar.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    /**
     * min is inclusive, max exclusive.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }
}
