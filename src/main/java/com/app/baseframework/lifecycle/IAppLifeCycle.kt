package com.app.baseframework.lifecycle

import android.app.Application
import android.content.res.Configuration

/**
 * Application lifecycle plugin. Implementations are found by ServiceLoader through
 * META-INF/services/com.app.baseframework.lifecycle.IAppLifeCycle and are called by
 * AppLifeCycleManager in the order of their [Priority].
 */
interface IAppLifeCycle {

    fun onCreate(application: Application)

    /**
     * 延迟初始化（BaseApplication.lazyInit）
     */
    fun lazyInit(application: Application)

    fun onTerminate()

    fun onTrimMemory(level: Int)

    fun onLowMemory()

    fun onConfigurationChanged(newConfig: Configuration)
}
