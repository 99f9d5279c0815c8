/*
 * Routes navigation requests through a priority-ordered chain of interceptors held by one shared
 * instance. Each interceptor claims router types through fit and performs the jump in doAction.
 * onAction walks the chain in ascending priority and runs the first interceptor that fits. It
 * turns that interceptor's result into true, false or a returned object, and a false result lets
 * the walk go on to later matches. When a page or service result comes back, the caller's result
 * callback is attached to the context if the context can store it. register must run before any
 * routing so that ARouter is initialised.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.util.StringUtil
import com.app.baseframework.web.js.define.AbsJSInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.callback.SmgRouterArCallbackSet
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGDynamicRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGJSRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGLocalRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGPushRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGScanRouterInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps.SMGServiceRouterInterceptor
import java.util.Collections

class SMGRouterBox private constructor() {

    /**
     * Interceptor chain, re-sorted by ascending priority after every insertion; onAction depends
     * on this order to try specific interceptors before the catch-all one.
     */
    private var mInterceptor: MutableList<ISMGRouterInterceptor>

    /**
     * Keys under which a result callback is stored on the context: the page key follows a true
     * Boolean result, the service key follows an AbsJSInterceptor result.
     */
    val TypePageRouter = "TYPEPAGEROUTER"
    val TypeServiceRouter = "TYPESERVICEROUTER"

    private object SMGRouterBoxHolder {
        internal val instance = SMGRouterBox()
    }

    companion object {
        /**
         * 扫描路由
         */
        val SMGScanRouter = "SMGScanRouter"
        /**
         * 推送路由
         */
        val SMGPushRouter = "SMGPushRouter"
        /**
         * 本地路由
         */
        val SMGLocalRouter = "SMGLocalRouter"

        /**
         * 动态化路由
         */
        val SMGDynamicRouter = "SMGDynamicRouter"

        /**
         * JS路由
         */
        val SMGJSRouter = "SMGJSRouter"

        /**
         * service路由
         */
        val SMGServiceRouter = "SMGServiceRouter"

        /**
         * 统计路由
         */
        val SMGAnalyticsRouter = "/analyticsbundle/analytic"


        /**
         * 无请求码，不需要返回结果
         */
        val NoRssult = -1

        /**
         * Created lazily through the holder object, so every caller shares the same chain.
         */
        val instance: SMGRouterBox
            get() = SMGRouterBoxHolder.instance
    }

    init {
        mInterceptor = ArrayList()
        mInterceptor.add(SMGScanRouterInterceptor(10001))
        mInterceptor.add(SMGPushRouterInterceptor(10002))
        mInterceptor.add(SMGLocalRouterInterceptor(10003))
        mInterceptor.add(SMGDynamicRouterInterceptor(10004))
        mInterceptor.add(SMGJSRouterInterceptor(10005))
        // The service interceptor gets the highest priority, 19990, because its fit accepts every
        // type; sorting places it after the others so the specific ones are tried first.
        mInterceptor.add(SMGServiceRouterInterceptor(19990))
        sort()
    }

    /**
     * Call once before routing; the debug switches are applied only when isDebug is true, and only
     * ahead of init.
     */
    fun register(isDebug: Boolean, application: Application) {
        if (isDebug) {           // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog()     // 打印日志
            ARouter.openDebug()   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(application) // 尽可能早，推荐在Application中初始化
    }

    /**
     * There is no duplicate check, and re-sorting means an interceptor with a priority below 19990
     * is tried before the catch-all service interceptor.
     */
    fun addInterceptor(ismgRouterInterceptor: ISMGRouterInterceptor) {
        mInterceptor.add(ismgRouterInterceptor)
        sort()
    }

    private fun sort() {
        // Ascending order: comparing 10003 with 19990 returns -1, so the local interceptor comes
        // before the service one.
        val comp = Comparator<ISMGRouterInterceptor> { lhs, rhs -> if (lhs.priority > rhs.priority) 1 else -1 }
        Collections.sort(mInterceptor, comp)
    }

    fun  onAction(context: Context, routerType: String, routerPath: String, requestcode: Int): Any? {
        return onAction(context, routerType, routerPath, requestcode, null, null)
    }

    fun onAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Any? {
        return onAction(context, routerType, routerPath, requestcode, callback, null)
    }

    /**
     * An empty routerType matches nothing and yields false. Example: type SMGLocalRouter reaches
     * the local interceptor (10003). If that returns false because no route was found, the loop
     * goes on, and the service interceptor (19990), which fits everything, tries the same path.
     */
    fun onAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?, smgRouterArCallback: SmgRouterArCallback?): Any? {
        for (interceptor in mInterceptor) {
            if (!StringUtil.isEmpty(routerType) && interceptor.fit(routerType)) {
                val result = interceptor.doAction(context, routerType, routerPath, requestcode, callback)
                if (result == null) {//为null，说明是activity type
                    return true
                }
                // A false Boolean does not return, so the loop keeps looking for another fitting
                // interceptor.
                if (result is Boolean) {
                    if (result) {
                        //添加回调，等待数据回调给外层
                        smgRouterArCallback?.let {
                            // The callback is stored only when the context implements
                            // SmgRouterArCallbackSet; otherwise it is dropped.
                            if (context is SmgRouterArCallbackSet) {
                                context.setSmgRouterArCallback(TypePageRouter, smgRouterArCallback)
                            }
                        }
                        return result
                    }
                } else {
                    // Any other non-null object goes back to the caller unchanged; when it is an
                    // AbsJSInterceptor that asks for it, the callback is stored under the service
                    // key.
                    if (result is AbsJSInterceptor) {
                        if (result.isSmgRouterArCallback) {
                            smgRouterArCallback?.let {
                                if (context is SmgRouterArCallbackSet) {
                                    context.setSmgRouterArCallback(TypeServiceRouter, smgRouterArCallback)
                                }
                            }
                        }
                    }
                    return result
                }
            }
        }
        // Reached when no interceptor fits or every fitting one returned false.
        return false

    }
}
