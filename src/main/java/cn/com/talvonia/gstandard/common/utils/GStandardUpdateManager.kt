/*
 * Checks for an app update by sending an encrypted JSON of the app version to a configured
 * endpoint with an asynchronous POST, then reports the parsed answer to one registered listener.
 * Both the listener and an optional progress dialog live in this singleton. The listener is read
 * only when the response arrives, so setting it before checkUpdate ensures it gets the result.
 * checkUpdate shows the dialog if asked, and requestUpdate sends the request. On success or
 * failure the callback hides the dialog, and on success it hands the response to update for
 * parsing.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools

import org.json.JSONException
import org.json.JSONObject

object GStandardUpdateManager {
    /**
     * Only one listener is held; each set call replaces the previous one.
     */
    private var iCheckUpdateListener: ICheckUpdateListener? = null
    /**
     * Created lazily on show and set back to null on dismiss, so the next check builds a new
     * dialog from the context it is given.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Returns the manager so calls can chain, for example
     * setICheckUpdateListener(l).checkUpdate().
     */
    fun setICheckUpdateListener(iCheckUpdateListener: ICheckUpdateListener?): GStandardUpdateManager {
        this.iCheckUpdateListener = iCheckUpdateListener
        return this
    }

    fun checkUpdate(): GStandardUpdateManager {
        // Silent check: no dialog and no failure toast.
        return checkUpdate(false, null)
    }


    fun checkUpdate(isNeedLoading: Boolean, context: Context?): GStandardUpdateManager {
        // The lock only covers starting the request, since the callbacks run later outside it.
        synchronized(this) {
            iShowLoading(context, isNeedLoading, true)
            requestUpdate("", object : INetResultListener {
                override fun iResultFailure(ex: NetException?, tag: String?) {
                    iShowLoading(context, isNeedLoading, false)
                    // The failure toast appears only for checks that showed the loading dialog.
                    if (isNeedLoading) ToastTools.showToast(ex?.msgInfo)
                }

                override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
                    iShowLoading(context, isNeedLoading, false)
                    update(response, isNeedLoading)
                }

                override fun iResultStart(tag: String?) {}
            })
        }
        return this
    }

    /**
     * Does nothing unless isNeedLoading is true, and a null context means no dialog is created, so
     * show does nothing. Exceptions from showing or dismissing are printed and swallowed.
     */
    internal fun iShowLoading(context: Context?, isNeedLoading: Boolean, isShow: Boolean) {
        if (isNeedLoading) {
            try {
                if (progressDialog == null) {
                    progressDialog = if (context != null) ProgressDialog(context) else null
                }

                if (isShow) {
                    progressDialog?.show()
                } else {
                    if (progressDialog != null) {
                        progressDialog!!.dismiss()
                        progressDialog = null
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    internal fun update(response: NetResponse<*>?, isNeedLoading: Boolean) {
        try {
            // A missing response or result ends the check without calling the listener.
            if (response == null || response.result == null) {
                return
            }
            val result = response.result.toString()
            val jsonobject = JSONObject(result)
            //获取更新信息
            if (jsonobject.has("success") && jsonobject.getBoolean("success")) {
                if (jsonobject.has("data")) {
                    val obj = jsonobject.getJSONObject("data")
                    var isUpdate = false
                    var isForce = false
                    var updateVersion = ""
                    var downloadUrl = ""
                    var updateInstructions = ""
                    if (obj.has("update")) {
                        isUpdate = obj.getBoolean("update")
                    }
                    if (obj.has("force")) {
                        isForce = obj.getBoolean("force")
                    }
                    if (obj.has("downloadUrl")) {
                        downloadUrl = obj.optString("downloadUrl", "")
                    }
                    if (obj.has("updateInstructions")) {
                        updateInstructions = obj.optString("updateInstructions", "")
                    }
                    if (obj.has("updateVersion")) {
                        updateVersion = obj.optString("updateVersion", "")
                    }

                    // With no listener registered, the parsed result is dropped.
                    if (iCheckUpdateListener != null)
                        iCheckUpdateListener!!.iUpdate(isUpdate, isForce, updateVersion, downloadUrl, updateInstructions)
                }
            }
        } catch (e: Exception) {
            // JSON errors, such as a non-JSON result or a wrongly typed field, end the check
            // without calling the listener.
            return
        }

    }

    /**
     * 检查更新
     * @param tag               标记
     * @param listener          监听
     */
    fun requestUpdate(tag: String, listener: INetResultListener) {
        val request = NetRequest.obtain()
        request.setRequestMethod(RequestMethod.Post)
        request.setBaseUrl(GStandardConstantValue.EnvironmUrl.getSmgBaseUrl())
        request.setMethodUrl(GStandardConstantValue.EnvironmUrl.getMethodUrlVersionUpdate())
        request.setClazz(null)
        request.setTag(tag)
        request.addHeaderParam("accept", "application/json")
        request.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        try {
            // The body is the encrypted result of getCheckData. If encryption throws, the error is
            // printed and the request is still sent without a body from this call.
            request.setBody(AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", getCheckData()))       // 请求体
        } catch (e: Exception) {
            e.printStackTrace()
        }

        request.setTimeout(1000 * 10)
        request.setINetResultListener(listener)
        // Returns at once, and the outcome arrives later through the listener's callbacks.
        request.doRequestAsyn()
    }

    private fun getCheckData(): String {
        val json = JSONObject()
        try {
            // If a put throws JSONException, the fields already added are kept and the partial
            // JSON is still returned.
            json.put("versionName", ApkUtil.getVersionName())
            json.put("versionCode", ApkUtil.getVersionCode())
            json.put("platform", "Android")
            json.put("appId", GStandardConstantValue.ConfigPlatform.getSmgAppId())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return json.toString()
    }

    /**
     * 检查是否需要更新的回调
     */
    interface ICheckUpdateListener {
        /**
         * @param update            是否需要更新
         * @param forceUpdate       是否强制性升级
         * @param updateVersion     更新版本号
         * @param apkUrl            更新连接
         * @param des               升级信息
         */
        fun iUpdate(update: Boolean, forceUpdate: Boolean, updateVersion: String, apkUrl: String, des: String)
    }
}
