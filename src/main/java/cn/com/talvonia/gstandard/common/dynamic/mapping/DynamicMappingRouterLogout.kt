/*
 * Routes dynamic-menu URLs to account logout. fit accepts a URL only if it starts with "smg" and
 * contains both "://" and "/account/logout", and a null URL never fits. doAction always logs an
 * analytics click event first. It then returns false for a logged-out user, or shows a
 * confirmation dialog and returns true.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

/**
* 功能说明 账号管理 退出登录
*/
class DynamicMappingRouterLogout : IDynamicMappingInterceptor() {

    private val RULE_HEAD = "smg"
    private val RULE = "/account/logout"

    override fun fit(url: String?): Boolean {
        return url?.let {
            it.startsWith(RULE_HEAD) and it.contains("://") and it.contains(RULE)
        } ?: false
    }

    override fun doAction(
        context: Context,
        dynamicLayoutContentBean: DynamicLayoutContentBean
    ): Boolean {

        val map = HashMap<String, String>()
        map["itemName"] = dynamicLayoutContentBean.itemName
        map["itemID"] = dynamicLayoutContentBean.itemID
        map["nativeRouterType"] = RULE

        // The event is sent before the login check, so clicks by logged-out users are counted too.
        SMGAnalyticsManager.onEvent(context, "gstandard_click_dynamicMenu_nativeRouter", map)

        if (!UserManager.getInstance().isLoginStatus) return false

        TalvoniaAlertDialog(context, TalvoniaAlertDialog.CONFIRM)
            .setContent("是否退出登录？")
            .setOnTalvoniaDialogClickListener(object :
                TalvoniaAlertDialog.OnTalvoniaDialogClick {
                override fun onClickPositive() {
                    // The listener is an empty object, so nothing runs here once logout is called.
                    GStandardLogoutUtil.logout(context, true, object : GStandardLogoutUtil.ILogoutListener {})
                }

                override fun onClickNegative() {
                }
            }).show()
        // Returns true once show() is called; the user's choice arrives later through the click
        // callbacks.
        return true
    }

}
