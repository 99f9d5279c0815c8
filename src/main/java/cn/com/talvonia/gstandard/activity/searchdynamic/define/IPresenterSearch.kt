package cn.com.talvonia.gstandard.activity.searchdynamic.define

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

/**
 * Presenter side of the search page: starts the hot-key request and receives its result from the
 * model.
 */
interface IPresenterSearch {

    fun iGetSearchHotKey()

    fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>)

    fun iGetSearchHotKeyFailure(message: String?)
}
