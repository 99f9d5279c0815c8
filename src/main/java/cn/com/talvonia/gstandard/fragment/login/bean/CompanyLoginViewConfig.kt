/*
 * Serializable holder of a password hint and view routing mappings, both empty by default.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

import java.io.Serializable

class CompanyLoginViewConfig :Serializable{
    var pwdHint:String=""

    /****************************** 密码登录视图路由处理 */
    var mapper:MutableList<ViewRouterTypeMapping> = arrayListOf()

}
