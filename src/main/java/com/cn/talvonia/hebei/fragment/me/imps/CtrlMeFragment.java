/*
 * Links the me screen's view to its model: the controller builds its own model, and each logout
 * request reads the current token and hands it to that model.
 */
package com.cn.talvonia.hebei.fragment.me.imps;

import com.cn.talvonia.hebei.fragment.me.define.ICtrlMeFragment;
import com.cn.talvonia.hebei.fragment.me.define.IModelMeFragment;
import com.cn.talvonia.hebei.fragment.me.define.IViewMeFragment;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

public class CtrlMeFragment implements ICtrlMeFragment {
    private IViewMeFragment mView;
    private IModelMeFragment mModel;

    public CtrlMeFragment(IViewMeFragment view) {
        this.mView = view;
        this.mModel = new ModelMeFragment(this);
    }

    @Override
    public void requestLogout() {
        // The token is read at call time, so the caller must invoke this before local login state
        // is cleared.
        mModel.requestLogout(UserManager.getInstance().getToken());
    }
}
