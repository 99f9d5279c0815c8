/*
 * Data class carrying the values of an SMS-code login request; only username and password are
 * non-null, and every other field accepts null.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginSmsCodeRequestBean(
        //手机号
        var username: String,
        //密码
        var password: String,
        //是否发送验证码接口
        var useLateSms: Boolean?,
        var nsrsbh: String?,
        var bsrType: String?,
        var bdgxId: String?,
        var isSensitive: Boolean?,
        var sjhm: String?,
        //图片验证码值
        var captcha: String?
)
