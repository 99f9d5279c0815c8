/*
 * Configures the shared standard login screen for the demo. It selects sms-and-image codes and the
 * half role page, and lists the enterprise page's extra links. Each link pairs a label with a
 * `routerType` string (the dynamic router key, "register", "forgetPwd") matching what
 * `CtrlLoginDemoImp.loginPageOtherRouter` handles for enterprise. It listens on EventBus from
 * `onCreate` to `onDestroy` and closes itself once a login event arrives.
 */
package cn.com.talvonia.gstandard.demo.activity.login.imps

import android.os.Bundle

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.login.LoginStandardActivity
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.ViewRouterTypeMapping

import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class LoginDemoActivity : LoginStandardActivity() {

    override fun loginCodeType(): String = "smsAndImage"

    override fun rolePageType(): String = "half"


    override fun getCompanyLoginViewConfig(): CompanyLoginViewConfig {
        var config = CompanyLoginViewConfig()

        var list = ArrayList<ViewRouterTypeMapping>()

        // The links appear in list order: dynamic login, register, then forgot password.
        var item1 = ViewRouterTypeMapping(this.getString(R.string.xtqm_login), SMGRouterBox.SMGDynamicRouter)
        list.add(item1)
        var item2 = ViewRouterTypeMapping(this.getString(R.string.new_register_standard), "register")
        list.add(item2)


        var item3 = ViewRouterTypeMapping(this.getString(R.string.forget_password_standard), "forgetPwd")
        list.add(item3)

        config.mapper = list
        config.pwdHint = this.getString(R.string.hint_enter_password_company_standard)

        return config
    }

    override fun copyRight(): CharSequence {
        return "版权所有：示例机构\n服务电话：0000-0000000"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in `onDestroy` means `handleEventLogInOut` runs only
        // while the activity is alive.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // Only login events close the screen; logout events are ignored.
        if (event.isLogin) {
            finish()
        }
    }
}
