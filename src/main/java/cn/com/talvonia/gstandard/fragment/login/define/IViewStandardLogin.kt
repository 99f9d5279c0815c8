/*
 * Callback contract a login view implements so the logic behind it can report results back: login
 * completion, a loaded image captcha address, starting or resetting an SMS countdown, a loaded
 * role list, and prompts. It extends IViewBase, so implementers must also supply that base
 * contract.
 */
package cn.com.talvonia.gstandard.fragment.login.define

import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean

import com.app.baseframework.base.mvp.define.IViewBase

import java.util.ArrayList

interface IViewStandardLogin : IViewBase {
    /**
     * 登录是否成功
     */
    fun loginSuccessActivityResult()

    /**
     * 获取图片验证码地址成功
     */
    fun getImageCaptchCodeSuccess(imageUrl: String)

    /**
     * 当需要显示获取短信验证码时 通知activity
     * true 发送 false 恢复
     */
    fun iShowCountDown(isShow: Boolean)

    /**
     * Only message is required; title and confirm text have defaults, and the cancel text and both
     * callbacks default to null.
     */
    fun showDialog(title: String="提示", message: String, confirmText: String = "确定", confirm: (() -> Unit)? = null, cancelText: String? = null, cancel: (() -> Unit)? = null)

    /**
     * 更新登录角色列表成功
     */
    fun requestLoginRoleListSuccess(roleListRequestBean: LoginRoleListRequestBean, roleList: ArrayList<StandardRoleBean>)
}
