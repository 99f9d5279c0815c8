/*
 * Demo entry screen that sends the user to one of two analytics debug pages. The Umeng button only
 * starts AnalyticsDebugUM1Activity and relies on whatever setup already ran. The 17win button
 * first builds a Umeng config and a 17win config in the TEST environment. It passes both to
 * SMGAnalyticsManager.initAnalytics and only then starts AnalyticsDebug17WinActivity, so that page
 * opens after this setup call has run.
 */
package cn.com.talvonia.smganalytics.demo

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.com.talvonia.smganalytics.R
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.demo.umengdemo.AnalyticsDebugUM1Activity
import cn.com.talvonia.smganalytics.demo.umengdemo.AnalyticsDebugUMBaseActivity
import cn.com.talvonia.smganalytics.demo.winwindemo.AnalyticsDebug17WinActivity
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.winwin.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.winwin.request.AnalystEnvironment

class AnalyticsDebugActivity : AnalyticsDebugUMBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_analytics_activity_analytics_debug)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_analytics_um).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics_17win).setOnClickListener(this)
    }

    /**
     * Shared click handler for both routing buttons; ids not matched by the when are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_analytics_um -> {
                startActivity(Intent(this, AnalyticsDebugUM1Activity::class.java))
            }
            R.id.btn_analytics_17win -> {
                val umBean = AnalyticsUMConfigBean(AnalyticsDemoConstantValue.ANALYTICS_UM_APP_KEY)

                val umWinBean = Analytics17WinConfigBean(
                    AnalyticsDemoConstantValue.ANALYTICS_17WIN_EVENT_APP,
                    "",
                    null,
                    AnalystEnvironment.TEST,
                    "ip"
                )
                // The arguments are the flag, the application context, an empty string and both
                // beans; Application startup passes "default" and no Umeng bean, so this call also
                // hands the Umeng bean over.
                SMGAnalyticsManager.initAnalytics(
                    true,
                    applicationContext,
                    "",
                    umBean,
                    umWinBean
                )
                // Started after initAnalytics returns, so the 17win page opens only once this call
                // has completed.
                startActivity(Intent(this, AnalyticsDebug17WinActivity::class.java))
            }
        }
    }

}
