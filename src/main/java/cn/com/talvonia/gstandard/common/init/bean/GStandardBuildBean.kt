/*
 * Holds beta and release analytics keys, a release flag defaulting to true, and an analytics type.
 */
package cn.com.talvonia.gstandard.common.init.bean

import cn.com.talvonia.smganalytics.SMGAnalyticsManager

class GStandardBuildBean(
        var analyticsUmengKeyBeta: String,
        var analyticsUmengKeyRelease: String,
        var isRelease: Boolean = true,
        var analyticsType: String = SMGAnalyticsManager.ANALYTICS_TYPE_UM
)
