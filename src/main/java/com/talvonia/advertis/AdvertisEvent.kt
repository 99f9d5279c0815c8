/*
 * Holds four nullable advertising listener slots on one shared instance, created lazily by the
 * holder object on the first getInstance call; callers set and read these fields directly, so each
 * slot keeps only the last listener assigned.
 */
package com.talvonia.advertis

import com.talvonia.advertis.define.IAdvertisClickListener
import com.talvonia.advertis.define.IAdvertisLoading
import com.talvonia.advertis.define.IAdvertisNativeMappingListener
import com.talvonia.advertis.define.IAdvertisNetResultListener

class AdvertisEvent {
    var advertisNativeMappingListener: IAdvertisNativeMappingListener?=null
    var advertisClickListener: IAdvertisClickListener?=null
    var advertisLoading: IAdvertisLoading? = null
    var advertisNetResultListener: IAdvertisNetResultListener? = null
    companion object {
        private object SingletonHolder {
            val advertisEvent = AdvertisEvent()
        }

        @JvmStatic
        fun getInstance(): AdvertisEvent = SingletonHolder.advertisEvent
    }
}
