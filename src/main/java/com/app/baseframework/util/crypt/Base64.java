/*
 * Thin wrapper over the Android Base64 codec with fixed flags.
 */
package com.app.baseframework.util.crypt;

/**
 * Base64编码/解码（标准字母表，带"="补齐，不换行）
 */
public class Base64 {

    /**
     * 字节编码为Base64字符串
     */
    public static String encodeBytes(byte[] source) {
        // NO_WRAP omits the line breaks that DEFAULT would insert every 76 characters; for
        // example, 3 bytes encode to 4 characters.
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * Base64字符串解码为字节，字符串中的换行等空白被忽略；不是合法的Base64时抛出IllegalArgumentException
     */
    public static byte[] decode(String source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }
}
