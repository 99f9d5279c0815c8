package cn.com.talvonia.smganalytics.umeng.bean

import cn.com.talvonia.smganalytics.SMGAnalyticsManager

/**
 *  UM配置基础信息
 */
data class AnalyticsUMConfigBean(var appkey :String,
                                 var pageMode : String? = SMGAnalyticsManager.PAGE_MODE_AUTO
                                )
