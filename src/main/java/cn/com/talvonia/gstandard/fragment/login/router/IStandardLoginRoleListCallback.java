package cn.com.talvonia.gstandard.fragment.login.router;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import java.util.ArrayList;

/**
 * Result of a role list request for a taxpayer number.
 */
public interface IStandardLoginRoleListCallback extends IStandardLoginHelper, IStandardLoginTgcCallBack {

    void requestLoginRoleListSuccess(ArrayList<StandardRoleBean> roleList);

    void requestLoginRoleListFailure();
}
