/*
 * Presenter for the home fragment that sits between the view and ModleStandardHome. It asks for
 * red points only when a user is logged in, caches a successful list in preferences before
 * updating the view, and shows failures as a toast.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps

import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.fragment.homefragment.define.ICtrlStandardHomeFragment
import cn.com.talvonia.gstandard.fragment.homefragment.define.IViewStandardHomeFragment

import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class PresenterStandardHome(private val mView: IViewStandardHomeFragment) : ICtrlStandardHomeFragment {
    /**
     * The model keeps this presenter and calls back into it with results.
     */
    private val mModel = ModleStandardHome(this)

    override fun iGetRedPoints() {
        if(UserManager.getInstance().isLoginStatus){
            mModel.iGetRedPoints();
        }
    }

    override fun iGetRedPointsSuccess(redPoints: List<RedPointBean>) {
        // Caching comes before the view update, so the stored list matches what the view shows.
        PreferencesStandardManager.getInstance().redPointList = redPoints
        mView.iGetRedPointsSuccess(redPoints)
    }

    override fun iGetRedPointsFailure(message: String?) {
        mView.iShowToast(message)
    }
}
