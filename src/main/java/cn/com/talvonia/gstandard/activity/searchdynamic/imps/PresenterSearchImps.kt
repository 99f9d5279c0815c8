/*
 * Sits between the search view and its model. It builds the model with itself as the callback,
 * forwards hot-key requests to it, and passes the results back to the view. Failure messages are
 * dropped, so the view only learns that the request failed.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IPresenterSearch
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IViewSearch

class PresenterSearchImps(private val mView: IViewSearch) : IPresenterSearch {
    private val mModel: ModleSearchImps = ModleSearchImps(this)

    override fun iGetSearchHotKey() {
        mModel.iGetSearchHotKey()
    }

    override fun iGetSearchHotKeySuccess(hotKeys: List<DynamicLayoutContentBean>) {
        mView.iGetSearchHotKeySuccess(hotKeys)
    }

    override fun iGetSearchHotKeyFailure(message: String?) {
        mView.iGetSearchHotKeyFailure()
    }
}
