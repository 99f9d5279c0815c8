package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define

import android.content.Context
import com.alibaba.android.arouter.facade.callback.NavigationCallback

/**
 * SMGRouterBox 路由拦截器
 * SMGRouterBox tries the interceptors in ascending priority and hands the request to the first
 * whose fit() accepts the router type.
 */
abstract class ISMGRouterInterceptor(val priority: Int) {

    /**
     * @param routerType 路由类型
     * @return true 由该拦截器处理
     */
    abstract fun fit(routerType: String): Boolean

    /**
     * @return null 或 true 已处理；false 交给下一个拦截器；其它对象（如服务）原样返回给调用方
     */
    abstract fun doAction(context: Context, routerType: String, routerPath: String, requestcode: Int, callback: NavigationCallback?): Any?
}
