/*
 * Handles routes whose type is "smgdynamic" by reading the route path as a URI and refusing it
 * with a toast when LOGIN_NEED is set and no user is logged in. Otherwise it asks SMGRouterManager
 * for a navigation object for that URI and opens it from the Activity. The request code and the
 * optional callback decide which navigation overload is called.
 */
package cn.com.talvonia.gstandard.common.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGDynamicRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key: String = "smgdynamic"

    /**
     * The interceptor is selected only when the route type exactly equals key.
     */
    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ): Boolean? {

        val uri = Uri.parse(routerPath)

        // LOGIN_NEED counts as true unless it reads "false" or "0", so "LOGIN_NEED=1" blocks
        // navigation while no user is signed in.
        if (uri.queryParameterNames
                .contains("LOGIN_NEED")
            && uri.getBooleanQueryParameter("LOGIN_NEED", false)
            && !UserManager.getInstance().isLoginStatus
        ) {
            // A refused route shows the toast and returns false, so nothing is opened.
            Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show()
            return false
        }

        if (callback != null) {
            // A request code of -1 selects the overloads without a request code; any other value
            // is passed on to the navigation call.
            if (requestcode == -1) {
                // If onAction returns null, the safe call skips navigation, but doAction still
                // returns true.
                val p = SMGRouterManager.getInstance().onAction(uri)
                // The context must be an Activity, otherwise this cast throws ClassCastException.
                p?.navigation(context as Activity, callback)
            } else {
                val p = SMGRouterManager.getInstance().onAction(uri)
                p?.navigation(context as Activity, requestcode, callback)

            }
        } else {
            if (requestcode == -1) {
                val p = SMGRouterManager.getInstance().onAction(uri)
                p?.navigation(context as Activity)
            } else {
                val p = SMGRouterManager.getInstance().onAction(uri)
                p?.navigation(context as Activity, requestcode)
            }
        }

        return true
    }
}
