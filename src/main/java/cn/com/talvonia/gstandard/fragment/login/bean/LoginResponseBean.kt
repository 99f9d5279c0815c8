/*
 * Mutable data class holding a login result with identity, tax and routing fields.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginResponseBean(var username:String,//用户名
                             var nsrsbh: String?,//纳税人识别号
                             var dzswj_tgc:String,
                             var userType: String,//用户类型
                             var sfzjhm: String?,//身份证号
                             var shxydm: String?,//社会信用代码
                             var swjgDm: String?,
                             var routerAfterLogin:String?=null) { //登录成功后跳转地址
    /**
     * These body properties start null and are left out of equals, hashCode, toString and copy.
     */
    var roleId: String? = null
    var zzsnsrlx: String?=null
    var djxh:String?=null
}
