/*
 * Shared keys that the demo screens and Application pass into the Umeng and 17win config beans.
 */
package cn.com.talvonia.smganalytics.demo

object AnalyticsDemoConstantValue {

    //友盟统计key(AppKey)
    val ANALYTICS_UM_APP_KEY: String = "YOUR_UMENG_APP_KEY"

    //17win事件统计key(AppId)
    val ANALYTICS_17WIN_EVENT_APP: String = "YOUR_17WIN_APP_ID"


}
