/*
 * Intercepts dynamic-type routes and handles two paths itself. The biometric settings path checks
 * fingerprint hardware and enrollment before calling KXUtil.kxBiometricSet. The login path goes to
 * KXUtil.KXH5Login, but only when KXUtil.isKXOpen() is true. doAction returns true when it handled
 * the path and false for any other path.
 */
package com.cn.talvonia.hebei.common.router

import android.content.Context
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.hebei.common.utils.KXUtil
import com.cn.talvonia.hebei.common.utils.ScBiometricUtil
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class DynamicRouterInterceptor(priority:Int) : ISMGRouterInterceptor(priority) {
    override fun fit(routerType: String): Boolean {
        return routerType == SMGRouterBox.SMGDynamicRouter
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ):Any? {
        // The checks run in order, hardware first and then enrollment. Each failure shows a tip
        // dialog and still returns true, so the route counts as handled without opening the
        // settings.
        if (routerPath == FINGERPRINT_SETTING_ROUTER_PATH){
            if (!ScBiometricUtil.isSupportFingerAuth(context)) {
                TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP).setConfrimText("确定")
                    .setContent("您的手机不支持指纹解锁，不能进行生物解锁设置。")
                    .show()
                return true
            }

            if (!ScBiometricUtil.isRegisterFingerAuth(context)) {
                TalvoniaAlertDialog(context, TalvoniaAlertDialog.TIP).setConfrimText("确定")
                    .setContent("您的手机暂未录入指纹，请先在手机设置中录入。")
                    .show()
                return true
            }
            KXUtil.kxBiometricSet(context)
            return true
        }else if(routerPath == LOGIN && KXUtil.isKXOpen()){
            KXUtil.KXH5Login(context)
            return true
        }



        return false
    }

    companion object {
        const val FINGERPRINT_SETTING_ROUTER_PATH = "smghbtax://smgdynamic/mine/biometricSet"
        const val LOGIN = "smghbtax://standard/accountlogin/login"
    }


}
