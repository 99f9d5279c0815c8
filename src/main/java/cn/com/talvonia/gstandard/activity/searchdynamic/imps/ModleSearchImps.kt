/*
 * Requests the search hot keys over the network and reports the outcome to the presenter passed in
 * at construction. The request goes out under a private tag. Both net callbacks ignore every other
 * tag, so this model only answers its own request.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IModleSearch
import cn.com.talvonia.gstandard.activity.searchdynamic.define.IPresenterSearch
import cn.com.talvonia.gstandard.common.base.GStandardMvpBaseModel
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import com.app.baseframework.net.bean.NetException

class ModleSearchImps(private val mPresenter: IPresenterSearch) : GStandardMvpBaseModel(), IModleSearch {
    private val SEARCH_HOT_KEY = "SEARCH_HOT_KEY"

    override fun iGetSearchHotKey() {
        GStandardNetMethods.requesetSearchHotKeys(SEARCH_HOT_KEY, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (tag == SEARCH_HOT_KEY) {
            if (result != null) {
                // The safe cast checks only that the result is an ArrayList, because element types
                // are erased at run time. A non-list result goes to failure with an empty message,
                // and so does a null result.
                val hotKeys = result as? ArrayList<DynamicLayoutContentBean>
                if (hotKeys != null)
                    mPresenter.iGetSearchHotKeySuccess(hotKeys)
                else
                    mPresenter.iGetSearchHotKeyFailure("")
            } else
                mPresenter.iGetSearchHotKeyFailure("")
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        if (tag == SEARCH_HOT_KEY) {
            // A null exception passes a null message on to the presenter.
            mPresenter.iGetSearchHotKeyFailure(ex?.msgInfo)
        }
    }

}
