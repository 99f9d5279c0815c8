/*
 * Hands a web page's face-certification request to a face provider service found through the
 * router path in GStandardManager's config. doAction parses the JSON data into an
 * SmgIntegratedFaceBean and passes it with the callback to the provider. onActivityResult forwards
 * later activity results through the same lookup. When the config, its face path or the service is
 * missing, the provider step is skipped.
 */
package cn.com.talvonia.gstandard.common.js

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.js.bean.SmgIntegratedFaceBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class SMGIntegratedFaceCert : AbsJSInterceptor() {
    override fun returnType(): String = "SMGIntegratedFaceCert"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        getFaceProvider()?.onActivityResult(requestCode, resultCode, data, callback)
    }

    override fun doAction(context: Context, callbackId: String, type: String, data: String, callback: SmgNativeToXCallback): String {
        // Empty data shows an alert and returns before any parsing or provider lookup.
        if (TextUtils.isEmpty(data)) {
            TalvoniaAlertDialog(context).setContent("刷脸失败，原因为：参数为空").show()
            return "unsent"
        }
        val integratedFaceBean = JsonUtil.getClazzByGson(data, SmgIntegratedFaceBean::class.java) as SmgIntegratedFaceBean

        getFaceProvider()?.doAction(context, callbackId, type, integratedFaceBean, callback)

        return "unsent"

    }

    /**
     * The provider is looked up again on every call rather than stored in a field.
     */
    private fun getFaceProvider() = run {
        val faceRouter = GStandardManager.getConfig()?.router?.face
        faceRouter?.run { SMGPathRouterBox.getInstance().getService(this) as ISmgIntegratedFaceProvider? }
    }
}
