/*
 * Callback run when the user taps the agree button.
 */
package cn.com.talvonia.gstandard.common.init

/**
 * 同意按钮回调
 */
interface OnAgreeCallBack {

    fun callBack()

}
