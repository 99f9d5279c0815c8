/*
 * Keeps the working list of switchable environments, a default list, the shared key names and the
 * selected environment type, writing each to ConfigSpUtils under the key constants below whenever
 * it changes. initConfig must run first. It loads the stored working list, falls back to the given
 * data when none is stored, and picks the current type from the store, the app environment or the
 * first entry. Edit methods change the in-memory list and then write the whole list back as JSON,
 * while resetConfigEnv rebuilds the working list from copies of the defaults.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv

import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean
import cn.com.talvonia.smgoptimusprime.kit.changeenv.interfac.ChangeEnvCallback
import cn.com.talvonia.smgoptimusprime.kit.changeenv.util.ConfigSpUtils
import cn.com.talvonia.smgoptimusprime.util.JsonUtil

/**
 * 环境切换配置文件
 *
 * 将不同环境下的地址保存在ArrayList中
 */
object ChangeEnvConfigManager {
    /**
     * Working list, stored under envTypeKey. getAllEnv returns this same instance, so changes
     * callers make through it alter this state directly.
     */
    private val envConfigBeanList = ArrayList<EnvConfigBean>()
    private val defEnvConfigBeanList = ArrayList<EnvConfigBean>()
    private val envConfigBeanKeyList = ArrayList<String>()
    /**
     * Selected envType, where blank means none chosen. It may name a type that is not in the
     * working list, since setCurrentEnv does not check.
     */
    private var mCurrentEnvType = ""
    val currentEnvTypeKey = "CURRENTENVTYPEKEY"
    val defEnvTypeKey = "DEFENVTYPEKEY"
    val envTypeKey = "ENVTYPEKEY"
    val envConfigBeanKey = "ENVCONFIGBEANKEY"
    private var changeEnvCallback : ChangeEnvCallback? = null
    fun getChangeEnvCallback() = changeEnvCallback
    fun setChangeEnvCallback(callback: ChangeEnvCallback?) { changeEnvCallback = callback }
    private var envApp = ""
    /**
     * configBeanKeys: 多个应用共用的key值
     * data：应用初始集合值
     * env：应用初始环境
     *
     * */
    fun initConfig(configBeanKeys: List<String>,data:ArrayList<EnvConfigBean>,env:String) {
        envApp = env
        setConfigBeanKey(configBeanKeys)
        addDefEnvList(data)
        // getAllEnv first fills the list from the store when it is empty, so data is used only
        // when neither memory nor store holds any environment; for example, with nothing stored,
        // data [dev, test] becomes the working list.
        if(getAllEnv().size<=0){
            envConfigBeanList.addAll(data)
        }
        mCurrentEnvType = ConfigSpUtils.getString(currentEnvTypeKey,"").toString()
        // With no saved type the choice is made here and the method returns early, so the choice
        // is not written under currentEnvTypeKey. Example: data [dev, test] with env "test"
        // selects test and unselects dev, while env "uat" marks dev, the first entry.
        if(mCurrentEnvType.isBlank()){
            if(envConfigBeanList.size>0){
                if(hasAppEnv(envApp)){
                    mCurrentEnvType = envApp
                    envConfigBeanList.forEach {
                        it.selected = it.envType == envApp
                    }
                }else{
                    mCurrentEnvType = envConfigBeanList[0].envType
                    envConfigBeanList[0].selected = true
                }
                return
            }
        }
        // 已保存的环境（或无可选环境时的空值）重新写回并同步选中状态
        setCurrentEnv(mCurrentEnvType)


    }
    /**
     * data：应用初始集合值
     *
     * */
    fun initConfig(data:ArrayList<EnvConfigBean>){
        // With a blank app environment the default choice falls to the first entry, unless some
        // entry's envType is itself blank.
        initConfig(ArrayList<String>(),data,"")
    }

    /**
     * 重置当前环境为当前app默认环境
     * */
    fun resetConfigEnv(){
        // Writes a blank type and unselects every entry before the list is cleared; the rebuilt
        // list and the choice made below are kept only in memory until a later write.
        setCurrentEnv("")
        removeAllAppEnv()
        // Copies, so later edits of the working list leave the defaults as they are.
        envConfigBeanList.addAll(JsonUtil.jsonToList(JsonUtil.jsonFromObject(defEnvConfigBeanList), EnvConfigBean::class.java))
        if(envConfigBeanList.size>0){
            if(hasAppEnv(envApp)){
                mCurrentEnvType = envApp
                envConfigBeanList.forEach {
                    it.selected = it.envType == envApp
                }
            }else{
                mCurrentEnvType = envConfigBeanList[0].envType
                envConfigBeanList[0].selected = true
            }
        }
    }

    /**
     * 获取当前选中的环境 envConfigBean
     * @return EnvConfigBean
     * @see EnvConfigBean
     */
    fun getCurrentEnvItem(): EnvConfigBean {
        // Falls back to the first entry when the current type is not in the list, and throws
        // IndexOutOfBoundsException when the list is empty.
        return envConfigBeanList.firstOrNull() {
            it.envType == mCurrentEnvType
        } ?: envConfigBeanList[0]
    }
    /**
     * 获取当前设定的环境值
     * @return String
     * @see EnvConfigBean
     */
    fun getCurrentEnvType(): String {
        return mCurrentEnvType
    }

    /**
     * 点击选择环境
     * @param envType String
     * @see EnvConfigBean
     */
    fun setCurrentEnv(envType: String) {
        // Any string is accepted: an unknown or blank type leaves every entry unselected and is
        // still stored.
        mCurrentEnvType = envType
        envConfigBeanList.forEach {
            it.selected = it.envType == envType
        }
        ConfigSpUtils.putString(currentEnvTypeKey,mCurrentEnvType)
    }

    private fun setConfigBeanKey(configBeanKeys: List<String>){
        envConfigBeanKeyList.clear()
        envConfigBeanKeyList.addAll(configBeanKeys)
        ConfigSpUtils.putString(envConfigBeanKey, JsonUtil.jsonFromObject(envConfigBeanKeyList))
    }

    fun getConfigBeanKey(): List<String> {
        return envConfigBeanKeyList
    }

    fun getAllEnv():ArrayList<EnvConfigBean>{
        if(envConfigBeanList.size<=0){
            val allenv = ConfigSpUtils.getString(envTypeKey,"")
            envConfigBeanList.clear()
            if(allenv!=""){
                envConfigBeanList.addAll(JsonUtil.jsonToList(allenv,EnvConfigBean::class.java))
            }
        }
        return envConfigBeanList
    }

    fun addAppEnv(envType: String,envValue: HashMap<String, String>){
        // There is no duplicate check, so adding an existing envType gives a second entry, and the
        // type-matching methods then act on both.
        val envConfigBean = EnvConfigBean()
        envConfigBean.envType = envType
        envConfigBean.value = envValue
        envConfigBeanList.add(envConfigBean)
        ConfigSpUtils.putString(envTypeKey, JsonUtil.jsonFromObject(envConfigBeanList))
    }
    fun hasAppEnv(type : String):Boolean{
        return envConfigBeanList.any {
            type==it.envType
        }
    }
    private fun addDefEnvList(envList : ArrayList<EnvConfigBean>){
        // Appends without clearing, so each init adds its defaults again. Copies are kept, as the
        // given beans also go into the working list.
        defEnvConfigBeanList.addAll(JsonUtil.jsonToList(JsonUtil.jsonFromObject(envList), EnvConfigBean::class.java))
        ConfigSpUtils.putString(defEnvTypeKey, JsonUtil.jsonFromObject(defEnvConfigBeanList))
    }
    fun removeDefAppEnv(envType: String){
        // Matches are gathered into a separate list first, so removing them does not change the
        // list being looped over.
        defEnvConfigBeanList.filter {
            it.envType.equals(envType)
        }.forEach {
            defEnvConfigBeanList.remove(it)
        }
        ConfigSpUtils.putString(defEnvTypeKey, JsonUtil.jsonFromObject(defEnvConfigBeanList))
    }

    fun removeAllDefAppEnv(){
        defEnvConfigBeanList.clear()
        ConfigSpUtils.putString(defEnvTypeKey, JsonUtil.jsonFromObject(defEnvConfigBeanList))
    }

    fun addEnvList(envList : ArrayList<EnvConfigBean>){
        // Adds the given beans themselves with no duplicate check, so later changes to those beans
        // show up in the working list.
        envConfigBeanList.addAll(envList)
        ConfigSpUtils.putString(envTypeKey, JsonUtil.jsonFromObject(envConfigBeanList))
    }
    fun removeAppEnv(envType: String){
        envConfigBeanList.filter {
            it.envType == envType
        }.forEach {
            envConfigBeanList.remove(it)
        }
        ConfigSpUtils.putString(envTypeKey, JsonUtil.jsonFromObject(envConfigBeanList))
    }
    fun editAppEnv(envConfigBean: EnvConfigBean){
        // Replaces the value of every entry with that envType. With no match nothing changes, but
        // the list is still written back.
        envConfigBeanList.filter {
            it.envType == envConfigBean.envType
        }.forEach {
           it.value = envConfigBean.value
        }
        ConfigSpUtils.putString(envTypeKey, JsonUtil.jsonFromObject(envConfigBeanList))
    }
    fun removeAllAppEnv(){
        envConfigBeanList.clear()
        ConfigSpUtils.putString(envTypeKey, JsonUtil.jsonFromObject(envConfigBeanList))
    }

}
