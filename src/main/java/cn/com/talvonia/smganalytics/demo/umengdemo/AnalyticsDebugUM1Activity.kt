/*
 * Umeng event demo page with one button for each call type. A Timer thread posts a message every
 * second. A main-thread Handler turns each message into a new random number from 0 to 100 and
 * shows it on the first button. Clicking that button sends a calculated event carrying the number
 * last shown. The other buttons send count events with or without parameters. One also logs a page
 * jump before opening AnalyticsDebugUM2Activity, and the last one throws a NullPointerException to
 * show crash statistics. The timer is cancelled in onDestroy.
 */
package cn.com.talvonia.smganalytics.demo.umengdemo

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import cn.com.talvonia.smganalytics.R
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.util.RandomUtil

import java.util.LinkedHashMap
import java.util.Timer
import java.util.TimerTask

class AnalyticsDebugUM1Activity : AnalyticsDebugUMBaseActivity(), View.OnClickListener {
    /**
     * Runs the tick task on its own background thread, not the UI thread.
     */
    private val timer = Timer()


    /**
     * Written only by the handler on the main thread and read by the click handler, so both run on
     * the same thread; it stays 0 until the first tick about one second in.
     */
    private var randomValue = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_analytics_activity_analytics_debug1)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_analytics1).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics2).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics3).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics4).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics_crash).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_analytics1).text = "计算统计：$randomValue"
        findViewById<TextView>(R.id.btn_analytics2).text = "计数统计（无参数）"
        findViewById<TextView>(R.id.btn_analytics3).text = "计数统计（有参数）"
        findViewById<TextView>(R.id.btn_analytics4).text = "打开另一个页面"
        findViewById<TextView>(R.id.btn_analytics_crash).text = "来，崩溃一个看错误统计"
        // Created in onCreate on the main thread, so it is bound to the main Looper and
        // handleMessage may touch views.
        val handler1 = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    1 -> {
                        randomValue = RandomUtil.getRandom(0, 100)
                        findViewById<TextView>(R.id.btn_analytics1).text = "计算统计：$randomValue"
                    }
                }
                // Any what other than 1 is passed to the base Handler and changes nothing on
                // screen.
                super.handleMessage(msg)
            }
        }
        // First run after 1000 ms, then every 1000 ms; run() only posts a message, because the
        // TimerTask thread must not touch views.
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    val message = Message()
                    message.what = 1
                    handler1.sendMessage(message)
                }
            },
            1000,
            1000
        )

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_analytics1 -> {
                val event = "event1"//计算事件名
                val evet1Map: MutableMap<String, String> = LinkedHashMap()//事件参数
                evet1Map["event1_key1"] = "event1_value1"//事件参数1
                evet1Map["event1_key2"] = "event1_value2"//事件参数2
                // Sends the number currently on the button; for example, if the button shows 42,
                // the value 42 goes along with both parameters.
                SMGAnalyticsManager.onEventValue(this, event, evet1Map, randomValue)
            }
            R.id.btn_analytics2 -> {
                val event = "event2"//计数事件名
                SMGAnalyticsManager.onEvent(this, event)
            }
            R.id.btn_analytics3 -> {
                val event = "event3"//计数事件名
                val evet1Map: MutableMap<String, String> = LinkedHashMap()//事件参数
                evet1Map["event3_key1"] = "event3_value1"//事件参数1
                evet1Map["event3_key2"] = "event3_value2"//事件参数2
                evet1Map["event3_key3"] = "event3_value3"//事件参数3
                SMGAnalyticsManager.onEvent(this, event, evet1Map)
            }
            R.id.btn_analytics4 -> {
                val event = "open_page"//计数事件名
                val evet1Map: MutableMap<String, String> = LinkedHashMap()//事件参数
                // Records the source and target class names before the activity starts, so the
                // event is sent even if the jump fails.
                evet1Map["current_page"] = this.javaClass.name
                evet1Map["target_page"] = AnalyticsDebugUM2Activity::class.java.name
                SMGAnalyticsManager.onEvent(this, event, evet1Map)
                startActivity(Intent(this, AnalyticsDebugUM2Activity::class.java))
            }
            // Dereferencing a null with !! throws a NullPointerException, which the click path
            // does not catch, so the app crashes for the error statistics.
            R.id.btn_analytics_crash -> {
                val crashStr: String? = null
                crashStr!!.length
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without cancel the timer thread would keep posting to a handler whose activity is
        // destroyed.
        timer.cancel()
    }
}
