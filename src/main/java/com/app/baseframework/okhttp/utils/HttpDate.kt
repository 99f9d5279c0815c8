package com.app.baseframework.okhttp.utils

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * HTTP日期解析("Date"响应头)
 */
object HttpDate {

    /**
     * The preferred RFC 1123 form first, then the obsolete RFC 850 and asctime forms.
     */
    private val FORMATS = arrayOf(
        "EEE, dd MMM yyyy HH:mm:ss zzz",
        "EEEE, dd-MMM-yy HH:mm:ss zzz",
        "EEE MMM d HH:mm:ss yyyy"
    )

    /**
     * Returns null for null or text in none of the formats.
     */
    fun parse(value: String?): Date? {
        if (value.isNullOrEmpty()) {
            return null
        }
        for (pattern in FORMATS) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.timeZone = TimeZone.getTimeZone("GMT")
            format.isLenient = false
            val position = ParsePosition(0)
            val date = format.parse(value, position)
            if (date != null && position.index == value.length) {
                return date
            }
        }
        return null
    }
}
