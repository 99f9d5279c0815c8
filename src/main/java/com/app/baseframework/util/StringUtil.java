/*
 * Provides null-tolerant string checks and edits: emptiness versus blankness, equality,
 * containment, removal of a substring and taking a right-hand suffix.
 */
package com.app.baseframework.util;

/**
 * 字符串工具：所有方法都可以传入null
 */
public class StringUtil {

    /**
     * null或长度为0时返回true，" "不算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * null、长度为0或只包含空白字符时返回true
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace covers tabs and line breaks but not the non-breaking space,
            // so a string of only non-breaking spaces is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 两个都为null时相等，只有一个为null时不相等
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * str中是否包含searchStr，任一为null时返回false
     */
    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.contains(searchStr);
    }

    /**
     * 删除str中所有的remove，例如 remove("queued", "ue") = "qd"；str或remove为空时原样返回
     */
    public static String remove(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        // String.replace removes non-overlapping matches left to right in one pass, so removing
        // "aa" from "aaa" leaves "a".
        return str.replace(remove, "");
    }

    /**
     * 取str最右边的len个字符，str不足len个字符时返回整个str，len小于0时返回""
     */
    public static String subRight(String str, int len) {
        // A null string stays null rather than becoming "".
        if (str == null) {
            return null;
        }
        if (len < 0) {
            return "";
        }
        if (str.length() <= len) {
            return str;
        }
        // For example, ("abcdef", 2) starts at index 4 and gives "ef", and len 0 reaches this line
        // and gives "".
        return str.substring(str.length() - len);
    }
}
