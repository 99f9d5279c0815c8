/*
 * Holds one channel ad's item, sort position, usage time windows and enable flag.
 */
package com.talvonia.advertis.bean

import java.io.Serializable

/**
 *
 * Description : 渠道方广告信息
 *
 */

class AdvertisBean : Comparable<AdvertisBean>, Serializable {
    lateinit var advertisItem : AdvertisItemBean
    var orderNum = 0
    var times = arrayListOf<AdvertisTimeBean>()
    /**
     * 1为可用，0为不可用
     */
    var enable = 1

    /**
     * Sorting a list of these orders it by orderNum ascending, so 1 comes before 3.
     */
    override fun compareTo(other: AdvertisBean): Int {
        return orderNum.compareTo(other.orderNum)
    }
}
