/*
 * Resolves the URL of a standardized-configuration web page and loads it into the host web view,
 * then reacts to bus events while the fragment is shown. The factory stores the page type as an
 * argument. loadUrl maps that type to a built-in default, overrides it with a matching online
 * config entry, and then swaps the server placeholder for the dynamically configured address. The
 * resolved path and the web view are kept in fields so that the login/logout handler can reload
 * the same page.
 */
package cn.com.talvonia.gstandard.fragment.web

import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebView

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardParserTypeUtil
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FinishCallJsWebViewClient
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.WebFragment

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 标准化配置页面的Fragment实现
 * 支持功能：
 * 1. 动态URL加载
 * 2. 处理功能定位事件
 * 3. 处理登录/登出事件
 */
class StandardConfigWebFragment : WebFragment() {

    companion object {
        /**
         * 创建StandardConfigWebFragment实例的工厂方法
         * @param type 页面类型，用于确定加载的URL
         * @return StandardConfigWebFragment实例
         */
        fun newInstance(type: String): StandardConfigWebFragment {
            // The type is stored under the "type" key that loadUrl reads back.
            return StandardConfigWebFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
        }
    }

    /**标准化url地址*/
    private var urlPath: String = ""
    /**
     * This is set only in loadUrl, so until the first load the login/logout reload does nothing.
     */
    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscribers live for the
        // fragment's whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun loadUrl(webView: WebView?) {
        this@StandardConfigWebFragment.webView = webView

        val type = arguments?.getString("type")
        val onlineConfigs = GStandardManager.getOnlineConfigs()

        // 根据类型使用不同的默认标准化配置
        when(type) {
            GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_TAB_TAX -> {
                urlPath = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_TAB_TAX_DEFAULT
            }
            GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_TAB_SERVICE -> {
                urlPath = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_TAB_SERVICE_DEFAULT
            }
        }

        // 寻找在线配置
        onlineConfigs?.run {
            (0 until size).forEach {
                val onlineConfig = get(it)
                if (TextUtils.equals(type, onlineConfig.onlineParamKey)) {
                    urlPath = onlineConfig.onlineParamValue
                }
            }
        }

        // 标准化地址
        if (!TextUtils.isEmpty(urlPath)) {
            // 获取后台动态配置的服务器
            val dynamicServerAddress = GStandardManager.getConfig()?.configPlatform?.dynamicServerAddress
            // Each occurrence of the server-address key in the path is replaced with the
            // configured address; with no address configured, the placeholder is left as it is.
            dynamicServerAddress?.run {
                urlPath = urlPath.replace(GStandardConstantValue.ConfigPlatform.getSmgServerAddressKey(), value)
            }
        }

        // 加载
        webView?.run {
            // The pending target is serialized with Gson as a FuncLocationBean and bound to the JS
            // function name funcLocation; when nothing is pending, the current client is left
            // unchanged.
            PreferencesStandardManager.getInstance().dynamicFuncLocation?.run {
                // 存在待定位的功能时，页面加载完成后通知网页定位
                webViewClient = FinishCallJsWebViewClient("funcLocation", JsonUtil.getJsonStringByGson(
                        FuncLocationBean(businessType, targetDataID)))
            }
            // The path passes through parserTgcPath before loading, and the login/logout handler
            // reloads using the same call.
            loadUrl(GStandardParserTypeUtil.parserTgcPath(urlPath))
        }
    }

    /**
     * 处理功能定位事件
     */
    @Subscriber
    fun handleEventFuncLocation(event: FuncLocationEvent) {
        // Events that arrive while the fragment is hidden are dropped, not queued.
        if (!isVisible) {
            return
        }

        callJsFun("funcLocation",
                JsonUtil.getJsonStringByGson(FuncLocationBean(event.businessType, event.targetDataId)), null)
    }

    /**
     * 处理登录/注销
     */
    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        if (!isVisible) {
            return
        }

        // 登录状态变化后重新加载页面
        if (event.isLogin) {
            webView?.loadUrl(GStandardParserTypeUtil.parserTgcPath(urlPath))
        } else {
            webView?.loadUrl(GStandardParserTypeUtil.parserTgcPath(urlPath))
        }
    }

}
