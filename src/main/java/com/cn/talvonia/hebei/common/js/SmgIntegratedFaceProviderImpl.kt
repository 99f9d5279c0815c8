/*
 * Serves the page's integrated face recognition request as a second certification for a QR code:
 * doAction builds the SDK request from faceBean.certInfo, runs
 * CredibleAuthSDK.useQrCodeSecondCertification, and reports a JSON string with code and msg
 * through callBackLargeData. getParam returns null unless certInfo holds non-empty string values
 * for qrcode and appToken and the QR code parses to a non-empty qrcode_id; in that case doAction
 * reports code -1 without calling the SDK.
 */
package com.cn.talvonia.hebei.common.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.js.ISmgIntegratedFaceProvider
import cn.com.talvonia.gstandard.common.js.bean.SmgIntegratedFaceBean
import cn.com.talvonia.gstandard.common.utils.DialogUtil
import cn.gov.velsatia.gt4.bundle.tpass.depend.core.CredibleAuthSDK
import cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.UseQrCodeSecondCertificationParam

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.cn.talvonia.hebei.common.utils.KXUtil
import com.alibaba.android.arouter.facade.annotation.Route

import org.json.JSONObject

/**
 * 科信-人脸认证二次认证（一体化人脸认证）
 */
@Route(path = "/app/integratedFaceProvider")
class SmgIntegratedFaceProviderImpl : ISmgIntegratedFaceProvider {
    override fun init(context: Context?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback) {

    }

    override fun doAction(context: Context, callbackId: String, type: String, faceBean: SmgIntegratedFaceBean, callback: SmgNativeToXCallback) {
        val param = getParam(faceBean.certInfo)
        if (param == null) {
            val json = JSONObject().apply {
                put("code", "-1")
                put("msg", "数据异常，请稍后再试")
            }
            // The error carries the same code and message as the JSON body, and the return ends
            // doAction before the loading dialog is shown.
            return callback.callBackLargeData(callbackId, type, json.toString(), JsErrorBean("-1", "数据异常，请稍后再试"))
        }
        DialogUtil.showLoading(context as Activity, true)
        CredibleAuthSDK.getInstance().useQrCodeSecondCertification(context, param) {
            DialogUtil.showLoading(context as Activity, false)
            val result = JSONObject()
            var error: JsErrorBean? = null
            // Stored as a number here, whereas the early failure path above stores the string
            // "-1".
            result.put("code", it.code)
            result.put("msg", it.msg)
            // Code 0 sends a null error; otherwise an empty SDK message is replaced, so code 5
            // with an empty msg yields msg 刷脸失败 in the JSON and JsErrorBean("5", "刷脸失败").
            if (it.code != 0) {
                val errorMsg = if (TextUtils.isEmpty(it.msg)) "刷脸失败" else it.msg
                result.put("msg", errorMsg)
                error = JsErrorBean(it.code.toString(), errorMsg)
            }
            callback.callBackLargeData(callbackId, type, result.toString(), error)
        }
    }

    private fun getParam(certInfo: Map<String, Any?>): UseQrCodeSecondCertificationParam? {
        // The as? cast yields null for a missing key or a non-String value, and the emptiness
        // check below then rejects it.
        val qrcode = certInfo["qrcode"] as? String
        val appToken = certInfo["appToken"] as? String
        if (qrcode.isNullOrEmpty() || appToken.isNullOrEmpty()) {
            return null
        }
        val bean = KXUtil.parseQRCode(qrcode)
        val qrCodeID = bean.qrcode_id
        if (TextUtils.isEmpty(qrCodeID)) {
            return null
        }
        return UseQrCodeSecondCertificationParam().apply {
            this.qrcode_id = qrCodeID
            this.appToken = appToken
        }
    }
}
