/*
 * Turns a route Uri into an ARouter Postcard. onAction offers the full Uri string to the scheme
 * filters in ascending priority order. The first filter that fits builds the Postcard; if none
 * fits, ARouter builds one directly from the Uri. In both cases, an entertype query value picks
 * the transition animation, and every query parameter is copied onto the Postcard as a string.
 * getRouter resolves the navigator service once through this same path and caches the result.
 */
package com.talvonia.smgrouter

import android.net.Uri
import android.text.TextUtils

import com.alibaba.android.arouter.exception.HandlerException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.talvonia.smgrouter.navigator.ISMGRouter
import com.talvonia.smgrouter.schemefilter.SMGBaseSchemeFilter
import com.talvonia.smgrouter.schemefilter.SMGWebViewSchemeFilter
import com.talvonia.smgrouter.schemefilter.SMGWeekSchemeFilter
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

import java.util.Collections

class SMGRouterManager private constructor(){
    private lateinit var iSmgRouter: ISMGRouter
    val NormalScheme = "smgactivity:"
    val WebScheme = "smgwebview:"
    val WebUrlString = "http"
    val WeexScheme = "smgweex:"
    val WebviewPath = "/common/smgwebview"
    val WeexPath = "/common/smgweex"

    /**
     * Accepted entertype values. They are compared case-sensitively with the query value, so
     * "Fade" falls back to slide-in-right.
     */
    val RIGHT = "right"
    val LEFT = "left"
    val TOP = "top"
    val BOTTOM = "bottom"
    val FADE = "fade"
    val POPUP = "popup"

    /**
     * Filters are kept in ascending priority order, and onAction walks them in that order.
     */
    private val mInterceptor: MutableList<ISMGRouterSchemeFilter> = ArrayList()
    /**
     * Re-sorts after every add, so a new filter takes its place by priority rather than by
     * insertion order.
     */
    fun addInterceptor(iScanInterceptor: ISMGRouterSchemeFilter){
        mInterceptor.add(iScanInterceptor)
        sort()
    }

    private fun sort() {
        Collections.sort(mInterceptor) { lhs, rhs -> if (lhs!!.priority > rhs!!.priority) 1 else -1 }
    }

    /**
     * 拦截器
     */
    init {
        // With the built-in priorities 1002, 1003 and 1005, the web view filter is tried first and
        // the base filter last. A filter added later with priority 1004 would run between the last
        // two.
        mInterceptor.add(SMGWebViewSchemeFilter(1002))
        mInterceptor.add(SMGWeekSchemeFilter(1003))
        mInterceptor.add(SMGBaseSchemeFilter(1005))
        sort()
    }

    companion object {
        //实例
        private var instance: SMGRouterManager = SMGRouterManager()

        /**
         * Returns the instance created eagerly when the companion is loaded.
         */
        @JvmStatic
        fun getInstance(): SMGRouterManager{
            if (instance == null) {
                synchronized(SMGRouterManager::class.java) {
                    if (instance == null) {
                        instance =
                            SMGRouterManager()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Resolves the navigator on the first call and reuses it afterwards. If onAction returns null
     * or navigation yields null, the cast throws and nothing is cached.
     */
    fun getRouter(): ISMGRouter {
        if(!::iSmgRouter.isInitialized) {
            iSmgRouter = onAction(Uri.parse("/ismgrouter/navigator"))?.navigation() as ISMGRouter
        }
        return iSmgRouter
    }

    fun onAction(path: Uri): Postcard? {
        // Opaque URIs have no path and return null before any filter is tried. For example,
        // "smgweex:page" parses with a null path.
        if (TextUtils.isEmpty(path.path)) {
            return null
        }
        for (interceptor in mInterceptor) {
            if (TextUtils.isEmpty(path.toString())) {
                break
            }
            if (interceptor.fit(path.toString())) {
                val queryMap = path.queryParameterNames
                val p: Postcard = interceptor.doAction(path)
                // Both a missing entertype and an unrecognised one use slide-in-right. For
                // example, "?entertype=fade" selects fade_in and fade_out.
                if (queryMap.contains("entertype")) {
                    val type = path.getQueryParameter("entertype")
                    if ((RIGHT == type)) {
                        p.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                    } else if ((LEFT == type)) {
                        p.withTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                    } else if ((TOP == type)) {
                        p.withTransition(R.anim.slide_in_top, R.anim.slide_out_top)
                    } else if ((BOTTOM == type)) {
                        p.withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    } else if ((FADE == type)) {
                        p.withTransition(R.anim.fade_in, R.anim.fade_out)
                    } else if ((POPUP == type)) {
                        p.withTransition(R.anim.popup_enter, R.anim.popup_exit)
                    } else {
                        p.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                    }
                } else {
                    p.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                }

                // Every query parameter, entertype included, is added as a string extra under its
                // own name. For a repeated name, getQueryParameter supplies only the first value.
                for (i in queryMap) {
                    p.withString(i, path.getQueryParameter(i))
                }
                // The first filter that fits wins, and later filters are not consulted.
                return p
            }
        }
        // No filter fit, so ARouter builds from the Uri itself, with the same transition and
        // parameter handling as the filter path.
        val queryMap = path.queryParameterNames
        try {
            val p: Postcard = ARouter.getInstance().build(path)
            if (queryMap.contains("entertype")) {
                val type = path.getQueryParameter("entertype")
                if ((RIGHT == type)) {
                    p.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                } else if ((LEFT == type)) {
                    p.withTransition(R.anim.slide_in_left, R.anim.slide_out_left)
                } else if ((TOP == type)) {
                    p.withTransition(R.anim.slide_in_top, R.anim.slide_out_top)
                } else if ((BOTTOM == type)) {
                    p.withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                } else if ((FADE == type)) {
                    p.withTransition(R.anim.fade_in, R.anim.fade_out)
                } else if ((POPUP == type)) {
                    p.withTransition(R.anim.popup_enter, R.anim.popup_exit)
                } else {
                    p.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
                }
            } else {
                p.withTransition(R.anim.slide_in_right, R.anim.slide_out_right)
            }

            for (i in queryMap) {
                p.withString(i, path.getQueryParameter(i))
            }
            return p
        } catch (e: HandlerException) {
            e.printStackTrace()
            return null
        }
    }
}
