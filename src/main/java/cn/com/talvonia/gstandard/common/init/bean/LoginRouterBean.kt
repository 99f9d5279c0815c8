/*
 * Holds four mutable route strings for login requests and the login page's other route.
 */
package cn.com.talvonia.gstandard.common.init.bean

class LoginRouterBean(var requestLoginCode: String,
                        var requestLoginIdentity: String,
                        var requestLogin: String,
                        var loginPageOtherRouter: String)
