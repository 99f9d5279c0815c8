/*
 * Application subclass that sets up analytics once per process, before any activity is created. It
 * registers only the 17win config in the TEST environment with SMGAnalyticsManager, passing null
 * for the Umeng config. It then initialises CustomCrashHandler with the application context.
 */
package cn.com.talvonia.smganalytics.demo

import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment

import com.app.baseframework.base.BaseApplication

class AnalyticsDebugApplication : BaseApplication() {


    override fun onCreate() {
        super.onCreate()
        initAnalytics()
    }


    private fun initAnalytics() {
        val umBean = AnalyticsUMConfigBean(AnalyticsDemoConstantValue.ANALYTICS_UM_APP_KEY)
        val umWinBean: Analytics17WinConfigBean = Analytics17WinConfigBean(
            AnalyticsDemoConstantValue.ANALYTICS_17WIN_EVENT_APP,
            "",
            null,
            AnalystEnvironment.TEST,
            "ip"
        )
        // umBean is built above but null goes in its place here.
        SMGAnalyticsManager.initAnalytics(
            true,
            applicationContext,
            "default",
            null,
            umWinBean
        )

        // Runs after analytics setup, so it follows initAnalytics in the startup order.
        CustomCrashHandler.getInstance().init(applicationContext)
    }

}
