/*
 * Sends collected analytics events to a collection server, one batch per call. request hands off
 * to requestnew, which picks the server base URL from the environment, builds the payload with
 * getnewData, Base64-encodes its JSON as the POST body and sends it asynchronously. getnewData
 * merges the caller's event bean with device, network, screen and stored user details into one
 * new-format bean. An external request listener on SMGAnalyticsManager17Win may replace the built
 * request before it is sent. A successful response clears the stored events filed under the given
 * id.
 */
package cn.com.talvonia.smganalytics.winwin.request

import android.content.Context
import android.os.Build
import android.text.TextUtils

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinBean
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinBizNewBean
import cn.com.talvonia.smganalytics.winwin.request.bean.Analytics17WinNewBean
import cn.com.talvonia.smganalytics.winwin.utils.NetUtils
import cn.com.talvonia.smganalytics.winwin.utils.SMGEventListPreferences

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.AppUtil
import com.app.baseframework.util.DeviceIDUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.crypt.Base64

object SMGAnalytics17WinRequest {

    // 正式地址
    val BASE_URL_PRO = "https://tracking.example/mars"
    // 测试地址
    val BASE_URL_BETA = "https://test.tracking.example/mars"
    // 预发地址
    val BASE_URL_PRE = "http://pre.tracking.example/mars"

    /**
     * These values are computed once, when the object is first used, so later system or version
     * changes are not picked up.
     */
    val system = "Android " + Build.VERSION.RELEASE
    val platform = "App"
    val sdkVersion = "1.8.0"
    val appVersion: String = ApkUtil.getVersionName()

    val HTTP_REQUEST_NEW = "/general/batch/collect"


    /**
     * 统计请求入口
     */
    fun request(context: Context, channel: String, oldInterfaceEnabled: Boolean, analystEnvironment: AnalystEnvironment, analytics17WinBean: Analytics17WinBean, id: String) {
        // With a request listener set, exceptions from requestnew reach the caller; without one
        // they are caught and only printed.
        if (SMGAnalyticsManager17Win.analyticsRequestListener != null) {
            requestnew(context, channel, oldInterfaceEnabled, analystEnvironment, analytics17WinBean, id)
        } else {
            try {
                requestnew(context, channel, oldInterfaceEnabled, analystEnvironment, analytics17WinBean, id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * [新收集] 发送统计数据
     */
    fun requestnew(context: Context, channel: String, oldInterfaceEnabled: Boolean, analystEnvironment: AnalystEnvironment, analytics17WinBean: Analytics17WinBean, id: String) {
        var netRequest = NetRequest.obtain()
        // Beta is the default and stays in place for any environment that the when does not match.
        netRequest.setBaseUrl(BASE_URL_BETA)
        when (analystEnvironment) {
            AnalystEnvironment.TEST -> netRequest.setBaseUrl(BASE_URL_BETA)
            AnalystEnvironment.PRE -> netRequest.setBaseUrl(BASE_URL_PRE)
            AnalystEnvironment.RELEASE -> netRequest.setBaseUrl(BASE_URL_PRO)
            else -> {}
        }
        netRequest.requestMethod = RequestMethod.Post
        // The serialized input bean is only checked for emptiness here and is not itself sent; an
        // empty result ends the call with no request made.
        val userDomain = JsonUtil.getJsonStringByGson(analytics17WinBean)
        if (TextUtils.isEmpty(userDomain)) {
            return
        }
        val analyticsNewBean17Win = getnewData(context, channel, analytics17WinBean)
        netRequest.clazz = null
        netRequest.apply {
            methodUrl = HTTP_REQUEST_NEW
            // The body is the Base64 text of the UTF-8 bytes of the new bean's JSON, not the raw
            // JSON.
            body = Base64.encodeBytes(JsonUtil.getJsonStringByGson(analyticsNewBean17Win).toByteArray())
        }
        // 外部监听可替换请求对象
        if (SMGAnalyticsManager17Win.analyticsRequestListener != null && analyticsNewBean17Win != null) {
            // The listener's returned request replaces the built one, and the result listener is
            // attached after this, so the success handling applies to whatever request the
            // listener returns.
            netRequest = SMGAnalyticsManager17Win.analyticsRequestListener!!.onRequest(netRequest, analyticsNewBean17Win)
        }
        netRequest.apply {
            iNetResultListener = object : INetResultListener {
                override fun iResultStart(tag: String?) {
                }

                override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
                    // Only success removes the stored events for id; start and failure do nothing,
                    // so those events stay stored.
                    SMGEventListPreferences.clearById(id)
                }

                override fun iResultFailure(ex: NetException?, tag: String?) {
                }
            }
            doRequestAsyn()
        }
    }


    /**
     * [新收集] 数据拼接
     */
    private fun getnewData(context: Context, channel: String, analytics17WinBean: Analytics17WinBean): Analytics17WinNewBean {
        val timetamp = getTimeStame()                             //时间戳
        val network = NetUtils.getNetworkStateStr(context)                    //网络状态
        val operatorName = NetUtils.getOperatorName(context)  //运营商

        //用户信息
        var useruuid = AnalyticsUserInfoBean(analytics17WinBean.userUuid, "", "", "")
        // A non-empty stored user-info JSON replaces the default user, which carries only the
        // bean's userUuid and empty account, customer and agent ids; a null or empty string keeps
        // the default.
        val lastuser = PreferencesUtil.getString(SMGAnalyticsManager17Win.ANALYTICSUSERINFO)
        lastuser?.let {
            if ("" != it) {
                useruuid = JsonUtil.getClazzByGson(it, AnalyticsUserInfoBean::class.java) as AnalyticsUserInfoBean
            }
        }
        // The value is width and real height joined by "*", e.g. 1080 and 2340 give "1080*2340".
        val screen = DevicesResolutionUtil.getWidthPixels(context).toString() + "*" + DevicesResolutionUtil.getRealHeight(context).toString()
        val map = HashMap<String, String?>()
        // The extra map always takes userUuid from the input bean, even when the stored user info
        // supplies a different one to the events.
        map.put("userUuid", analytics17WinBean.userUuid)

        val model = Build.MODEL // 手机型号
        val gatherAppName = analytics17WinBean.appName  //收集应用

        var adfagenerateIMEI = ""
        try {
            adfagenerateIMEI = AppUtil.getLocalDeviceId(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The fallback id is used both when getLocalDeviceId throws and when it returns an empty
        // string.
        if ("" == adfagenerateIMEI) {
            adfagenerateIMEI = DeviceIDUtil.getDeviceID(context)
        }

        //事件列表
        val analytics17WinBizNewBeanList = ArrayList<Analytics17WinBizNewBean>()
        // Null entries in data are skipped by the safe calls. Each event's map takes the extra
        // attributes first and then the millisecond key, so an attribute named "millisecond" is
        // overwritten: {a=1, millisecond=x} with millisecond 250 gives {a=1, millisecond=250}.
        // With no extra the map stays empty.
        analytics17WinBean.data?.forEach { ls ->
            val extral = ls?.extra

            val mapParent = HashMap<String,String>()
            if (extral != null) {
                if (extral.attributes != null) {
                    mapParent.putAll(extral.attributes!!)
                }
                mapParent["millisecond"] = extral.millisecond.toString()
            }
            ls?.apply {
                // The user, account, customer and agent ids come from the resolved user info, not
                // from the event.
                val analytics17WinBizNewBean = Analytics17WinBizNewBean(
                        eventType,     //事件类型
                        eventId,         //事件id
                        time,       //埋点触发的时间
                        mapParent,
                        useruuid.userUuid,       //用户的唯一标识
                        useruuid.accountId,         //用户的账号id
                        useruuid.customerId,      //用户的客户id
                        useruuid.agentId,     //用户的代理商id
                        sessionId,       //会话id
                        eventPageId,      //事件所在页面的id
                        message,      //报错信息
                        name,       //异常的名称
                        stack,
                        language
                )
                analytics17WinBizNewBeanList.add(analytics17WinBizNewBean)
            }

        }

        //新埋点入参
        val analytics17WinNewBean = analytics17WinBean.let {
            // Device model, system, platform and versions come from this object, while sendTime is
            // the moment the payload is built, not when the events happened.
            Analytics17WinNewBean(
                    newEventApp = it.newEventApp,  //事件应用
                    gatherEnd = it.gatherEnd,  //统计端
                    deviceId = it.deviceId,  //设备id
                    userUuid = it.userUuid,  //用户唯一标识
                    data = analytics17WinBizNewBeanList,  //事件列表
                    extra = map, //额外字段
                    deviceType = "mobile",  //设备类型
                    deviceModel = model,  //手机型号
                    gatherAppName = gatherAppName, //收集应用
                    adid = adfagenerateIMEI, //设备标识
                    deviceBrand = it.deviceBrand,  //手机品牌
                    system = system, //操作系统
                    network = network,  //网络状态
                    operator = operatorName,  //运营商
                    //sdk平台
                    platform = platform,
                    appVersion = appVersion,// app版本
                    sdkVersion = sdkVersion,// sdk版本
                    sendTime = timetamp,  // 发送时间
                    screenPx = screen,  // 手机分辨率
                    customData = it.customData  // 自定义参数
            )
        }
        return analytics17WinNewBean
    }


    /**
     * Returns the current epoch time in milliseconds as a decimal string, e.g. 1234 becomes
     * "1234".
     */
    fun getTimeStame(): String {
        val time = System.currentTimeMillis()
        //转换成字符串
        val time_stamp = time.toString()
        return time_stamp
    }
}
