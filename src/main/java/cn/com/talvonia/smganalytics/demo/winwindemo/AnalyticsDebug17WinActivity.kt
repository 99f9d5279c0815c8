/*
 * Demo screen whose buttons send analytics calls through SMGAnalyticsManager,
 * SMGAnalyticsManagerUM and SMGAnalyticsManager17Win, and set or clear 17Win user info. onCreate
 * wires every button to onClick and opens a page record that onDestroy closes. The btn_analytics3
 * button toggles a timed event: the first tap starts it along with a once-per-second counter, and
 * the second tap ends it, stops the counter and shows the final count.
 */
package cn.com.talvonia.smganalytics.demo.winwindemo

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView
import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.R
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.demo.umengdemo.AnalyticsDebugUMBaseActivity
import cn.com.talvonia.smganalytics.umeng.SMGAnalyticsManagerUM
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win
import java.util.Timer
import java.util.TimerTask

class AnalyticsDebug17WinActivity : AnalyticsDebugUMBaseActivity(), View.OnClickListener {


    /**
     * True between the start tap and the end tap of the timed event; onClick reads it to choose
     * the branch for btn_analytics3.
     */
    private var isEvent3Started = false
    private var timer: Timer? = null
    /**
     * Seconds shown on the timer button. It starts at -1 because the first tick fires at once and
     * raises it to 0.
     */
    private var timeValue =  -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_analytics_activity_analytics_debug_17win1)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_analytics1).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics2).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics4).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics3).setOnClickListener(this)

        findViewById<View>(R.id.btn_analytics5).setOnClickListener(this)
        findViewById<View>(R.id.btn_analytics6).setOnClickListener(this)

        findViewById<View>(R.id.btn_analyticsclear).setOnClickListener(this)
        findViewById<View>(R.id.btn_analyticssetuser).setOnClickListener(this)

        // Uses the same class name as the onPageEnd call in onDestroy, so the two calls pair up.
        SMGAnalyticsManager.onPageStart(this, this.javaClass.name, "")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_analytics1 ->{
                SMGAnalyticsManager.onEvent(this, "click1")
            }
            R.id.btn_analytics2 ->{
                SMGAnalyticsManager.onEvent(this, "click2", "custom_attributes")
            }
            R.id.btn_analytics4 ->{
                val map = mutableMapOf("key1" to "value1", "key2" to "value2", "key3" to "value3")
                SMGAnalyticsManager.onEvent(this, "click4", map)

            }
            R.id.btn_analytics3 ->{
               // Second tap: ends the event with no attributes, stops the counter and resets state
               // so the next tap starts over.
               if (isEvent3Started){
                   SMGAnalyticsManager.onEventEnd(this, "click3", null)
                   isEvent3Started = false
                   timer?.cancel()
                   // A cancelled Timer cannot schedule again, so it is dropped here and
                   // timeEventText creates a fresh one.
                   timer = null
                   findViewById<TextView>(R.id.btn_analytics3).text = "计时截止: $timeValue ，已上传，再次点击重新计时"
                   // Reset only after the label has shown the value. A run that reached 7 shows 7,
                   // and the next start shows 0 first.
                   timeValue = -1
               }else{
                   SMGAnalyticsManager.onEventStart("click3")
                   isEvent3Started = true
                   timeEventText()
               }
            }

            R.id.btn_analytics5 ->{
                val map = mutableMapOf("key1" to "value1", "key2" to "value2", "key3" to "value3")
                SMGAnalyticsManagerUM.onEvent(this, "only_umeng", map)
            }
            R.id.btn_analytics6 ->{
                val map = mutableMapOf("key1" to "value1", "key2" to "value2", "key3" to "value3")
                SMGAnalyticsManager17Win.onEvent(this, "only_17win", map)
            }


            R.id.btn_analyticsclear ->{ SMGAnalyticsManager17Win.clearUserInfo(this) }
            R.id.btn_analyticssetuser ->{ SMGAnalyticsManager17Win.setUserInfo(this, AnalyticsUserInfoBean("1111","1111", "","")) }
        }

    }

    private fun timeEventText() {
        // Created on the thread that calls timeEventText, which is the UI thread from onClick. The
        // label updates in handleMessage therefore run there and not on the Timer thread.
        var handler: Handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    timeValue++
                    findViewById<TextView>(R.id.btn_analytics3).text = "计时中：$timeValue ，再次点击上传数据"
                }
                super.handleMessage(msg)
            }
        }
        val timerTask = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }
        if (timer == null) {
            timer = Timer()
        }

        // Fires now and then every 1000 ms. Each run posts what=1 to the handler, which increments
        // timeValue and redraws the label.
        timer?.schedule(timerTask, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        SMGAnalyticsManager.onPageEnd(this, this.javaClass.name, "")
        // Stops the counter if the screen closes while the event is still running.
        timer?.cancel()
    }


}
