package com.talvonia.advertis.bean

import com.app.baseframework.util.StringUtil
import java.io.Serializable

/**
 * @Desc     校验豆，广告模块加载数据
 */

class AdvertisItemBean : Serializable {
    //广告ID
    var itemId = ""
    //广告名称
    var itemName = ""
    //广告说明
    var itemDescription = ""
    //额外信息（配置信息需要通过此字段实现）
    var extraInfo = ""
    //图标地址
    var iconImageUrl = ""
    //图片尺寸 12p 1290*2796px 24p 1125*2436px
    var pictureSize = ""
    //点击后进入的链接（webview）
    var clickLinkUrl = ""
    //点击后进入的链接
    var visitLinkUrl: String? = null
    //是否启用，1是启用，0是不启用
    var valid: Int = 1

    /**
     * visitLinkUrl是否有值，如果有则返回visitLinkUrl，
     * 没有则返回clickLinkUrl
     */
    fun getLinkUrl(): String {
        // When StringUtil.isNotEmpty rejects visitLinkUrl, clickLinkUrl is returned, so the result
        // is never null.
        return if (StringUtil.isNotEmpty(visitLinkUrl)) visitLinkUrl!! else clickLinkUrl
    }
}
