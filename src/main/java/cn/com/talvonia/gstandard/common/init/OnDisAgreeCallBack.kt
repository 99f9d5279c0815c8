/*
 * Callback run when the user declines or cancels.
 */
package cn.com.talvonia.gstandard.common.init

/**
 * 不同意 取消回调
 */
interface OnDisAgreeCallBack {

    fun callBack()

}
