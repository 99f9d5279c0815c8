/*
 * Finds every IAppLifeCycle implementation through java.util.ServiceLoader the first time this
 * object is used. It orders them by their Priority annotation and then relays each Application
 * lifecycle event to all of them in that order. Loading happens once, inside the object's
 * initializer, and the list is not changed afterwards, so every dispatch method walks the same
 * ordered list.
 */
package com.app.baseframework.lifecycle

import android.app.Application
import android.content.res.Configuration

import com.app.baseframework.util.LogUtil

import java.util.ServiceLoader

import kotlin.jvm.JvmStatic

object AppLifeCycleManager {
    @JvmStatic
    fun dispatchOnCreate(application: Application) {
        for (appLifeCycle in appLifeCycleList) {
            appLifeCycle.onCreate(application)
        }
    }

    @JvmStatic
    fun dispatchOnLowMemory() {
        for (appLifeCycle in appLifeCycleList) {
            appLifeCycle.onLowMemory()
        }
    }

    @JvmStatic
    fun dispatchOnConfigurationChanged(newConfig: Configuration) {
        for (appLifeCycle in appLifeCycleList) {
            appLifeCycle.onConfigurationChanged(newConfig)
        }
    }

    @JvmStatic
    fun dispatchOnTerminate() {
        for (appLifeCycle in appLifeCycleList) {
            appLifeCycle.onTerminate()
        }
    }

    @JvmStatic
    fun dispatchLazyInit(application: Application) {
        for (appLifeCycle in appLifeCycleList) {
            appLifeCycle.lazyInit(application)
        }
    }

    @JvmStatic
    fun dispatchOnTrimMemory(level: Int) {
        for (appLifeCycle in appLifeCycleList) {
            appLifeCycle.onTrimMemory(level)
        }
    }


    private fun getPriority(appLifeCycle: IAppLifeCycle): Int {
        val annotation = appLifeCycle.javaClass.getAnnotation(Priority::class.java)
        return annotation?.value ?: 0
    }

    /**
     * Must stay declared above the init block, because Kotlin runs property initializers and init
     * blocks in source order and register would otherwise see a null list.
     */
    private val appLifeCycleList: MutableList<IAppLifeCycle> = ArrayList()

    init {
        val start = System.currentTimeMillis()
        LogUtil.d("AppLifeCycleManager", "start loading AppLifeCyclePlugin")
        // Providers are created lazily as the loop iterates, so a provider that fails to load
        // throws from this initializer.
        val appLifeCycles = ServiceLoader.load(
            IAppLifeCycle::class.java
        )
        for (appLifeCycle in appLifeCycles) {
            register(appLifeCycle)
        }
        sort()
        LogUtil.d(
            "AppLifeCycleManager",
            "end loading AppLifeCyclePlugin. size:" + appLifeCycleList.size + ". Total time:" + (System.currentTimeMillis() - start)
        )
    }

    private fun sort() {
        // The sort is ascending, so the earlier example dispatches -1, then 0, then 5. The sort is
        // stable, so equal priorities keep ServiceLoader's discovery order.
        appLifeCycleList.sortWith { o1, o2 ->
            getPriority(
                o1
            ).compareTo(
                getPriority(
                    o2
                )
            )
        }
    }

    private fun register(appLifeCycle: IAppLifeCycle) {
        appLifeCycleList.add(appLifeCycle)
    }
}
