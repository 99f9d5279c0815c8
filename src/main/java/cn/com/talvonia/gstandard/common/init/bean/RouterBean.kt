/*
 * Holds route strings, nullable only for face, with login module routes nested in a
 * LoginRouterBean.
 */
package cn.com.talvonia.gstandard.common.init.bean

class RouterBean(var mainPage: String, var login: String,
                 var logout: String, var web: String,
                 var loginRequest: String, var face: String?,
                 var loginModule:LoginRouterBean)
