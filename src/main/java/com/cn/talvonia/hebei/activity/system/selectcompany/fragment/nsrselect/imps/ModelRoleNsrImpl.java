/*
 * Model that sends the switch ("CHANGE_NSR") and query ("YQ_SMRZXX") requests through NetMethods,
 * with itself as listener. Results go back to the controller by tag. A success under any other tag
 * is ignored.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.imps;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.ICtrlRoleNsr;
import com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define.IModelRoleNsr;
import com.cn.talvonia.hebei.common.base.AppMvpBaseModel;
import com.cn.talvonia.hebei.common.net.NetMethods;

public class ModelRoleNsrImpl extends AppMvpBaseModel implements IModelRoleNsr {

    private ICtrlRoleNsr mCtrl;

    public ModelRoleNsrImpl(ICtrlRoleNsr iCtrlRoleNsr) {
        mCtrl = iCtrlRoleNsr;
    }

    @Override
    protected void onNetSuccess(String bundleTag, Object data) {
        // bundleTag must be non-null, since equals is called on it.
        if (bundleTag.equals("CHANGE_NSR")) {
            mCtrl.resultNsrSelectSuccess();
        } else if(bundleTag.equals("YQ_SMRZXX")){
            mCtrl.resultQySmrzxxSuccess(data);
        }
    }

    @Override
    protected void onNetFailure(String bundleTag, NetException netException) {
        // Every failure, whatever its tag, is reported as a switch failure, which hides loading
        // and toasts the message.
        mCtrl.resultNsrSelectFailure(netException.getMsgInfo());
    }

    @Override
    public void requestNsrSelect(String tgc, String djxh) {
        NetMethods.changeNsr("CHANGE_NSR", tgc, djxh, this);
    }

    @Override
    public void requestQySmrzxx(String tgc, String djxh) {
        NetMethods.requestQueryQySmrzxx("YQ_SMRZXX", tgc, djxh, this);
    }
}
