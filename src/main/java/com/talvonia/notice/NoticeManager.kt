/*
 * Fetches one notice for an app id from a notice service and filters it by the app's version code
 * and by whether it was already recorded. It then hands the notice to an optional listener and, by
 * default, shows it as a dialog that cannot be cancelled. The request JSON from getRequestSubmit
 * is AES-encrypted and posted off the main thread. The reply's "data" field is decrypted and
 * parsed into NoticeBean objects on the main thread. Recorded notice ids and the debug flag
 * persist through PreferencesUtil, so setUrl and setDebugMode only affect calls to start made
 * after them.
 */
package com.talvonia.notice

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil

import androidx.appcompat.app.AlertDialog

import com.app.baseframework.okhttp.SmgHttp
import com.app.baseframework.okhttp.covert.StringParser
import com.app.baseframework.okhttp.rx.ioToMain
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.web.WebNewActivity
import com.talvonia.notice.bean.NoticeBean
import com.talvonia.notice.interfaces.INoticeResultListener

import org.json.JSONException
import org.json.JSONObject

object NoticeManager {
    private const val KEY_NOTICE_TAG = "key_notice_tag"
    private const val KEY_INFOR_TAG = "key_infor_tag"
    /**
     * When not blank, this replaces the whole endpoint, and the method path is not appended, so it
     * must already hold the full path.
     */
    private var url = ""
    fun start(context: Context, appId: String) {
        start(context, appId, null)
    }

    fun start(context: Context, appId: String, noticeResultListener: INoticeResultListener?) {
        start(context, appId, noticeResultListener, true)
    }

    /**
     * With isAutoDeal false, the listener alone decides how to show the notice. Failures in the
     * request or in parsing are only printed, and the listener is not told.
     */
    fun start(context: Context, appId: String, noticeResultListener: INoticeResultListener?, isAutoDeal: Boolean) {
        var host = ""
        var method = ""
        if (StringUtil.isNotBlank(url)) {
            host = url
        } else {
            // The stored debug flag picks the test host or the production host.
            host = if (getDebugMode()) "http://192.168.110.113/serviceApi" else "https://notice.example/serviceApi"
            method = "/api/v1/information/get"
        }
        SmgHttp.postJson(host + method)
                .upJson(AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", getRequestSubmit(appId)))
                .asParser(StringParser())
                .compose(ioToMain())
                .subscribe({ s: String ->
                    try {
                        val jsonObject = JSONObject(s)
                        val result = jsonObject.getString("data")
                        val decrypt = AESCrypt.getInstance().decrypt("AES_KEY_16_BYTES", result)
                        // Only the first entry is used. An empty list throws here, which the outer
                        // catch prints, and nothing is shown.
                        val lists = JsonUtil.getClazzByGson(decrypt, NoticeBean::class.java) as List<NoticeBean>
                        val noticeBean = lists[0]
                        var minVersion = 0
                        var maxVersion = 0
                        // Blank or non-numeric version text leaves 0, which means no bound on that
                        // side.
                        try {
                            minVersion = noticeBean.minVersion.toInt()
                        } catch (e: Exception) {
                        }
                        try {
                            maxVersion = noticeBean.maxVersion.toInt()
                        } catch (e: Exception) {
                        }
                        // For example, with minVersion 5 and maxVersion 9, version codes 4 and 10
                        // stop here, while 5 through 9 go on.
                        if (minVersion > 0) {
                            if (ApkUtil.getVersionCode() < minVersion) return@subscribe
                        }
                        if (maxVersion > 0) {
                            if (ApkUtil.getVersionCode() > maxVersion) return@subscribe
                        }
                        // With popup 0, a notice goes through only while its id is not yet
                        // recorded, so it shows once. Any other popup value shows the notice on
                        // every start.
                        if (noticeBean.popup == 0) {
                            if (getInforId(noticeBean.inforId) == noticeBean.inforId) return@subscribe
                        }
                        // The id is recorded before the listener runs and whatever the popup
                        // value, so switching a notice to popup 0 later suppresses it.
                        setInforId(noticeBean.inforId)
                        noticeResultListener?.success(noticeBean)
                        if (isAutoDeal) dealData(context, noticeBean)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, { throwable: Throwable -> throwable.printStackTrace() })
    }

    private fun getRequestSubmit(id: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("appId", id)
            jsonObject.put("platform", "0")
            jsonObject.put("encrypt", true)
            jsonObject.put("version", ApkUtil.getVersionCode())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    /**
     * A dialog is built from this context, so it must be one that can host a dialog, such as an
     * activity.
     */
    private fun dealData(context: Context, noticeBean: NoticeBean) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(noticeBean.title)
        builder.setCancelable(false)
        builder.setMessage(noticeBean.content)
        if (StringUtil.isNotBlank(noticeBean.url)) {
            builder.setPositiveButton("打开链接") { dialog: DialogInterface, which: Int ->
                if (noticeBean.browser == 0) {
                    val bundle = Bundle()
                    bundle.putString("url", noticeBean.url)
                    bundle.putString("title", noticeBean.title)
                    SwitchController.switchActivity(AcSwitchBean.obtain().addContext(context).addActivity(WebNewActivity::class.java).addBundle(bundle))
                } else if (URLUtil.isHttpUrl(noticeBean.url) || URLUtil.isHttpsUrl(noticeBean.url)) {
                    val uri = Uri.parse(noticeBean.url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    context.startActivity(intent)
                }
                dialog.dismiss()
            }
            builder.setNegativeButton("关闭") { dialog, which -> dialog.dismiss() }
        } else {
            builder.setPositiveButton("确定") { dialog, which -> dialog.dismiss() }
        }
        val dialog = builder.create()
        dialog.show()
    }

    fun setUrl(url: String) {
        NoticeManager.url = url
    }

    // 切换公告发布环境 false 正式环境，true测试环境
    fun setDebugMode(isDebug: Boolean) {
        PreferencesUtil.putBoolean(KEY_NOTICE_TAG, isDebug)
    }

    //获取当前SDK的环境是 false 正式环境，true测试环境
    fun getDebugMode(): Boolean {
        return PreferencesUtil.getBoolean(KEY_NOTICE_TAG, false)
    }

    private fun setInforId(infoId: String?) {
        // Each id gets its own key, and the value stored is the id itself, so getInforId returns
        // that id once it has been set.
        PreferencesUtil.putString(KEY_INFOR_TAG + infoId, infoId)
    }

    private fun getInforId(infoId: String): String {
        return PreferencesUtil.getString(KEY_INFOR_TAG + infoId, "")
    }
}
