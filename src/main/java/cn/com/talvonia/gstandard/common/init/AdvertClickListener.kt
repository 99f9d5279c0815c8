package cn.com.talvonia.gstandard.common.init

import android.view.View

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil

import com.app.baseframework.util.StringUtil
import com.talvonia.advertis.bean.AdvertisItemBean
import com.talvonia.advertis.define.IAdvertisClickListener

/**
 * 广告点击：web 链接与 smg:// 路由统一走 GStandardRouterUtil（替换服务地址）；
 * 其余链接返回 false，交给广告模块默认处理（原生映射）
 */
class AdvertClickListener : IAdvertisClickListener {

    override fun onClick(view: View, advertisItemBean: AdvertisItemBean): Boolean {
        val url = GStandardRouterUtil.getRealWebUrl(advertisItemBean.getLinkUrl())
        // An empty or blank link is not handled, so the default handling takes over.
        if (StringUtil.isBlank(url)) return false
        val routerUrl = when {
            url.contains("http") || (url.startsWith("smg") && url.contains("://")) -> url
            url.contains("htm") -> "file:///android_asset/$url"
            else -> return false
        }
        GStandardRouterUtil.openRouter(view.context, advertisItemBean.itemName, routerUrl, false)
        return true
    }
}
