/*
 * Sets up the demo application process. MultiDex is installed in attachBaseContext. Then onCreate
 * configures the standard module with two bundled JSON assets and a debug tool panel, registers
 * the demo account and company bean classes with the user manager, and watches for the app going
 * to the background. The init helpers are called in a fixed order before the user manager setup.
 */
package cn.com.talvonia.gstandard.demo.common.base

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.init.bean.DebugToolPanelConfig
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean
import cn.com.talvonia.gstandard.common.utils.CheckAppBackgroundUtil
import cn.com.talvonia.gstandard.demo.common.user.bean.DemoAccountBean
import cn.com.talvonia.gstandard.demo.common.user.bean.DemoCompanyBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback

import com.app.baseframework.view.toast.ToastTools
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication
import com.cn.talvonia.taxtemplatebase.common.user.UserManager

class DemoApplication : AppBaseApplication() {

    override fun onCreate() {
        super.onCreate()

        initDynamic()
        initGStandard()
        initWeb()
        initRouter()
        // Registers the demo bean classes as the default account and company types held by the
        // user manager.
        UserManager.getInstance().setDefaultAccoutBean(DemoAccountBean::class.java)
        UserManager.getInstance().setDefaultCompamyBean(DemoCompanyBean::class.java)
        // The callback passed here shows a toast when the check reports that the app has moved to
        // the background.
        CheckAppBackgroundUtil.checkAppBackGround(this) {
            ToastTools.showLazzToast("后台")
        }
    }

    private fun initGStandard() {
        // The modular filter search flag is assigned before init is called.
        GStandardManager.useModularFilterSearch = true
        GStandardManager.init(
            this,
            "GStandardDemoTest.json",
            "GStandardDemoDynamicData.json",
            GStandardBuildBean("", "").apply {
                // isRelease is forced to false for this demo build.
                isRelease = false
            }
        )
        val config = DebugToolPanelConfig(this)
        config.apply {
            // Registers two named environments, each with a pair of base addresses, and selects
            // debug as the active one.
            envConfig {
                addOriginEnvAddress("debug", "http://10.199.137.13:8081", "http://10.199.140.27:5000")
                addOriginEnvAddress("release", "https://etax.shanghai.velsatia.gov.cn", "https://etax.shanghai.velsatia.gov.cn")
                // Both callbacks return false for every environment item they receive.
                onChangeEnvCallBack(object : ChangeEnvCallback {
                    override fun onChangeEnv(changeEnvItem: EnvConfigBean): Boolean {
                        return false
                    }

                    override fun onResetEnv(changeEnvItem: EnvConfigBean): Boolean {
                        return false
                    }
                })
                envType = "debug"
            }
        }

        // The debug panel is registered only after GStandardManager.init, using the fully built
        // config.
        GStandardManager.initDebugTool(config)
    }

    private fun initDynamic() {
    }

    private fun initWeb() {
    }

    private fun initRouter() {
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here lets the secondary dex files load before onCreate runs and before any
        // class in them is touched.
        MultiDex.install(this)
    }

}
