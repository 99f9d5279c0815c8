package com.talvonia.configlibrary

/*
 * @Description:在线配置项
 */

class OnlineConfigBean{
    /**
     * 在线配置表ID
     */
    var configItemId = 0
    /**
     *  key

     */
    var onlineParamKey = ""
    /**
     * onlineParamValue

     */
    var onlineParamValue = ""
}
