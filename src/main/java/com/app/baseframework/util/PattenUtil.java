/*
 * Validation and filtering helpers built on java.util.regex; the boolean regex checks use
 * matches(), which requires the whole input to match, and a null input to the regex-based methods
 * throws NullPointerException.
 */
package com.app.baseframework.util;

import com.app.baseframework.util.plugin.IDCard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * desc   :
 * Pattern.DOTALL - 此模式启用后，圆点符号 (.) 可以匹配任何字符 （包括行分隔符）。默认情况下，圆点符号可以匹配除行分隔符以外的任何字符。
 * Pattern.CASE_INSENSITIVE - 匹配时，不区分大小写（在默认情况下，只有通过在模式中包含其内嵌标志表达式 (?i)才可以做到这一点）。指定此标志 可能对性能略有影响。
 * Pattern.MULTILINE - 此模式启用后，脱字符 (^) 可匹配输入字符串中的行终止符之后的位置（以及输入字符串的末尾）和美元符号 ($) 可匹配行终止符之前的位置（以及输入字符串的末尾）。默认情况下，这些表达式 只匹配整个输入的起始处和结尾处。
 */

public class PattenUtil {
    /**
     * 验证手机号码
     */
    public static boolean isMobile(String mobileStr) {
        // Accepts exactly 11 digits starting with 1, for example "13812345678"; spaces, a plus
        // sign or a country prefix fail.
        Pattern p = Pattern.compile("^1[0-9]\\d{9}$");
        Matcher m = p.matcher(mobileStr);
        return m.matches();
    }

    /**
     * 验证邮箱地址
     */
    public static boolean isEmail(String emailStr) {
        Pattern p = Pattern.compile("[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+",
                Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(emailStr);
        return m.matches();
    }

    /**
     * 身份证号验证
     */
    public static boolean isIdCard(String idCardStr) {
        // A blank string returned by IDCard.IDCardValidate counts as valid; any other returned
        // text gives false.
        if (StringUtil.isBlank(IDCard.IDCardValidate(idCardStr))) {
            return true;
        }
        return false;
    }


    /**
     * 过滤中文，英文，数字和下划线
     */
    public static String stringFilter(String content) {
        // Keeps ASCII letters, digits, underscore and CJK ideographs in the range u4e00 to u9fa5;
        // for example "a-b 中!" becomes "ab中".
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\u4e00-\u9fa5_]");
        Matcher matcher = pattern.matcher(content);
        return matcher.replaceAll(""); // 除去非法字符
    }

    /**
     * 状姓名是否含有特殊符号
     */
    public static boolean isUsername(String username) {
        // Allows letters, CJK ideographs, the middle dot and an apostrophe, but no digits or
        // spaces.
        Pattern p = Pattern.compile("[a-zA-Z\u4e00-\u9fa5\u00b7']+$");
        Matcher m = p.matcher(username);
        return m.matches();
    }

    /**
     * 过滤html相关
     */
    public static String htmlFilter(String htmlStr) {
        // Removes anything between angle brackets; entities such as &amp; are kept as they are.
        String regEx_html = "<[^>]+>";
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签
        return htmlStr.trim();
    }

    /**
     * 请输入15位以上纸质营业执照编号
     */
    public static boolean isCompanyNum(String companyNum) {
        // Accepts 15 to 20 ASCII letters or digits and nothing else.
        Pattern p = Pattern.compile("[a-zA-Z0-9]{15,20}+$");
        Matcher m = p.matcher(companyNum);
        return m.matches();
    }
}
