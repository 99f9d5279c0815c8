/*
 * Router scheme filter that turns analytics URIs into calls on an ISMGAnalytics object. fit
 * accepts any path containing analyticsbundle/analytic. doAction then resolves that route through
 * ARouter to the analytics object, reads the interface-type query parameter to pick an action, and
 * passes the other query parameters on as event, page, crash or uuid arguments. Most actions use
 * the shared SMGAnalyticsManager.context and are skipped when it is null. Whatever the action,
 * doAction returns a new ARouter Postcard for the URI.
 */
package cn.com.talvonia.smganalytics.schemefilter

import android.net.Uri
import cn.com.talvonia.smganalytics.ISMGAnalytics
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.util.JsonUtil
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter
import java.util.HashMap

/**
 * The priority is passed unchanged to ISMGRouterSchemeFilter.
 */
class SMGAnalyticsSchemeFilter(priority: Int):ISMGRouterSchemeFilter(priority) {
    val SMGAnalyticsScheme = "/analyticsbundle/analytic"
    val SMGAnalyticsScheme1 = "analyticsbundle/analytic"


    /**
     * This is a substring match, so both the slash and no-slash forms pass, for example
     * /analyticsbundle/analytic?x=1.
     */
    override fun fit(path: String): Boolean {
        if (path.contains(SMGAnalyticsScheme1)){
            return true
        }
        return false
    }

    override fun doAction(pathold: Uri): Postcard {
        var path = pathold
        // When the URI path lacks the no-slash form, the URI is rebuilt from its path string, with
        // the slash form replaced.
        if (pathold.path?.contains(SMGAnalyticsScheme1) != true){
            path = Uri.parse(pathold.path?.replace(SMGAnalyticsScheme, SMGAnalyticsScheme1))
        }

        // navigation() must return an ISMGAnalytics. A null or any other result makes the cast
        // throw before any parameter is read.
        val smgAnalytics  = ARouter.getInstance().build(path).navigation() as ISMGAnalytics

        // 获取原始的Url中的参数
        val queryMap = path.queryParameterNames

        // The interface-type value selects one branch. An unknown value, or a missing required
        // parameter, leaves the analytics object untouched.
        if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsInterfaceTypeKey)){
            val value = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsInterfaceTypeKey)
            if (value == SMGAnalyticsManager.SMGAnalyticsEventBeginKey){
                if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)){
                   // Starting an event needs no context, unlike ending it.
                   smgAnalytics.onEventStart(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "")
                }

            }else if (value == SMGAnalyticsManager.SMGAnalyticsCrashKey){
                if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsCrashStack)){
                    val context = SMGAnalyticsManager.context
                    if (context != null){
                        // The backslash escapes the dollar sign, so the event name is the literal
                        // text $SMGSY_Crash. The name, message, stack and source each fall back to
                        // an empty string.
                        smgAnalytics.reportError(context, "\$SMGSY_Crash", path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsCrashName)?:"", path.getQueryParameter(
                            SMGAnalyticsManager.SMGAnalyticsCrashMessage)?:"", path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsCrashStack)?:"", path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsSource)?:"")
                    }
                }
            }else if (value == SMGAnalyticsManager.SMGAnalyticsEventEndKey){
                if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)){
                    val context = SMGAnalyticsManager.context
                    if (context != null){
                        if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsAttributesKey)){
                            // Attributes arrive as a JSON string. JsonUtil.getClazzByGson turns
                            // them into a HashMap before the unchecked cast.
                            smgAnalytics.onEventEnd(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "",JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey),HashMap::class.java) as Map<String, String>?)
                        }else{
                            smgAnalytics.onEventEnd(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "",null)
                        }
                    }
                }
            }else if (value == SMGAnalyticsManager.SMGAnalyticsEventActionKey){
                if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)){
                    val context = SMGAnalyticsManager.context
                    if (context != null){
                        // A label wins over attributes: when both are present, only the label is
                        // sent.
                        if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsLabelKey)){
                            smgAnalytics.onEvent(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)?:"",path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsLabelKey) ?: "")
                        }else if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsAttributesKey)){
                            if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsDurationsKey)){
                                // The durations value is parsed as an Int. For example, "15" gives
                                // 15, while a null or non-numeric value such as "abc" gives 0.
                                smgAnalytics.onEventValue(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "",JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey),HashMap::class.java) as Map<String, String>? ,path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsDurationsKey)?.toIntOrNull() ?: 0)
                            }else{
                                // A null parse result is replaced with an empty map, so this
                                // onEvent call always receives a non-null map.
                                smgAnalytics.onEvent(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "",JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey),HashMap::class.java) as Map<String, String>? ?: emptyMap())
                            }
                        }else{
                            if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsDurationsKey)){
                                // Durations without attributes still go through onEventValue, with
                                // a null map.
                                smgAnalytics.onEventValue(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "",null,path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsDurationsKey)?.toIntOrNull() ?: 0)
                            }else{
                                smgAnalytics.onEvent(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "")
                            }
                        }

                    }

                }
            }else if (value == SMGAnalyticsManager.SMGAnalyticsBeginPageKey){
                if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)){
                    // Page start passes SMGAnalyticsManager.context as it is, without the null
                    // check used by the other actions, and sends empty strings for the last two
                    // arguments.
                    smgAnalytics.onPageStart(SMGAnalyticsManager.context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey) ?: "","","")
                }
            }else if (value == SMGAnalyticsManager.SMGAnalyticsEndPageKey){
                if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)){
                    val context = SMGAnalyticsManager.context
                    if (context != null){
                        smgAnalytics.onPageEnd(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)  ?: "", "")
                    }
                }
            }else if (value == SMGAnalyticsManager.SMGAnalyticsDurationsKey){
            }else if (value == SMGAnalyticsManager.SMGAnalyticsTypeUserUUIDKey){
                val context = SMGAnalyticsManager.context
                if (context != null){
                    // The uuid is changed only when the new-uuid parameter is present. A present
                    // but valueless parameter is sent as an empty string.
                    if (queryMap.contains(SMGAnalyticsManager.SMGAnalyticsChangeUserUUIDKey)){
                        smgAnalytics.setUuid(context, path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsChangeUserUUIDKey)  ?: "")
                    }
                }
            }
        }
        // Built from the possibly rewritten URI, so routing continues to the analytics route after
        // the action has run.
        return ARouter.getInstance().build(path)
    }
}
