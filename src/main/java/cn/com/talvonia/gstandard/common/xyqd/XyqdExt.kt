/*
 * Runs agreement signing for a ticket. It first registers a UI callback, then queries the
 * agreement list, then posts the returned agreement's xyUuid and xyDm to the temp-save path
 * through handleAgreement. The caller's agreeAction runs when the user agrees or when any failure
 * is reported.
 */
package cn.com.talvonia.gstandard.common.xyqd

import android.content.Context
import android.text.TextUtils
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean
import org.json.JSONObject

/**
 * 协议签订
 */
fun GstandardAgreementUtil2.xyqd(
    context: Context,
    tgc: String,
    bsrType: String? = null,
    bdgxId: String? = null,
    xyDm:String,
    loadingAction: (Boolean) -> Unit,
    agreeAction: () -> Unit
) {
    // The callback is registered before any request is made, so loading and failure events reach
    // the caller's lambdas.
    setUiCallBack(object : UiCallBack {
        override fun onAgreementLoading(showLoading: Boolean) {
            loadingAction(showLoading)
        }

        // Every failure, whatever its code, calls agreeAction, so the caller proceeds as if the
        // user had agreed.
        override fun onAgreementFailure(actionType: Int, code: String?, msg: String?) {
            //如果接口获取异常 不影响业务初始化 无任何提示
            agreeAction()
        }

    })
    //查询协议
    var queryPath = "/yhzx-web/api/xyxx/list?DZSWJ_TGC=$tgc"
    // TextUtils.isEmpty is true for both null and "", so either value leaves the parameter out.
    // For example, bsrType "1" appends &bsrType=1.
    if (!TextUtils.isEmpty(bsrType)){
        queryPath += "&bsrType=$bsrType"
    }
    if (!TextUtils.isEmpty(bdgxId)){
        queryPath += "&bdgxId=$bdgxId"
    }
    queryAgreement(queryPath,xyDm,object :QueryCallBack{
        override fun onResult(bean: XyqdBean?) {
            //保存协议
            val bodyJson = JSONObject()
            // The bean is nullable, so these fields may also be null.
            bodyJson.put("xyUuid", bean?.xyUuid)
            bodyJson.put("xyDm", bean?.xyDm)

            // The save path reuses the same ticket and optional parameters as the query path.
            var savePath = "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=$tgc"
            if (!TextUtils.isEmpty(bsrType)){
                savePath += "&bsrType=$bsrType"
            }
            if (!TextUtils.isEmpty(bdgxId)){
                savePath += "&bdgxId=$bdgxId"
            }
            handleAgreement(context, savePath, bodyJson, bean, false, object : AgreeCallBack {
                // Disagreeing does nothing, so agreeAction is not called.
                override fun onDisagree(xyqdBean: XyqdBean) {
                }

                override fun onAgree(xyqdBean: XyqdBean) {
                    agreeAction()
                }
            })

        }

    })
}
