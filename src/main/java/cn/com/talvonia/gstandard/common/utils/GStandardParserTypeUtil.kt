/*
 * Appends the logged-in user's token to a URL as a DZSWJ_TGC parameter, placed before any
 * fragment. When the user is logged out, the URL is returned unchanged.
 */
package cn.com.talvonia.gstandard.common.utils

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

object GStandardParserTypeUtil {
    /**
     * 登录状态下把TGC参数追加到url之后
     */
    fun parserTgcPath(source: String): String {
        return if (UserManager.getInstance().isLoginStatus) {
            parserTgcPath(source, UserManager.getInstance().token)
        } else {
            source
        }
    }

    /**
     * 追加TGC参数
     */
    fun parserTgcPath(source: String, tgc: String): String {
        // Example: source "a/b?x=1#top" with tgc "t" gives "a/b?x=1&DZSWJ_TGC=t#top".
        return if (source.contains("?")) {
            parserPath(source, "&DZSWJ_TGC=" + tgc)
        } else {
            parserPath(source, "?DZSWJ_TGC=" + tgc)
        }
    }

    /**
     *
     * 具体的路径组装
     */
    fun parserPath(source: String, added: String): String {
        if (source.contains("#")) {
            val splits = source.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // With more than one "#", or a trailing "#" that leaves one part, the text is appended
            // at the very end instead.
            if (splits.size == 2) {
                return splits[0] + added + "#" + splits[1]
            }
        }
        return source + added
    }

}
