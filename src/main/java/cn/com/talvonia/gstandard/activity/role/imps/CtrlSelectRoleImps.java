/*
 * Presenter for role selection. It reads the launch bundle, keeps the force flag, and hands the
 * role list to the view so the view can build its list screen. Later the view asks isForce() to
 * decide whether back may leave the screen.
 */
package cn.com.talvonia.gstandard.activity.role.imps;

import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.gstandard.activity.role.define.ICtrlSelectRole;
import cn.com.talvonia.gstandard.activity.role.define.IModelSelectRole;
import cn.com.talvonia.gstandard.activity.role.define.IViewSelectRole;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import com.app.baseframework.base.mvp.imp.SYBaseController;

import java.util.List;

public class CtrlSelectRoleImps extends SYBaseController implements ICtrlSelectRole {

    private IViewSelectRole mView;
    private IModelSelectRole mModel;

    /**
     * Stays false when the bundle is null or does not hold the key.
     */
    private boolean isForce = false;
    private StandardRoleBean selectCompany;

    public CtrlSelectRoleImps(IViewSelectRole view) {
        this.mView = view;
    }

    @Override
    public void iStartParserBundle(Bundle bundle) {
        super.iStartParserBundle(bundle);

        // With a null bundle, onInitSelect is never called, so the view builds no list fragment.
        if (bundle != null) {
            isForce = bundle.getBoolean(GStandardConstantValue.KEY_SELECT_ROLE_FORCE, false);
            List<StandardRoleBean> companys = (List<StandardRoleBean>) bundle.getSerializable(GStandardConstantValue.KEY_SELECT_ROLE_LIST);
            // The list is null if the key is absent, and it is passed on unchanged.
            mView.onInitSelect(companys);
        }

    }

    @Override
    public void iStartParserResult(int requestCode, int resultCode, Intent data) {
        super.iStartParserResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isForce() {
        return isForce;
    }
}
