/*
 * Callback contract for showing a role list, adding a success method to the loading and login
 * helper interfaces.
 */
package cn.com.talvonia.gstandard.activity.login.router

import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoadingCallBack
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginHelper

import java.util.ArrayList

interface RoleListCallBack : IStandardLoadingCallBack, IStandardLoginHelper {
    /**
     * @function 显示角色列表回调接口
     */
    fun onSuccess(roleList: ArrayList<StandardRoleBean>)
}
