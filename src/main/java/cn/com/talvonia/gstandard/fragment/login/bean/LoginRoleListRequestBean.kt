/*
 * Single-field data class carrying a non-null nsrsbh for a role-list request.
 */
package cn.com.talvonia.gstandard.fragment.login.bean

data class LoginRoleListRequestBean (var nsrsbh:String)
