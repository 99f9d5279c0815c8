/*
 * Handles smg urls that contain funclocation. It logs the click, then posts a CheckTabEvent on the
 * default EventBus instead of navigating. The business type and target data id come from the query
 * string of visitPath, or of path when visitPath is empty.
 */
package cn.com.talvonia.gstandard.common.dynamic.mapping

import android.content.Context
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.common.event.CheckTabEvent
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor
import org.simple.eventbus.EventBus

class DynamicMappingRouterFuncLocation : IDynamicMappingInterceptor() {

    /**
     * RULE_HEAD
     */
    private val RULE_HEAD = "smg"

    /**
     * RULE
     */
    private val RULE = "funclocation"

    /**
     * 路由地址规则：smg://xxxxx/xxxx，且包含funclocation
     *
     * @return true 拦截成功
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
        hashMap["nativeRouterType"] = RULE
        SMGAnalyticsManager.onEvent(context, "gstandard_click_dynamicMenu_nativeRouter", hashMap)

        val path = if (StringUtil.isEmpty(dynamicLayoutContentBean.visitPath)) dynamicLayoutContentBean.path else dynamicLayoutContentBean.visitPath
        // A key that is missing from the query yields an empty string, which is posted as it is.
        val businessType = getValueByName(path, KEY_BUSINESS_TYPE)
        val targetdataid = getValueByName(path, KEY_TARGET_DATAID)
        EventBus.getDefault().post(CheckTabEvent(businessType, targetdataid))
        return true
    }

    /**
     * 获取指定参数的值
     */
    private fun getValueByName(url: String, name: String): String {
        var result = ""
        // With no ?, indexOf returns -1, so substring(0) keeps the whole url and parses it as the
        // query.
        val index = url.indexOf("?")
        val temp = url.substring(index + 1)
        // Splits the query on & and drops trailing empty pieces, so a url ending in & adds no
        // empty pair.
        val keyValue = temp.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (str in keyValue) {
            // Matching is by substring, so the first pair that contains the name anywhere wins.
            // For example, a=1&targetdataid=9 with name targetdataid gives 9. The replace also
            // removes name= wherever it appears in that pair.
            if (str.contains(name)) {
                result = str.replace("$name=", "")
                break
            }
        }
        return result
    }
    /**
     * Holds the query keys read by getValueByName, plus the business type values SERVICE and TAX.
     */
    companion object {

        /**
         * 业务类型
         */
        val KEY_BUSINESS_TYPE = "businesstype"

        /**
         * 目标定位点
         */
        val KEY_TARGET_DATAID = "targetdataid"

        /**
         * 服务
         */
        val BUSINESS_TYPE_SERVICE = "SERVICE"

        /**
         * 税务
         */
        val BUSINESS_TYPE_TAX = "TAX"
    }
}
