package com.talvonia.advertis.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * @Desc     校验豆，广告模块加载数据
 */
class AdvertisModelBean:Serializable{
    //模块编码
    var moduleCode:String = ""
    //模块名称
    var moduleName:String?= ""
    //图片说明
    var pictureExplain:String? = ""
    //广告列表数据
    var advertisItems: ArrayList<AdvertisBean> = arrayListOf()
}
