/*
 * Adapts the XG push library to the ISMGPushService interface. initPush enables vendor channels
 * and copies any Mi and Mz credentials into XGPushConfig. The registration, bind and append calls
 * forward to XGPushManager and report through an optional ISMGPushRegisterCallBack, while the tag
 * and account-removal calls pass straight through. The only shared state is deviceToken, which
 * every successful registration-style callback overwrites and getDeviceToken reads. initPush turns
 * debug off, so openDebug must come after it for the TPush log lines to appear.
 */
package cn.com.talvonia.smgpush.xg

import android.util.Log
import cn.com.talvonia.smgpush.ISMGPushRegisterCallBack
import cn.com.talvonia.smgpush.ISMGPushService
import cn.com.talvonia.smgpush.MobileBrandConfigBean
import com.tencent.android.otherPush.StubAppUtils
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.umeng.message.UmengMessageHandler
import com.umeng.message.UmengNotificationClickHandler
import android.content.Context

object SMGPushManagerXG : ISMGPushService {

    /**
     * Stays null until a success callback delivers non-null data, then holds the last such value;
     * neither unRegisterPush overload clears it.
     */
    private var deviceToken: String? = null


    override fun onCreate(context: Context) {

    }

    override fun initPush(pushType: String, context: Context, pushTypeAccessId: String, pushTypeAccessKey: String, mobileBrandConfigBean: MobileBrandConfigBean?) {
        // Forwards with a null callback and null handlers, so nothing is reported back to the
        // caller.
        initPush(pushType, context, pushTypeAccessId, pushTypeAccessKey, mobileBrandConfigBean, null, null, null)
    }

    override fun initPush(pushType: String, context: Context, umAppKey: String, umMessageSecret: String, mobileBrandConfigBean: MobileBrandConfigBean?, registerCallBack: ISMGPushRegisterCallBack?, umengMessageHandler: UmengMessageHandler?, umengNotificationClickHandler: UmengNotificationClickHandler?) {
        StubAppUtils.attachBaseContext(context)
        //开启其他推送
        XGPushConfig.enableOtherPush(context,true)
        //小米推送信息设置
        mobileBrandConfigBean?.miAccessId?.apply {
            XGPushConfig.setMiPushAppId(context,this)
        }
        mobileBrandConfigBean?.miAccessKey?.apply {
            XGPushConfig.setMiPushAppKey(context,this)
        }
        //mz推送信息设置
        mobileBrandConfigBean?.mzAccessId?.apply {
            XGPushConfig.setMzPushAppId(context,this)
        }
        mobileBrandConfigBean?.mzAccessKey?.apply {
            XGPushConfig.setMzPushAppKey(context,this)
        }

        // Runs on every init, so an earlier openDebug is reset to off.
        XGPushConfig.enableDebug(context, false)
    }

    override fun registerPush(context: Context) {
        registerPush(context, null)
    }

    override fun registerPush(context: Context, registerCallBack: ISMGPushRegisterCallBack?) {
        // The result arrives later through this callback rather than as a return value.
        XGPushManager.registerPush(context, object : XGIOperateCallback{
            override fun onSuccess(data: Any?, flag: Int) {
                try {
                    // If data is null, the token becomes null and neither iSuccess nor iFailure is
                    // called.
                    deviceToken = data?.toString()
                    deviceToken?.let { t->registerCallBack?.iSuccess(t)}
                }catch (e:Exception){
                    registerCallBack?.iFailure("","")
                    e.printStackTrace()
                }
                // Reads the flag set by openDebug or initPush, so logging follows the latest of
                // those calls.
                if (XGPushConfig.enableDebug) {
                    Log.d("TPush", "信鸽推送注册成功，设备token为：$data")
                }
            }

            override fun onFail(data: Any?, errCode: Int, msg: String?) {
                // The numeric code is passed as text, so errCode -1 reaches the caller as "-1".
                registerCallBack?.iFailure(errCode.toString(), msg)
                if (XGPushConfig.enableDebug) {
                    Log.d("TPush", "信鸽推送注册失败，错误码：$errCode,错误信息：$msg")
                }
            }

        })
    }

    override fun registerPush(context: Context, account: String) {
        registerPush(context, account, null)
    }

    override fun registerPush(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        // Binds the account and handles the result exactly like registerPush, so a success
        // overwrites deviceToken with whatever data this call returns.
        XGPushManager.bindAccount(context, account, object : XGIOperateCallback{
            override fun onSuccess(data: Any?, flag: Int) {
                try {
                    deviceToken = data?.toString()
                    deviceToken?.let { t -> registerCallBack?.iSuccess(t) }
                }catch (e:Exception){
                    registerCallBack?.iFailure("","")
                    e.printStackTrace()
                }
                if (XGPushConfig.enableDebug) {
                    Log.d("TPush", "信鸽推送注册成功，设备token为：$data")
                }
            }

            override fun onFail(data: Any?, errCode: Int, msg: String?) {
                registerCallBack?.iFailure(errCode.toString(), msg)
                if (XGPushConfig.enableDebug) {
                    Log.d("TPush", "信鸽推送注册失败，错误码：$errCode,错误信息：$msg")
                }
            }
        })
    }

    override fun appendAccount(context: Context, account: String) {
        appendAccount(context, account, null)
    }

    override fun appendAccount(context: Context, account: String, registerCallBack: ISMGPushRegisterCallBack?) {
        // Appends the account with the same success and failure handling as registerPush,
        // including the deviceToken overwrite.
        XGPushManager.appendAccount(context, account, object : XGIOperateCallback{
            override fun onSuccess(data: Any?, flag: Int) {
                try {
                    deviceToken = data?.toString()
                    deviceToken?.let { t -> registerCallBack?.iSuccess(t) }
                }catch (e:Exception){
                    registerCallBack?.iFailure("","")
                    e.printStackTrace()
                }
                if (XGPushConfig.enableDebug) {
                    Log.d("TPush", "信鸽推送注册成功，设备token为：$data")
                }
            }

            override fun onFail(data: Any?, errCode: Int, msg: String?) {
                registerCallBack?.iFailure(errCode.toString(), msg)
                if (XGPushConfig.enableDebug) {
                    Log.d("TPush", "信鸽推送注册失败，错误码：$errCode,错误信息：$msg")
                }
            }
        })
    }

    /**
     * Returns the value from the most recent successful callback of any registration-style call,
     * or null before one.
     */
    override fun getDeviceToken(): String? {
        return deviceToken
    }

    override fun unRegisterPush(context: Context, account: String) {
        // Removes only the bound account; no callback is passed, so the outcome is not reported.
        XGPushManager.delAccount(context, account)
    }

    override fun unRegisterPush(context: Context) {
        // Unregisters the device without touching the stored deviceToken.
        XGPushManager.unregisterPush(context)
    }

    override fun openDebug(context: Context) {
        XGPushConfig.enableDebug(context, true)
    }

    override fun bindGeTuiAlias(context: Context, alias: String) {

    }

    override fun unBindGeTuiAlias(context: Context, alias: String) {

    }

    override fun setTag(context: Context, tagName: String) {
        XGPushManager.setTag(context, tagName)
    }

    override fun setTags(context: Context, operateName: String, tags: Set<String>) {
        // operateName and the tag set are handed to the library unchanged; no result is reported
        // to the caller.
        XGPushManager.setTags(context, operateName, tags)
    }

    override fun addTags(context: Context, operateName: String, tags: Set<String>) {
        XGPushManager.addTags(context, operateName, tags)
    }

    override fun deleteTag(context: Context, tagName: String) {
        XGPushManager.deleteTag(context, tagName)
    }

    override fun cleanTags(context: Context, operateName: String) {
        XGPushManager.cleanTags(context, operateName)
    }

    override fun setUmengMessageHandler(umengMessageHandler: UmengMessageHandler) {

    }

    override fun setUmengNotificationClickHandler(umengNotificationClickHandler: UmengNotificationClickHandler) {

    }

}
