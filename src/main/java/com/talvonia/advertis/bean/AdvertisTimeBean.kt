/*
 * One usage time window for an ad: start, end and an enable flag.
 */
package com.talvonia.advertis.bean

import java.io.Serializable

/**
 * @Desc     渠道方广告信息使用时间
 */
class AdvertisTimeBean : Serializable {
    var startTime = ""
    var endTime = ""
    /**
     * 1是启用，0是不启用
     */
    var valid = 1
}
