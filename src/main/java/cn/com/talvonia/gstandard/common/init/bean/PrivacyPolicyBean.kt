/*
 * Carries the privacy dialog's texts and links as a Serializable object. Each highlight setter
 * also derives a web title with 《 and 》 removed, so a later direct write to a title field replaces
 * that derived value.
 */
package cn.com.talvonia.gstandard.common.init.bean

import java.io.Serializable

/**
 * @description：隐私协议的相关数据：文字、对应链接
 */
class PrivacyPolicyBean(privacyPolicyStr: String) : Serializable {

    var title: String = "温馨提示"

    var agreeText: String = "同意"
    var disagreeText: String = "退出"

    // 隐私协议里面的重点，比如：《服务协议》
    var privacyPolicyHighLightStr: String? = null
        set(value) {
            // Assigning null also resets the web title to null.
            this.privacyPolicyWebTitle = replaceMark(value)
            field = value
        }
    // 隐私协议里面的重点，比如：《隐私协议》
    var userAgreementHighLightStr: String? = null
        set(value) {
            this.userAHighLightWebTitle = replaceMark(value)
            field = value
        }

    // 隐私协议的主要内容
    val privacyPolicyStr = privacyPolicyStr

    // 重点文字去掉书名号后的网页标题
    var privacyPolicyWebTitle: String? = null
    // 重点文字去掉书名号后的网页标题
    var userAHighLightWebTitle: String? = null

    // 隐私协议里面的链接内容，比如：隐私协议里面的《使用协议》
    var privacyPolicyHighLightUrl: String? = null
    // 隐私协议里面的链接内容，比如：隐私协议里面的《注册协议》
    var userAgreementHighLightUrl: String? = null

    /**
     * Removes every 《 and 》, so 《服务协议》 becomes 服务协议.
     */
    private fun replaceMark(text: String?): String? {
        return text?.replace("《", "")?.replace("》", "")
    }
}
