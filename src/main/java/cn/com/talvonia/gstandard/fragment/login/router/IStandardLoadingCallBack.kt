/*
 * Single-method callback used to show or hide a loading indicator.
 */
package cn.com.talvonia.gstandard.fragment.login.router

interface IStandardLoadingCallBack {
    fun showLoading(isShow:Boolean)

}
