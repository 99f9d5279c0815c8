/*
 * Collects switchable network environments: addEnv appends a type name and its key-to-address map
 * as an EnvConfigBean, and addKey extends the address keys.
 */
package cn.com.talvonia.gstandard.common.init.bean

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean

class EnvConfig {

    companion object {
        const val BASE_ADDRESS = "BaseAddress"
        const val CONFIG_PLATFORM_ADDRESS = "ConfigPlatformAddress"
    }

    lateinit var envType: String
    internal val configBeanKeys = mutableListOf(BASE_ADDRESS, CONFIG_PLATFORM_ADDRESS)
    internal val data: ArrayList<EnvConfigBean> = arrayListOf()

    fun addKey(key: String) {
        configBeanKeys.add(key)
    }

    /**
     * Maps the two addresses under the default BaseAddress and ConfigPlatformAddress keys.
     */
    fun addOriginEnvAddress(envType: String, baseAddress: String, configAddress: String) {
        addEnv(envType, hashMapOf(BASE_ADDRESS to baseAddress, CONFIG_PLATFORM_ADDRESS to configAddress))
    }

    /**
     * Duplicate environment types are not checked; each call appends.
     */
    fun addEnv(envType: String, value: HashMap<String, String>) {
        val envConfig = EnvConfigBean()
        envConfig.envType = envType
        envConfig.value = value
        data.add(envConfig)
    }

    fun checkParam(): Boolean {
        // The isInitialized check lets an unset envType report false instead of throwing.
        return configBeanKeys.isNotEmpty() && data.isNotEmpty() && ::envType.isInitialized
    }
}
