package com.talvonia.advertis.bean

import java.io.Serializable

/**
 * @Desc     广告标签，请求广告时按 tagCode 上传 tagValues
 */
class AdvertisTagBean : Serializable {
    //标签编码
    var tagCode: String? = null
    //标签值列表
    var tagValues: MutableList<String>? = null
}
