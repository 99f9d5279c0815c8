/*
 * Converts bytes to upper-case hex by table lookup of each nibble; the 0x0F mask undoes sign
 * extension, so byte -1 becomes "FF".
 */
package com.cn.talvonia.hebei.common.utils;

/**
 * 十六进制转换
 */
public class HexUtil {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * 字节数组转为十六进制字符串（大写，每字节两位）
     */
    public static String bytes2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
