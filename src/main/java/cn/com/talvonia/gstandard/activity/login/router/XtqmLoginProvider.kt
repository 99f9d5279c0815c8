package cn.com.talvonia.gstandard.activity.login.router

import android.app.Activity

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Certificate (phone, certificate, PIN) sign-in service, looked up at
 * "smg://login/app/xtqmLoginProvider" (route path /app/xtqmLoginProvider) by XtqmLoginActivity.
 */
interface XtqmLoginProvider : IProvider {
    /**
     * @function 以纳税人识别号、手机号和PIN码登录
     */
    fun login(activity: Activity, xtqmLoginBean: XtqmLoginBean, callBack: LoginCallBack)

    /**
     * @function 根据手机号查询证书列表
     */
    fun queryCertListByPhone(phone: String, callBack: CertListCallBack)
}
