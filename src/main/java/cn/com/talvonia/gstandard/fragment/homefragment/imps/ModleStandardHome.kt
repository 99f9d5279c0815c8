/*
 * Model for the home fragment that requests red-point data over the network and hands the outcome
 * to the presenter. It passes itself as the network callback and checks each reply against the
 * RED_POINT tag, so replies for other tags are ignored.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps

import cn.com.talvonia.gstandard.common.base.GStandardMvpBaseModel
import cn.com.talvonia.gstandard.common.net.GStandardNetMethods
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean
import cn.com.talvonia.gstandard.fragment.homefragment.define.ICtrlStandardHomeFragment
import cn.com.talvonia.gstandard.fragment.homefragment.define.IModelStandardHomeFragment

import com.app.baseframework.net.bean.NetException

class ModleStandardHome(private val mPresenter: ICtrlStandardHomeFragment) : GStandardMvpBaseModel(), IModelStandardHomeFragment {
    private val RED_POINT = "RED_POINT"

    override fun iGetRedPoints() {
        GStandardNetMethods.requesetRedPoint(RED_POINT, this)
    }

    override fun onNetSuccess(tag: String?, result: Any?) {
        if (RED_POINT == tag) {
            // A null result is reported as a failure with an empty message. A non-null result is
            // cast, unchecked, to a list of RedPointBean.
            result?.let {
                mPresenter.iGetRedPointsSuccess(result as ArrayList<RedPointBean>)
            } ?: let {
                mPresenter.iGetRedPointsFailure("")
            }
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        if (RED_POINT == tag) {
            // ex may be null, in which case the presenter receives a null message.
            mPresenter.iGetRedPointsFailure(ex?.msgInfo)
        }
    }

}
