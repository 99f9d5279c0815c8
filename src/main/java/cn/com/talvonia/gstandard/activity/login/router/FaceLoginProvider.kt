package cn.com.talvonia.gstandard.activity.login.router

import android.app.Activity

import cn.com.talvonia.gstandard.common.user.StandardRoleBean

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Face sign-in service, looked up at "smg://login/app/faceLoginProvider" (route path
 * /app/faceLoginProvider) by the face login pages.
 */
interface FaceLoginProvider : IProvider {
    /**
     * @function 查询纳税人识别号下的角色列表
     */
    fun getRoleList(activity: Activity, nsrsbh: String, callBack: RoleListCallBack)

    /**
     * @function 刷脸后以选中的角色登录企业
     */
    fun loginCompany(activity: Activity, roleBean: StandardRoleBean, callBack: LoginCallBack)

    /**
     * @function 刷脸后以身份证号登录个人
     */
    fun loginPersonal(activity: Activity, faceLoginBean: FaceLoginBean, callBack: LoginCallBack)

    /**
     * Called when the page that uses the provider is destroyed.
     */
    fun onDestroy()
}
