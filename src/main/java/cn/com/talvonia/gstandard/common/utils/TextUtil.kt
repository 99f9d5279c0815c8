/*
 * Shortens text to a length limit and appends "...". handleChineseText counts plain characters,
 * while handleText counts characters below code 128 as 1 and all others as 2.
 */
package cn.com.talvonia.gstandard.common.utils

import android.text.TextUtils

/*
*中英文混合计算
*/
fun handleChineseText(content: String,maxLen:Int): String {
    if (TextUtils.isEmpty(content)) {
        return content
    }
    var content = content
    if (content.length > maxLen) {
        content = content.substring(0, maxLen)
        return content + "..."
    }
    return content
}

fun handleText(content: String,maxLen :Int): String {
    if (TextUtils.isEmpty(content)) {
        return content
    }
    var content = content
    var len = 0
    var end = 0
    for (i in 0 until content.length) {
        if (content[i].toInt() < 128) { // 如果为英文字符，则长度为1
            len += 1
        } else {
            len += 2
        }// 如果为中文或者其他字符，则长度为2
        // end marks where to cut. With maxLen 3, "a中b" reaches 3 at "中", so the result is "a中...".
        // For "中中" the count jumps from 2 to 4, so the cut falls before the second character,
        // giving "中...".
        if (maxLen == len) {
            end = i + 1
        } else if (content[i].toInt() >= 128 && maxLen + 1 == len) {
            end = i
        }
    }
    if (len > maxLen) {
        content = content.substring(0, end)
        return content + "..."
    }
    return content
}
