/*
 * Model that sends the person-switch request under the tag CHANGE_PRSON and passes the network
 * results on to the controller.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.imps;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.ICtrlRoleUser;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define.IModelRoleUser;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;

public class ModelRoleUserImpl extends AppMvpBaseModel implements IModelRoleUser {

    private ICtrlRoleUser mCtrl;

    public ModelRoleUserImpl(ICtrlRoleUser ctrl){
        this.mCtrl = ctrl;
    }

    @Override
    protected void onNetSuccess(String tag, Object result) {
        // A success is reported only for the matching tag; any other tag is ignored.
        if(tag.equals("CHANGE_PRSON")) {
            mCtrl.resultNsrSelectSuccess();
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException e) {
        // A failure is forwarded for every tag, carrying the exception's message text.
        mCtrl.resultNsrSelectFailure(e.getMsgInfo());
    }

    @Override
    public void requestUserSelect(String tgc) {
        NetMethods.changePerson("CHANGE_PRSON", tgc, this);
    }
}
