/*
 * Requests launcher page data over the network and reports the outcome to the launcher controller,
 * matching responses by the getLauncherPage tag.
 */
package com.cn.talvonia.hebei.activity.launcher.imps;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.activity.launcher.base.LauncherBaseModel;
import com.cn.talvonia.hebei.activity.launcher.define.ICtrlLauncher;
import com.cn.talvonia.hebei.activity.launcher.define.IModelLauncher;
import com.cn.talvonia.hebei.common.net.NetMethods;
import com.cn.talvonia.hebei.common.net.parser.bean.LauncherParserBean;

public class ModelLauncherImp extends LauncherBaseModel implements IModelLauncher {

    private ICtrlLauncher mCtrl;

    public ModelLauncherImp(ICtrlLauncher mCtrl) {
        this.mCtrl = mCtrl;
    }

    @Override
    public void iRequestLauncherPage() {
        NetMethods.requestLauncherPage("getLauncherPage",this);
    }

    @Override
    protected void onNetSuccess(String tag, Object mCallbackObj) {
        // Responses with any other tag are ignored here.
        if (tag.equals("getLauncherPage")) {
            LauncherParserBean bean = (LauncherParserBean) mCallbackObj;
            // A missing bean or a null dataList is reported as a failure with a null message, so
            // the controller gets the success call only with a list in hand.
            if(bean!=null&&bean.dataList!=null){
                mCtrl.iRequestLauncherSuccess(bean.tag, bean.timestamp, bean.dataList);
            }else{
                mCtrl.iRequestLauncherFailure(null);
            }
        }
    }

    @Override
    protected void onNetFailure(String tag, NetException e) {
        if (tag.equals("getLauncherPage")) {
            // Passes on the exception's message text.
            mCtrl.iRequestLauncherFailure(e.getMsgInfo());
        }
    }
}
