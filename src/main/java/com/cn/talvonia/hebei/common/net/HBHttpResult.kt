/*
 * Holds the outer envelope the platform returns, whose payload may arrive in either value or data,
 * with getters that substitute fallbacks for missing fields.
 */
package com.cn.talvonia.hebei.common.net

/**
 *平台数据模型 (服务器/宿主容器/服务中心  返回给服务模块的  最外层格式数据)
 */
data class HBHttpResult<T>(
    val value: T?,
    val data: T?,
    val message: String? = null,
    val success: Boolean,
    val msgCode:String?=null,
) {

    /**
     * 真实result
     */
    fun getRealData() : T? {
        // value wins over data whenever it is non-null; if both are null the result is null.
        if (value != null) {
            return value
        } else {
            return data
        }
    }

    /**
     * 真实返回描述
     */
    fun getRealMessage() :String {
        // A null message becomes "", so callers never receive null; getRealCode treats msgCode the
        // same way.
        return if (message != null) {
            message!!
        } else {
            ""
        }
    }

    /**
     * 真实返回code
     */
    fun getRealCode() : String {
        return if (msgCode != null) {
            msgCode!!
        } else {
            ""
        }
    }

}
