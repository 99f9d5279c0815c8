/*
 * Handles dynamic-layout menu items whose url uses the smg scheme. doAction first logs an
 * analytics click event, then hands the item's route to the router box. It returns true whether or
 * not a route was found, so the item always counts as handled.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

class DynamicMappingRouter : IDynamicMappingInterceptor() {
    private val REQUEST_CODE_ROUTER_DEFAULT = 37008

    /**
     * RULE_HEAD
     */
    private val RULE = "smg"

    /**
     * 路由地址规则：smg://xxxxx/xxxx
     *
     * @return true 拦截成功
     */
    override fun fit(url: String?): Boolean {
        return url != null && url.startsWith(RULE)
                && url.contains("://") //支持smg://aa.bb.cc的跳转
    }

    override fun doAction(context: Context, dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {
        //此处为添加埋点的动作
        val hashMap = HashMap<String,String>()
        hashMap["itemName"] = dynamicLayoutContentBean.itemName
        hashMap["itemID"] = dynamicLayoutContentBean.itemID
        hashMap["nativeRouterType"] = RULE
        SMGAnalyticsManager.onEvent(context, "gstandard_click_dynamicMenu_nativeRouter", hashMap)

        // visitPath is used when it is not empty; otherwise path is used. A blank result skips
        // routing, but the method still returns true.
        var url = if (StringUtil.isEmpty(dynamicLayoutContentBean.visitPath)) dynamicLayoutContentBean.path else dynamicLayoutContentBean.visitPath
        if (!StringUtil.isBlank(url)) {
            SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, url, REQUEST_CODE_ROUTER_DEFAULT, null)
        }
        return true
    }
}
