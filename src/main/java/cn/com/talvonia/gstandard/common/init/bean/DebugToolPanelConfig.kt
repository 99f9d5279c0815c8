/*
 * Holds debug-panel settings for an Application. Both fields stay null until their setter is
 * called.
 */
package cn.com.talvonia.gstandard.common.init.bean

import android.app.Application

import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback

/**
 * 功能说明 开发工具配置
 */
class DebugToolPanelConfig(val app: Application) {

    /**
     * 网络请求环境 配置
     */
    internal var envConfig: EnvConfig? = null


    /**
     * 更改网络环境后回调
     */
    internal var onChangeEnvCallback: ChangeEnvCallback? = null

    /**
     * 配置网络环境
     */
    fun envConfig(block: EnvConfig.() -> Unit) {
        // Each call builds a fresh EnvConfig from the receiver block and replaces the previous
        // one; nothing is merged.
        envConfig = EnvConfig().apply(block)
    }

    /**
     * 更改网络环境后回调
     */
    fun onChangeEnvCallBack(callBack: ChangeEnvCallback) {
        onChangeEnvCallback = callBack
    }
}
