package cn.com.talvonia.smgpush.getui

import android.util.Log

/**
 * 个推消息接收日志打印
 */
object GeTuiLogUtils {
    /**
     * log打印
     *
     * @param string  打印日志内容
     */
    fun showGeTuiLogInfo(string: String?) {
        // Uses the shared default tag so one-argument calls share a single logcat filter.
        showGeTuiLogInfo(SMGPushManageGetui.GETUITAG, string)
    }

    /**
     * log打印
     *
     * @param tag  标记
     * @param string  打印日志内容
     */
    fun showGeTuiLogInfo(tag: String, string: String?) {
        // Nothing is logged unless SMGPushManageGetui.isDebug is set, and a null message is
        // dropped without output. The same rule holds for the debug and error variants.
        if (SMGPushManageGetui.isDebug) {
            string?.let { Log.i(tag, it) }
        }
    }

    /**
     * log打印
     *
     * @param string  打印日志内容
     */
    fun showGeTuiLogDebug(string: String?) {
        showGeTuiLogDebug(SMGPushManageGetui.GETUITAG, string)
    }

    /**
     * log打印
     *
     * @param tag  标记
     * @param string  打印日志内容
     */
    fun showGeTuiLogDebug(tag: String, string: String?) {
        if (SMGPushManageGetui.isDebug) {
            string?.let { Log.d(tag, it) }
        }
    }

    /**
     * log打印
     *
     * @param string  打印日志内容
     */
    fun showGeTuiLogError(string: String?) {
        showGeTuiLogError(SMGPushManageGetui.GETUITAG, string)
    }

    /**
     * log打印
     *
     * @param tag  标记
     * @param string  打印日志内容
     */
    fun showGeTuiLogError(tag: String, string: String?) {
        if (SMGPushManageGetui.isDebug) {
            string?.let { Log.e(tag, it) }
        }
    }
}
