/*
 * Second Umeng demo page that AnalyticsDebugUM1Activity opens after it logs an open_page event.
 * Its one action button sends the count event event_page2 with three fixed key/value parameters
 * through SMGAnalyticsManager.onEvent. The back icon finishes the page.
 */
package cn.com.talvonia.smganalytics.demo.umengdemo

import android.os.Bundle
import android.view.View

import cn.com.talvonia.smganalytics.R
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import java.util.LinkedHashMap

class AnalyticsDebugUM2Activity : AnalyticsDebugUMBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_analytics_activity_analytics_debug2)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_analytics_page2).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_analytics_page2 -> {
                val event = "event_page2"//计数事件名
                // LinkedHashMap keeps the three parameters in the order they are put in.
                val evet1Map: MutableMap<String, String> = LinkedHashMap()//事件参数
                evet1Map["event_page2_key1"] = "event_page2_value1"//事件参数1
                evet1Map["event_page2_key2"] = "event_page2_value2"//事件参数2
                evet1Map["event_page2_key3"] = "event_page2_value3"//事件参数3
                // Sent again on every click, so repeated taps each count as another event.
                SMGAnalyticsManager.onEvent(this, event, evet1Map)
            }
        }
    }
}
