/*
 * Connects the Tencent X5 (TBS) web core to the app lifecycle. onCreate hands QbSdk a settings map
 * that turns on the speedy class loader and the dex loader service. lazyInit then registers a
 * TbsListener and starts initX5Environment. Both the listener and the init callbacks have empty
 * bodies, and the remaining lifecycle hooks do nothing.
 */
package com.app.baseframework.web

import android.app.Application
import android.content.res.Configuration
import com.app.baseframework.lifecycle.IAppLifeCycle
import com.app.baseframework.util.LogUtil
import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener

class WebViewAppLifeCycleImpl : IAppLifeCycle {

    companion object {
        private const val TAG = "SMGWebView"
    }

    override fun onCreate(application: Application) {
        val map = HashMap<String, Any>()
        map[TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER] = true
        map[TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE] = true
        // These settings have to reach QbSdk before initX5Environment runs in lazyInit, so
        // onCreate must come first.
        QbSdk.initTbsSettings(map)
        LogUtil.d(TAG, "x5 initTbsSettings")
    }

    override fun onTerminate() {

    }

    override fun lazyInit(application: Application) {
        QbSdk.setTbsListener(object : TbsListener {
            override fun onDownloadFinish(progress: Int) {
            }

            override fun onInstallFinish(progress: Int) {
            }

            override fun onDownloadProgress(progress: Int) {
            }
        })
        LogUtil.d(TAG, "x5 lazyInit")
        // Both callbacks ignore their results, so this class never learns whether the X5 core or
        // the system WebView ended up in use.
        QbSdk.initX5Environment(application, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
            }

            override fun onViewInitFinished(isX5Core: Boolean) {
            }
        })
    }

    override fun onTrimMemory(level: Int) {

    }

    override fun onLowMemory() {

    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

}
