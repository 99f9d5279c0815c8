/*
 * Mutable data class bundling login inputs such as identity, password, optional SMS or captcha
 * codes, and channel and solution ids.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

/**
 * Only username, password, channelId and solutionId are non-null; every other field may be null.
 */
data class LoginRequestBean(var nsrsbh: String?,
                            var username: String,
                            var password: String,
                            var smsCode:String?,
                            var captcha: String?,
                            var channelId: String,
                            var solutionId: String,
                            var isSensitive: Boolean?,
                            var sign: String?,
                            var sjhm: String?,//手机号
                            var bsrType: String?,//办税人类型
                            var bdgxId: String?)//绑定关系id
