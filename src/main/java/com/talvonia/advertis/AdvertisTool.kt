/*
 * Checks whether a time lies in an advert's validity window, where -1 marks an open bound.
 */
package com.talvonia.advertis

import com.talvonia.advertis.bean.AdvertisBean

object AdvertisTool {
    //1.true：时间内  false：时间外
    fun checkTermValidity(time: Long, advertisBean: AdvertisBean): Boolean {
        val advertisTimeBeans = advertisBean.times
        var startTime: Long = -1
        var endTime: Long = -1
        advertisTimeBeans?.let {
            // Only the first entry counts; a null or empty list, null field or unparsable string
            // leaves that bound at -1.
            if (it.size > 0) {
                val advertisTimeBean = it[0]
                try {
                    startTime = advertisTimeBean.startTime!!.toLong()
                    endTime = advertisTimeBean.endTime!!.toLong()
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        return checkTermValidity(time, startTime, endTime)
    }

    //1.true：时间内  false：时间外
    fun checkTermValidity(time: Long, startTime: Long, endTime: Long): Boolean {
        // Bounds are inclusive: start 100, end 200 passes 100 and 200, fails 201.
        return (startTime == -1L || time >=startTime)&&(endTime == -1L || time <=endTime)
    }
}
