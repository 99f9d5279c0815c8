/*
 * Server reply envelope with a value, success flag and optional message and code; realMessage and
 * realCode turn null into empty strings.
 */
package cn.com.talvonia.gstandard.common.net

data class HttpResult<out T>(
        val value: T,
        val message: String? = null,
        val success: Boolean,
        val msgCode: String? = null
) {
    val realMessage: String
        get() {
            return message ?: ""
        }
    val realCode: String
        get() {
            return msgCode ?: ""
        }
}
