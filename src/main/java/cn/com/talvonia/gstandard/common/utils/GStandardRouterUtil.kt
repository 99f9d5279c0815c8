/*
 * Opens a route URL either through the native dynamic router or as a web page, and every public
 * overload funnels into the six-argument openRouterForResult. The shorter overloads take the login
 * token from UserManager as the tgc, and use -1 as the request code when no result is wanted. The
 * online-params variants first replace the URL with a value looked up by key in GStandardManager's
 * online configs. For web pages, the server-address key in the URL is swapped for the configured
 * dynamic server address, and the tgc is optionally added. The page then opens through the router
 * path set in the config, or through WebX5StandardActivity when no path is set.
 */
package cn.com.talvonia.gstandard.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.talvonia.smgrouter.SMGRouterManager

object GStandardRouterUtil {

    private val REQUEST_CODE_ROUTER_DEFAULT = 37008
    /**
     * 名称：动态路由规则
     */
    private val RULE_NATIVE_ROUTER = "smg"
    /**
     * key:         标识来自智能管家业务
     */
    private val KEY_SOURCE = "key_source"
    /**
     * value:       标识来自智能管家业务
     */
    private val VALUE_SOURCE_BIZ = "value_source_biz"


    /**
     * 路由跳转
     *
     * @param context   上下文
     * @param title     标题，可以为空， 后台提供
     * @param routerUrl 路由链接
     * @param isNeedTgc 路由链接是否需要参数TGC
     */
    fun openRouter(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean) {
        // The current user's token from UserManager serves as the tgc.
        openRouter(context, title, routerUrl, isNeedTgc, UserManager.getInstance().token)
    }

    /**
     * 路由跳转
     *
     * @param context   上下文
     * @param title     标题，可以为空， 后台提供
     * @param routerUrl 路由链接
     * @param isNeedTgc 路由链接是否需要参数TGC
     * @param tgc       当前用户cookie
     */
    fun openRouter(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean, tgc: String?) {
        // A request code of -1 means no result is expected, so navigation runs without needing an
        // Activity.
        openRouterForResult(context, title, routerUrl, isNeedTgc, tgc, -1)
    }

    /**
     * 通过key找可配置路由跳转
     *
     * @param context           上下文
     * @param title             标题，可以为空， 后台提供
     * @param onlineParamsKey   路由key
     * @param defaultUrl        如果匹配不到onlineParamsKey的Url
     * @param isNeedTgc         路由链接是否需要参数TGC
     */
    fun openRouterOnlineParams(context: Context, title: String?, onlineParamsKey: String, defaultUrl: String, isNeedTgc: Boolean) {
        openRouterOnlineParams(context, title, onlineParamsKey, defaultUrl, isNeedTgc, UserManager.getInstance().token)
    }

    /**
     * 通过key找可配置路由跳转
     *
     * @param context           上下文
     * @param title             标题，可以为空， 后台提供
     * @param onlineParamsKey   路由key
     * @param defaultUrl        如果匹配不到onlineParamsKey的Url
     * @param isNeedTgc         路由链接是否需要参数TGC（Cookie）
     * @param tgc               Cookie
     */
    fun openRouterOnlineParams(context: Context, title: String?, onlineParamsKey: String, defaultUrl: String, isNeedTgc: Boolean, tgc: String?) {
        openRouterOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isNeedTgc, tgc, -1)
    }

    /**
     * 通过key找可配置路由跳转
     *
     * @param context           上下文
     * @param title             标题，可以为空， 后台提供
     * @param onlineParamsKey   路由key
     * @param defaultUrl        如果匹配不到onlineParamsKey的Url
     * @param isNeedTgc         路由链接是否需要参数TGC
     * @param requestCode       请求码
     */
    fun openRouterOnlineParamsForResult(context: Context, title: String?, onlineParamsKey: String, defaultUrl: String, isNeedTgc: Boolean, requestCode: Int) {
        openRouterOnlineParamsForResult(context, title, onlineParamsKey, defaultUrl, isNeedTgc, UserManager.getInstance().token, requestCode)
    }

    /**
     * 通过key找可配置路由跳转
     *
     * @param context           上下文
     * @param title             标题，可以为空， 后台提供
     * @param onlineParamsKey   路由key
     * @param defaultUrl        如果匹配不到onlineParamsKey的Url
     * @param isNeedTgc         路由链接是否需要参数TGC
     * @param tgc               当前用户cookie
     * @param requestCode       业务获取结果码
     */
    fun openRouterOnlineParamsForResult(context: Context, title: String?, onlineParamsKey: String, defaultUrl: String, isNeedTgc: Boolean, tgc: String?, requestCode: Int) {
        // The default stands when the config list is null or no entry matches.
        var url = defaultUrl
        val onlineConfigs = GStandardManager.getOnlineConfigs()
        if (onlineConfigs != null) {
            // The loop does not stop at the first match, so when several entries share the key,
            // the last one in the list wins.
            for (item in onlineConfigs) {
                if (TextUtils.equals(onlineParamsKey, item.onlineParamKey)) {
                    url = item.onlineParamValue
                }
            }
        }
        openRouterForResult(context, title, url, isNeedTgc, tgc, requestCode)
    }

    /**
     * 路由跳转
     *
     * @param context           上下文
     * @param title             标题，可以为空， 后台提供
     * @param routerUrl         路由链接
     * @param isNeedTgc         路由链接是否需要参数TGC
     * @param requestCode       业务获取结果码
     */
    fun openRouterForResult(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean, requestCode: Int) {
        openRouterForResult(context, title, routerUrl, isNeedTgc, UserManager.getInstance().token, requestCode)
    }

    /**
     * @param context   上下文
     * @param title     标题，可以为空， 后台提供
     * @param routerUrl 路由链接
     * @param isNeedTgc 路由链接是否需要参数TGC
     * @param tgc       当前用户cookie
     */
    fun openRouterForResult(context: Context, title: String?, routerUrl: String, isNeedTgc: Boolean, tgc: String?, requestCode: Int) {
        var smgServerAddress: String = routerUrl
        // Native routes go out unchanged: no server-address substitution and no tgc. The
        // requestCode is passed through even when it is -1.
        if (fit(smgServerAddress)) {  // 是否满足原生动态[小规则]路由决策
            SMGRouterBox.instance.onAction(context, SMGRouterBox.SMGDynamicRouter, smgServerAddress, requestCode, null)
            return
        }
        // h5页面
        if (!TextUtils.isEmpty(smgServerAddress)) {
            val configBean = GStandardManager.getConfig()
            if (configBean != null) {
                val configPlatform = configBean.configPlatform
                if (configPlatform != null) {
                    val dynamicServerAddress = configPlatform.dynamicServerAddress
                    if (dynamicServerAddress != null) {
                        smgServerAddress = smgServerAddress.replace(GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(), dynamicServerAddress.value, false)
                    }
                }
            }
        }
        var webUrl: String? = smgServerAddress
        // The tgc is added only when it is asked for and is non-empty. Otherwise the URL goes out
        // without it and no error is raised.
        if (isNeedTgc) {
            if (!TextUtils.isEmpty(tgc)) {
                // webUrl is non-null here because it was copied from the non-null
                // smgServerAddress.
                webUrl = GStandardParserTypeUtil.parserTgcPath(webUrl!!, tgc!!)
            }
        }

        // 跳转路由
        val configBean = GStandardManager.getConfig()
        var webActivityPath: String? = null
        if (configBean != null) {
            // A null config or a null router leaves the path null, which selects the
            // WebX5StandardActivity fallback below.
            webActivityPath = configBean.router?.web
        }
        // If onAction returns null, the safe-call chain skips navigation silently.
        if (!TextUtils.isEmpty(webActivityPath)) {
            if (TextUtils.isEmpty(title)) {
                // Any request code other than -1 casts context to Activity, so such callers must
                // pass an Activity or the cast throws.
                if (requestCode == -1) {
                    SMGRouterManager.getInstance().onAction(Uri.parse(webActivityPath))
                            ?.withString("url", webUrl)
                            ?.withString(KEY_SOURCE, VALUE_SOURCE_BIZ)
                            ?.navigation()
                } else {
                    SMGRouterManager.getInstance().onAction(Uri.parse(webActivityPath))
                            ?.withString("url", webUrl)
                            ?.withString(KEY_SOURCE, VALUE_SOURCE_BIZ)
                            ?.navigation(context as Activity, requestCode)
                }
            } else {
                // The "title" extra is added only when a title is given, so the web page gets no
                // title key otherwise.
                if (requestCode == -1) {
                    SMGRouterManager.getInstance().onAction(Uri.parse(webActivityPath))
                            ?.withString("title", title)
                            ?.withString("url", webUrl)
                            ?.withString(KEY_SOURCE, VALUE_SOURCE_BIZ)
                            ?.navigation()
                } else {
                    SMGRouterManager.getInstance().onAction(Uri.parse(webActivityPath))
                            ?.withString("title", title)
                            ?.withString("url", webUrl)
                            ?.withString(KEY_SOURCE, VALUE_SOURCE_BIZ)
                            ?.navigation(context as Activity, requestCode)
                }
            }
        } else {
            // Fallback when no router path is configured: the same extras are bundled for
            // WebX5StandardActivity.
            val intent = Intent(context, WebX5StandardActivity::class.java)
            val bundle = Bundle()
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title)
            }
            bundle.putString(KEY_SOURCE, VALUE_SOURCE_BIZ)
            bundle.putString("url", webUrl)
            intent.putExtras(bundle)
            if (requestCode == -1) {
                // NEW_TASK lets startActivity work from a non-Activity context such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                (context as Activity).startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * 判断是否满足小规则-原生[动态/静态]路由，不包含原生静态路由
     *
     * @param url
     * @return
     */
    private fun fit(url: String?): Boolean {
        // A null URL never matches. Both conditions are needed: "smg-page" has the prefix but no
        // "://".
        return url != null
                && url.startsWith(RULE_NATIVE_ROUTER) && url.contains("://")
    }

    /**
     * 获取真实的webUrl
     * @param webUrl
     * @return
     */
    fun getRealWebUrl(webUrl: String): String {
        // Applies the same server-address substitution as openRouterForResult without navigating,
        // and returns the input unchanged when it is empty or the config chain is incomplete.
        var nUrl = webUrl
        if (!TextUtils.isEmpty(nUrl)) {
            val configBean = GStandardManager.getConfig()
            if (configBean != null) {
                val configPlatform = configBean.configPlatform
                if (configPlatform != null) {
                    val dynamicServerAddress = configPlatform.dynamicServerAddress
                    if (dynamicServerAddress != null) {
                        nUrl = nUrl.replace(GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(), dynamicServerAddress.value, false)
                    }
                }
            }
        }
        return nUrl
    }

    /**
     * 保存一个值，用于标识来自智能管家业务
     *
     * @param bundle
     */
    @JvmStatic
    fun saveTurnWebSource(bundle: Bundle, source: String?) {
        // A null source is stored as a null value under the key.
        bundle.putString(KEY_SOURCE, source)
    }

    /**
     * 获取一个值，用于标识来自智能管家业务
     *
     * @param bundle
     */
    @JvmStatic
    fun getTurnWebSource(bundle: Bundle?): String? {
        // Returns null for a null bundle or a missing key.
        return bundle?.getString(KEY_SOURCE, null)
    }
}
