/*
 * Both public methods feed convert, which walks the text one char at a time; the only difference
 * between them is whether it keeps each whole reading or just its first letter.
 */
package cn.com.talvonia.gstandard.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（基于pinyin4j）：小写、不带声调，非汉字原样保留。
 * A character with several readings takes the first one.
 */
public class Pinyin4jUtil {

    /**
     * WITH_V writes ü as v, so 绿 comes out as "lv"; a new format is built for each convert call.
     */
    private static HanyuPinyinOutputFormat getFormat() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * 全拼，例如 "发票" 得到 "fapiao"
     */
    public static String getPingYin(String src) {
        return convert(src, false);
    }

    /**
     * 首字母，例如 "发票" 得到 "fp"
     */
    public static String getFirstSpellPinYin(String src) {
        return convert(src, true);
    }

    /**
     * Null gives ""; otherwise each char adds one piece, e.g. "发票A" in first-letter mode adds "f",
     * then "p", then keeps 'A' unchanged, giving "fpA".
     */
    private static String convert(String src, boolean firstSpell) {
        if (src == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = getFormat();
        StringBuilder sb = new StringBuilder();
        for (char c : src.toCharArray()) {
            String[] pinyins = null;
            try {
                // pinyin4j returns null for a non-Chinese char, which sends it to the else branch;
                // the exception only comes from a bad format combination and is just logged.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // The length check keeps substring(0, 1) from failing on an empty reading.
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                sb.append(firstSpell ? pinyins[0].substring(0, 1) : pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
