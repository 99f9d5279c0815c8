/*
 * Validates a resident ID number in a fixed order and returns the message for the first check that
 * fails, or an empty string when all pass. The input is trimmed and upper-cased, and its length
 * picks the 15- or 18-character layout. Digits, birth date and province prefix are then tested,
 * and for 18 characters also the weighted check character. Birth dates must parse strictly, have a
 * year of 1900 or later and not lie in the future.
 */
package com.app.baseframework.util.plugin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 居民身份证号码校验（GB 11643）：15位或18位，地区码、出生日期、18位的校验码
 */
public class IDCard {

    /** 前两位：省级行政区代码 */
    private static final Set<String> AREA_CODES = new HashSet<>(Arrays.asList(
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82", "91"));

    /** 前17位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** 加权和模11对应的校验码 */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 校验身份证号码
     *
     * @return 有效时返回""，否则返回错误说明
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null) {
            return "身份证号码不能为空";
        }
        // Upper-casing lets a lowercase x match the 'X' check character.
        String id = idCard.trim().toUpperCase(Locale.ROOT);
        String body;
        if (id.length() == 18) {
            body = id.substring(0, 17);
        } else if (id.length() == 15) {
            body = id;
        } else {
            return "身份证号码长度应该为15位或18位";
        }
        // For 18 characters only the first 17 must be digits; the last one is judged by the
        // check-code comparison.
        if (!body.matches("\\d+")) {
            return id.length() == 18 ? "身份证号码前17位应该都为数字" : "身份证号码应该都为数字";
        }
        // A 15-digit number carries a six-digit date without the century, so characters 7 to 12
        // are prefixed with "19" to form yyyyMMdd.
        String birthday = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isValidBirthday(birthday)) {
            return "身份证号码中的出生日期无效";
        }
        if (!AREA_CODES.contains(id.substring(0, 2))) {
            return "身份证号码中的地区编码错误";
        }
        if (id.length() == 18 && id.charAt(17) != getCheckCode(body)) {
            return "身份证号码的校验码错误";
        }
        return "";
    }

    private static boolean isValidBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Non-lenient parsing rejects month 13 or day 31 in a 30-day month, instead of rolling
        // over into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
            return date != null && year >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    private static char getCheckCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Subtracting '0' turns each digit character into its value, so '7' contributes 7
            // times its weight.
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 46 gives 46 % 11 = 2, so the expected last character is
        // 'X'.
        return CHECK_CODES[sum % 11];
    }
}
