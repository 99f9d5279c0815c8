package cn.com.talvonia.gstandard.demo.activity.login.define

import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.demo.common.user.bean.DemoAccountBean

/**
 * Results of the demo login requests: the public key first, then the request it was fetched for.
 */
interface IPresenterLoginDemo {

    fun iRsaPublicKeySuccess()

    fun iRsaPublicKeyFailure(message: String)

    fun iLoginRoleListSuccess(roleList: ArrayList<StandardRoleBean>)

    fun iLoginRoleListFailure(message: String)

    fun iSmsCodeSuccess()

    fun iImageCodeSuccess(imageUrl: String)

    fun iLoginCodeFailure(message: String)

    fun iLoginSuccess(account: DemoAccountBean)

    fun iLoginFailure(message: String)
}
