/*
 * Formats the current moment as a 14-digit timestamp string, using the default locale and time
 * zone.
 */
package com.app.baseframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间
 */
public class DateUtil {

    /**
     * 当前时间，格式yyyyMMddHHmmss（可用于文件名），例如 20240131235959
     */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}
