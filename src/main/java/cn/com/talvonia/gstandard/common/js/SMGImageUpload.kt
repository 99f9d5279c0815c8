package cn.com.talvonia.gstandard.common.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue

import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject

/**
 * 图片上传 JS
 */
class SMGImageUpload : AbsJSInterceptor() {

    /**
     * Kept so onActivityResult can reply to the call that opened the scanner. Each new call
     * overwrites them.
     */
    private lateinit var type: String
    private lateinit var callbackId: String
    override fun returnType(): String = "SMGImageUpload"

    override fun doAction(context: Context, callbackId: String, type: String, data: String, callback: SmgNativeToXCallback): String {
        try {
            this.type = type
            this.callbackId = callbackId
            val intent = Intent()
            val bundle = Bundle()
            //读取二维码上传地址 QR_UPLOAD_URL
            val json: JSONObject = JSONObject(data)
            // optString returns an empty string when QR_UPLOAD_URL is absent, so the scanner
            // still starts without an upload address.
            val qrUploadUrl = json.optString("QR_UPLOAD_URL")
            //地址非空时才传入
            if (StringUtil.isNotEmpty(qrUploadUrl))
                bundle.putString(GStandardConstantValue.KEY_SCANNING_URL, qrUploadUrl)
            // The whole request JSON is passed on, not just the upload address.
            bundle.putString(GStandardConstantValue.KEY_SCANNING_CODE, data)
            bundle.putInt(GStandardConstantValue.ActivityRequestKey.UPLOAD_TYPE, GStandardConstantValue.ActivityRequestValue.JS_UPLOAD)
            intent.putExtras(bundle)
            intent.setClass(context, ScanSubmitActivity::class.java)
            (context as Activity).startActivityForResult(intent, 200)
        } catch (ex: Exception) {
            ToastTools.showToast("调用出现异常:" + ex.message)
        }
        return "unsent"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback?) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        // A null Intent sends no reply to the page, even with IMAGE_UPLOAD.
        if (data == null)
            return
        when (resultCode) {
            // Only IMAGE_UPLOAD answers the page, with an empty payload. Other codes send nothing
            // back.
            GStandardConstantValue.ActivityResultCode.IMAGE_UPLOAD -> {
                callback?.callback(callbackId, type, "")
            }
            else -> {

            }
        }
    }

}
