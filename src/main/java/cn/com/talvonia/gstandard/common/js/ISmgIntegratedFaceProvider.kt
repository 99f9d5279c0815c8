/*
 * Service contract for face verification: doAction takes a request with its callbackId, type and
 * bean, and onActivityResult receives activity results; both report back through a
 * SmgNativeToXCallback.
 */
package cn.com.talvonia.gstandard.common.js

import android.content.Context
import android.content.Intent

import cn.com.talvonia.gstandard.common.js.bean.SmgIntegratedFaceBean

import com.alibaba.android.arouter.facade.template.IProvider
import com.app.baseframework.web.js.SmgNativeToXCallback

/**
 * 一体化人脸认证服务，由配置 router.face 指向的实现提供（SMGIntegratedFaceCert 调用）
 */
interface ISmgIntegratedFaceProvider : IProvider {

    fun doAction(context: Context, callbackId: String, type: String, faceBean: SmgIntegratedFaceBean, callback: SmgNativeToXCallback)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback)
}
