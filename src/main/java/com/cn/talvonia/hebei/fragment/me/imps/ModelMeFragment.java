/*
 * Sends the logout to the server by calling NetMethods.getLogout with the given token, the tag
 * "LOGOUT" and null as the third argument.
 */
package com.cn.talvonia.hebei.fragment.me.imps;

import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.fragment.me.define.ICtrlMeFragment;
import com.cn.talvonia.hebei.fragment.me.define.IModelMeFragment;

public class ModelMeFragment implements IModelMeFragment {
    private ICtrlMeFragment mCtrl;

    public ModelMeFragment(ICtrlMeFragment ctrl) {
        this.mCtrl = ctrl;
    }

    //退出登录
    @Override
    public void requestLogout(String token) {
        NetMethods.getLogout(token, "LOGOUT", null);
    }
}
