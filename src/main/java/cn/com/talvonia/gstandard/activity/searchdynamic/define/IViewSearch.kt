package cn.com.talvonia.gstandard.activity.searchdynamic.define

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

/**
 * View side of the search page: shows the hot keys, or learns that they could not be loaded.
 */
interface IViewSearch {

    fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>)

    fun iGetSearchHotKeyFailure()
}
