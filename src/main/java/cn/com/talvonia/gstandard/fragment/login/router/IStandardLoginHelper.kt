/*
 * Feedback contract for the login flow with two showDialog overloads, one taking only a nullable
 * message and one with defaulted texts and optional callbacks, plus toast.
 */
package cn.com.talvonia.gstandard.fragment.login.router

interface IStandardLoginHelper {

    //展示提示框
    fun showDialog(message: String?)

    //展示提示框
    fun showDialog(title: String="提示", message: String, confirmText: String = "确定", confirm: (() -> Unit)? = null, cancelText: String? = null, cancel: (() -> Unit)? = null)

    //toast
    fun showToast(message: String?)


}
