/*
 * Serves the demo login screen as both router and presenter. Each request method stores its
 * arguments and callback in fields, sets `type` to mark which request is pending, then calls
 * `getRsaPublicKey`. That call goes straight to `iRsaPublicKeySuccess`, which builds a result for
 * the pending `type`. The result passes through the `i...Success` methods to the callback stored
 * for that request, and `iRsaPublicKeyFailure` routes errors the same way. `type` and the
 * callbacks are single shared fields, so a result is always matched against whatever the last
 * request set. The class also opens web pages for register and forgot-password links and runs the
 * agreement query-then-save flow.
 */
package cn.com.talvonia.gstandard.demo.activity.login.imps

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.xyqd.AgreeCallBack
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.common.xyqd.UiCallBack
import cn.com.talvonia.gstandard.demo.activity.login.define.IPresenterLoginDemo
import cn.com.talvonia.gstandard.demo.activity.web.DemoWebActivity
import cn.com.talvonia.gstandard.demo.common.user.bean.DemoAccountBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRouter
import cn.com.talvonia.gstandard.fragment.login.router.IStandardXyqdCallback

import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.configlibrary.OnlineConfigBean

import org.json.JSONObject

class CtrlLoginDemoImp : IStandardLoginRouter, IPresenterLoginDemo {

    private var loginCallback: IStandardLoginCallback? = null
    private var loginCodeCallback: IStandardLoginCodeCallback? = null
    private var roleListCallback: IStandardLoginRoleListCallback? = null

    private var loginRequestBean: LoginRequestBean? = null
    private var smsCodeRequestBean: LoginSmsCodeRequestBean? = null
    private var roleListRequestBean: LoginRoleListRequestBean? = null

    private var loginType = ""//区分个人和企业
    private var codeType = ""//区分验证码类型
    private var pageType = ""//区分页面类型

    /**
     * These values are stored in `type` to record which request is waiting for the public key. The
     * initial -1 matches none of them, so a key result that comes before any request does nothing.
     */
    private val TYPE_ROLE_LIST: Int = 1
    private val TYPE_CODE_SMS: Int = 2
    private val TYPE_CODE_IMAGE: Int = 3
    private val TYPE_LOGIN: Int = 4

    private var type = -1

    private var preLoginId: String = ""

    /**
     * 以下接口中，比如个人登录，异步获取验证码、登录、获取角色列表，1：获取公钥 2：调用相关请求 3：返回数据
     * 所以需要前端保存相关操作，用一个变量type标识，在获取公钥的时候用type值来判断下一个请求。
     */

    /**
     * 获取验证码
     * @param loginType  登录类型: 自然人：personal ； 企业：enterprise
     * @param codeType  验证码类型: 图形验证码：image ; 短信验证码：sms
     */
    override fun requestLoginCode(
        loginType: String,
        codeType: String,
        smsCodeRequestBean: LoginSmsCodeRequestBean?,
        loginCodeCallback: IStandardLoginCodeCallback?
    ) {
        this.loginType = loginType
        this.codeType = codeType
        this.smsCodeRequestBean = smsCodeRequestBean
        this.loginCodeCallback = loginCodeCallback


        // A `codeType` other than sms or image leaves `type` unchanged and starts no request, so
        // the stored callback gets no reply from this call.
        if (codeType == "sms") {
            type = TYPE_CODE_SMS
            getRsaPublicKey()
        } else if (codeType == "image") {
            type = TYPE_CODE_IMAGE
            getRsaPublicKey()
        }
    }

    /**
     *  获取协议
     */
    override fun onXyqdEvent(
        context: Context,
        util: GstandardAgreementUtil2,
        loginType: String,
        loginRequestBean: LoginRequestBean,
        xyqdCallback: IStandardXyqdCallback
    ) {
        // The UI callback is set before `queryAgreement` so that loading and failure events during
        // the query reach `xyqdCallback`. A failure ends the flow with `onComplete` rather than an
        // error.
        util.setUiCallBack(object : UiCallBack {
            override fun onAgreementLoading(showLoading: Boolean) {
                xyqdCallback.showLoading(showLoading)
            }

            override fun onAgreementFailure(actionType: Int, code: String?, msg: String?) {
                xyqdCallback.onComplete()
            }

        })
        var listUrl = ""
        // Enterprise queries also pass `bsrType` and `bdgxId` from the request bean. Any
        // `loginType` other than enterprise, not only personal, uses the natural-person token.
        listUrl = if (loginType == "enterprise") {
            "/yhzx-web/api/xyxx/list?DZSWJ_TGC=" + "企业tgc" + "&bsrType=" + loginRequestBean.bsrType + "&bdgxId=" + loginRequestBean.bdgxId
        } else {
            "/yhzx-web/api/xyxx/list?DZSWJ_TGC=" + "自然人tgc"
        }
        // The lambda receives the queried agreement, which may be null. Its `xyUuid` and `xyDm`
        // become the JSON body that `handleAgreement` posts to the temporary save URL.
        util.queryAgreement(listUrl, "02") {
            val saveUrl: String
            saveUrl = if (loginType == "enterprise") {
                "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=" + "企业tgc"
            } else {
                "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=" + "自然人tgc"
            }
            val jsonObject = JSONObject()
            jsonObject.put("xyUuid", it?.xyUuid)
            jsonObject.put("xyDm", it?.xyDm)
            util.handleAgreement(context, saveUrl, jsonObject, it, false, object :AgreeCallBack{
                override fun onDisagree(xyqdBean: XyqdBean?) {
                }

                // Only agreeing ends the flow with `onComplete`.
                override fun onAgree(xyqdBean: XyqdBean?) {
                    xyqdCallback.onComplete()
                }
            })
        }
    }


    /**
     * 请求角色列表
     * @param loginType  登录类型: 自然人：personal ； 企业：enterprise
     * @param roleListRequestBean 接口请求参数
     */
    override fun requestLoginRoleList(
        loginType: String,
        roleListRequestBean: LoginRoleListRequestBean,
        roleListCallback: IStandardLoginRoleListCallback?
    ) {
        // `loginType` is not stored here, so the field keeps the value from the last code, login
        // or router call.
        this.roleListRequestBean = roleListRequestBean
        this.roleListCallback = roleListCallback
        type = TYPE_ROLE_LIST
        getRsaPublicKey()
    }

    /**
     * 登录
     * @param loginType  登录类型: 自然人：personal ； 企业：enterprise
     * @param loginRequestBean 接口请求参数
     */
    override fun requestLogin(
        loginType: String,
        loginRequestBean: LoginRequestBean,
        loginCallback: IStandardLoginCallback?
    ) {
        this.loginType = loginType
        this.loginRequestBean = loginRequestBean
        this.loginCallback = loginCallback

        type = TYPE_LOGIN
        getRsaPublicKey()
    }

    override fun loginPageOtherRouter(
        loginType: String,
        routerType: String,
        title: String,
        context: Context
    ) {
        this.loginType = loginType
        // Only enterprise offers the dynamic-router entry. An unmatched `loginType` or
        // `routerType` opens nothing. Each register and forgot-password key is the online config
        // key that `openWeb` looks up.
        if (loginType == "enterprise") {
            if (routerType == "register") {
                openWeb(context, title, "https://www.baidu.com", "companyRegister")
            } else if (routerType == "forgetPwd") {
                openWeb(context, title, "https://www.baidu.com", "companyForgetPwd")
            }else if(routerType == SMGRouterBox.SMGDynamicRouter){
                GStandardRouterUtil.openRouter(context, "", "smgshtax://smgdynamic/xtqm/login", false)
            }
        } else if (loginType == "personal") {
            if (routerType == "register") {
                openWeb(context, title, "https://www.baidu.com", "personRegister")
            } else if (routerType == "forgetPwd") {
                openWeb(context, title, "https://www.baidu.com", "personForgetPwd")
            }
        }
        return
    }

    override fun isInterceptSelectedRole(
        context: Context,
        selectedRole: StandardRoleBean
    ): Boolean? {
        // Never intercepts: every selected role gets false.
        return false
    }

    private fun openWeb(context: Context, title: String, defaultUrl: String, key: String) {
        // Starts from `defaultUrl`. An online config entry whose key equals `key` replaces it, and
        // because the loop does not stop early, the last matching entry wins when keys repeat.
        var url = defaultUrl

        // 在线配置中有对应key时，使用配置的地址
        var onlineConfigs: List<OnlineConfigBean>? = GStandardManager.getOnlineConfigs()

        if (null != onlineConfigs) {
            for (item in onlineConfigs) {
                if (TextUtils.equals(key, item.onlineParamKey)) {
                    url = item.onlineParamValue
                }
            }
        }

        // A non-empty URL has its `#serveraddress#` marker replaced by the environment base URL,
        // so `"#serveraddress#/reg"` becomes the base URL followed by `"/reg"`. An empty URL skips
        // this step and is passed on unchanged.
        if (!TextUtils.isEmpty(url)) {
            val replaceUrl = GStandardConstantValue.EnvironmUrl.getBaseUrl()
            url = url?.replace("#serveraddress#", replaceUrl)!!
        }
        val acBean = AcSwitchBean.obtain(context).addActivity(
            DemoWebActivity::class.java
        ).addBundle(Bundle().apply {
            // `DemoWebActivity` receives the page title and final URL through these two extras.
            putString("title", title)
            putString("url", url)
        })
        SwitchController.switchActivity(
            acBean
        )
    }

    override fun init(context: Context) {
    }

    /**
     * No key is actually fetched: the success handler runs at once on the same thread, so it
     * always dispatches on the `type` that the calling request method has just set.
     */
    private fun getRsaPublicKey() {//获取公钥
        iRsaPublicKeySuccess()
    }

    override fun iRsaPublicKeySuccess() {
        try {
            when (type) {
                TYPE_LOGIN -> {//登录
                }
                TYPE_ROLE_LIST -> {//获取角色列表，此处为模拟数据
                    // Twelve fixed roles, with second-argument ids 1 to 6 used twice each. The
                    // eighth argument is null for the first four and N, N, N, N, D, Y, X and empty
                    // for the rest. The ninth is null, text or empty. The whole list goes to
                    // `requestLoginRoleListSuccess` in one call.
                    var list: ArrayList<StandardRoleBean> = ArrayList<StandardRoleBean>()
                    list.add(StandardRoleBean("", "1", "姓名1", "", "15500000001", "15500000001", "1", null,null))
                    list.add(StandardRoleBean("", "2", "姓名2", "", "15500000002", "15500000002", "1", null,null))
                    list.add(StandardRoleBean("", "3", "姓名3", "", "15500000003", "15500000003", "1", null,null))
                    list.add(StandardRoleBean("", "4", "姓名4", "", "15500000004", "15500000004", "1", null,null))
                    list.add(StandardRoleBean("", "5", "姓名5", "", "15500000005", "15500000005", "1", "N","身份未实名"))
                    list.add(StandardRoleBean("", "6", "姓名6", "", "15500000006", "15500000006", "1", "N","身份未实名"))
                    list.add(StandardRoleBean("", "1", "姓名7", "", "15500000007", "15500000007", "1", "N",""))
                    list.add(StandardRoleBean("", "2", "姓名8", "", "15500000008", "15500000008", "1", "N",null))
                    list.add(StandardRoleBean("", "3", "姓名9", "", "15500000009", "15500000009", "1", "D","大厅实名"))
                    list.add(StandardRoleBean("", "4", "姓名10", "", "15500000010", "15500000010", "1", "Y","大厅实名"))
                    list.add(StandardRoleBean("", "5", "姓名11", "", "15500000011", "15500000011", "1", "X",""))
                    list.add(StandardRoleBean("", "6", "姓名12", "", "15500000012", "15500000012", "1", "",null))
                    iLoginRoleListSuccess(list)
                }
                TYPE_CODE_SMS -> {
                    // The SMS branch passes no data; the callback is only told that the code was
                    // sent.
                    iSmsCodeSuccess()
                }
                TYPE_CODE_IMAGE -> {
                    iImageCodeSuccess("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1588064449576&di=752980756f10f4e050742577036ac7ca&imgtype=0&src=http%3A%2F%2Fwww.zlcool.com%2Fd%2Ffile%2F2013%2F06%2F23%2Fd14f62ff81e6efc58b202a510a2b3f90.png")
                }
            }
        } catch (e: Exception) {
            // Any exception while building a result is printed and not rethrown, so neither a
            // success nor a failure callback runs for that request.
            e.printStackTrace()
        }
    }


    override fun iRsaPublicKeyFailure(message: String) {
        // Failures are routed by the same `type` value. Both code types go to `iLoginCodeFailure`,
        // and while `type` is still -1 the message is dropped.
        when (type) {
            TYPE_LOGIN -> {
                iLoginFailure(message)
            }
            TYPE_ROLE_LIST -> {
                iLoginRoleListFailure(message)
            }
            TYPE_CODE_SMS -> {
                iLoginCodeFailure(message)
            }
            TYPE_CODE_IMAGE -> {
                iLoginCodeFailure(message)
            }
        }
    }


    override fun iLoginRoleListSuccess(roleList: ArrayList<StandardRoleBean>) {
        // With no stored role-list callback the list is discarded.
        roleListCallback?.requestLoginRoleListSuccess(roleList)
    }

    override fun iLoginRoleListFailure(message: String) {
        // Each failure method shows the message as a toast before signalling failure. If no
        // callback is stored, both calls are skipped.
        roleListCallback?.showToast(message)
        roleListCallback?.requestLoginRoleListFailure()
    }


    override fun iSmsCodeSuccess() {
        loginCodeCallback?.requestLoginSmsCodeSuccess()
    }

    override fun iImageCodeSuccess(imageUrl: String) {
        loginCodeCallback?.requestLoginImageCodeSuccess(imageUrl)
    }

    override fun iLoginCodeFailure(message: String) {
        loginCodeCallback?.showToast(message)
        loginCodeCallback?.requestLoginCodeFailure()
    }

    override fun iLoginSuccess(account: DemoAccountBean) {
        // Only an account with `ssoLoginInfo` counts as a success. Otherwise it becomes a login
        // failure with a fixed message, reaching the login callback as a toast plus
        // `requestLoginFailure`.
        if (account != null && account.ssoLoginInfo != null) {
            // The account is saved to `UserManager` before the callback, so the logged-in user and
            // current company are already set when `requestLoginSuccess` runs.
            saveLoginSuccessData(account)

            var loginResponse: LoginResponseBean? = null

            // `username` and `nsrsbh` come from the last stored login request. If `requestLogin`
            // was never called, the callback receives a null response.
            if (loginRequestBean != null) {
                loginResponse = LoginResponseBean(
                    loginRequestBean!!.username,
                    loginRequestBean!!.nsrsbh,
                    account.dzswj_tgc,
                    account.ssoLoginInfo.userType,
                    account.identityCardNo,
                    account.currentCompany?.shxydm,
                    account.currentCompany?.swjgDm
                )
            }

            loginCallback?.requestLoginSuccess(loginResponse)
        } else {
            iLoginFailure("数据有误")
        }
    }

    private fun saveLoginSuccessData(account: DemoAccountBean?) {
        if (account != null) {
            // The company is set separately from the login, using the `currentCompany` carried by
            // the same account.
            UserManager.getInstance().setLogin(account)
            UserManager.getInstance().setCurrentCompany(account.currentCompany)
        }
    }


    override fun iLoginFailure(message: String) {
        loginCallback?.showToast(message)
        loginCallback?.requestLoginFailure()
    }


}
