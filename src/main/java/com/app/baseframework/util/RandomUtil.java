/*
 * Produces random identifiers and bounded random integers from one shared Random.
 */
package com.app.baseframework.util;

import java.util.Random;
import java.util.UUID;

/**
 * 随机值
 */
public class RandomUtil {

    private static final Random mRandom = new Random();

    /**
     * 不带"-"的32位UUID，用作唯一的文件名、分隔符等
     */
    public static String getUnicode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * [min, max]之间的随机整数（包含两端）
     */
    public static int getRandom(int min, int max) {
        // nextInt needs a positive bound, so max must be at least min; for example, (3, 5) gives
        // bound 3 and picks 3, 4 or 5.
        return min + mRandom.nextInt(max - min + 1);
    }
}
