/*
 * Handles smg urls that point at the dynamic module's more page. After logging the click, it sends
 * logged-in users to the item's own path. Users who are not logged in go to the login route from
 * the GStandard config.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context
import android.text.TextUtils
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

class DynamicMappingRouterDynamicMore : IDynamicMappingInterceptor() {
    private val REQUEST_CODE_ROUTER_DEFAULT = 37008

    /**
     * RULE_HEAD
     */
    private val RULE_HEAD = "smg"

    /**
     * RULE
     */
    private val RULE = "/dynamicmodule/more"

    /**
     * 规则：dynamicmodule/more
     * 已登录时跳转visitPath 或 path
     * 未登录时跳转登录路由
     */
    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE_HEAD)
                && url.contains("://")
                && url.contains(RULE)
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {
        //此处为添加埋点的动作
        val hashMap = HashMap<String,String>()
        hashMap["itemName"] = dynamicLayoutContentBean.itemName
        hashMap["itemID"] = dynamicLayoutContentBean.itemID
        // Unlike the plain smg router, this event records the matched rule path rather than the
        // scheme.
        hashMap["nativeRouterType"] = RULE
        SMGAnalyticsManager.onEvent(context, "gstandard_click_dynamicMenu_nativeRouter", hashMap)

        var url: String? = null
        // When logged in, visitPath is preferred over path. Otherwise the login route is read from
        // the config, and a null config, router or login leaves url null.
        if (UserManager.getInstance().isLoginStatus) {
            //已登录
            url = if (StringUtil.isEmpty(dynamicLayoutContentBean.visitPath)) dynamicLayoutContentBean.path else dynamicLayoutContentBean.visitPath
        } else {
            //未登录，跳转登录路由
            url = GStandardManager.getConfig()?.router?.login
        }
        // A null or empty url skips routing, yet the method still returns true, so the click
        // counts as handled.
        if (!TextUtils.isEmpty(url)) {
            url?.let {
                SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, it, REQUEST_CODE_ROUTER_DEFAULT, null)
            }
        }
        return true
    }
}
