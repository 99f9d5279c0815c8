/*
 * Receives analytics calls from web pages as a JSON string and forwards each one to one of three
 * analytics managers, chosen by the analyticsChannel field. UM goes to SMGAnalyticsManagerUM, SY
 * goes to SMGAnalyticsManager17Win, and any other or absent value goes to SMGAnalyticsManager.
 * doAction hands the data to steAnalytics, which reads the fields and selects event start or end,
 * page start or end, or a one-shot event. Attribute objects are converted to plain Java maps and
 * lists by the recursive toMap and toList pair before being passed on.
 */
package cn.com.talvonia.smganalytics.js;

import android.content.Context;

import cn.com.talvonia.smganalytics.SMGAnalyticsManager;
import cn.com.talvonia.smganalytics.umeng.SMGAnalyticsManagerUM;
import cn.com.talvonia.smganalytics.winwin.SMGAnalyticsManager17Win;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 调用原生统计埋点
 */

public class JSINativeAnalytics extends AbsJSInterceptor {

    /**
     * Channel values compared against analyticsChannel; the comparison is case-sensitive, so "um"
     * falls through to the default manager.
     */
    private static String UM="UM";
    private static String SY="SY";

    /**
     * These final fields are initialised with literals, which makes them constants, so BEGIN and
     * END can serve as switch case labels below.
     */
    private final String PAGE="page",EVENT="event",BEGIN="begin",END="end";

    /**
     * analytics 分析来源于web
     */
    private final String analyticsSource="web";

    /**
     * callbackId, type and callback are not used; the page only gets back the status string from
     * steAnalytics.
     */
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {


        return steAnalytics(context,data);


    }

    /**
     * Returns "unsent" once a call has been dispatched. It returns "error" for blank data, JSON
     * without analyticsId, or any JSONException, including one from parsing a string-valued
     * attributes field.
     */
    private String steAnalytics(Context context, String data) {
        if (StringUtil.isNotBlank(data)) {
            JSONObject json = null;
            try {
                json = new JSONObject(data);
                // An empty duration selects the one-shot event branch further down, and the type
                // defaults to event.
                String analyticsDuration="";//区分开始和结束 begin、end
                String analyticsType="event";//区分页面和event
                if (json.has("analyticsId")) {
                    String analyticsId = json.getString("analyticsId");
                    if(analyticsId!=null){
                        analyticsId = json.getString("analyticsId");

                    }else{
                        analyticsId="";
                    }

                    String analyticsPageId="";
                    if (json.has("analyticsPageId")) {
                        analyticsPageId = json.getString("analyticsPageId");

                    }
                    String analyticsChannel="";
                    if (json.has("analyticsChannel")) {
                        analyticsChannel = json.getString("analyticsChannel");


                    }
                    if (json.has("analyticsType")) {
                        analyticsType = json.getString("analyticsType");

                    }
                    if (json.has("analyticsDuration")) {
                        analyticsDuration = json.getString("analyticsDuration");

                    }
                    // A non-blank duration means start/end tracking; durations other than "begin"
                    // or "end" match no case and send nothing, yet still return "unsent".
                    if (StringUtil.isNotBlank(analyticsDuration)) {
                        if (EVENT.equals(analyticsType)) {
                            // attributes may be a nested JSON object or a string holding JSON; any
                            // other type, such as an array, leaves params null.
                            if (json.has("attributes") && StringUtil.isNotEmpty(json.getString("attributes"))) {
                                Map params = null;
                                if(json.get("attributes") instanceof JSONObject){
                                    params = toMap(json.getJSONObject("attributes"));
                                }else if(json.get("attributes") instanceof String){
                                    JSONObject params_string=new JSONObject(json.getString("attributes"));
                                    params = toMap(params_string);
                                }
                                switch (analyticsDuration) {
                                    // Start calls never receive the attributes; params are only
                                    // passed on end.
                                    case BEGIN:
                                        if (UM.equals(analyticsChannel)) {//友盟统计
                                            SMGAnalyticsManagerUM.INSTANCE.onEventStart(analyticsId);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        }
                                        break;
                                    case END:
                                        if (UM.equals(analyticsChannel)) {//友盟统计
                                            SMGAnalyticsManagerUM.INSTANCE.onEventEnd(context, analyticsId, params);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventEnd(context, analyticsId, params, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventEnd(context, analyticsId, params, analyticsSource);
                                        }
                                        break;
                                }
                            } else {
                                switch (analyticsDuration) {
                                    case BEGIN:
                                        if (UM.equals(analyticsChannel)) {//友盟统计
                                            SMGAnalyticsManagerUM.INSTANCE.onEventStart(analyticsId);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventStart(analyticsId, analyticsSource);
                                        }
                                        break;
                                    case END:
                                        if (UM.equals(analyticsChannel)) {//友盟统计
                                            SMGAnalyticsManagerUM.INSTANCE.onEventEnd(context, analyticsId, null);
                                        } else if (SY.equals(analyticsChannel)) {
                                            SMGAnalyticsManager17Win.INSTANCE.onEventEnd(context, analyticsId, null, analyticsSource);
                                        } else {
                                            SMGAnalyticsManager.INSTANCE.onEventEnd(context, analyticsId, null, analyticsSource);
                                        }
                                        break;
                                }
                            }
                        } else if (PAGE.equals(analyticsType)) {
                            switch (analyticsDuration) {
                                case BEGIN:
                                    if (UM.equals(analyticsChannel)) {//友盟统计
                                        SMGAnalyticsManagerUM.INSTANCE.onPageStart(context, analyticsId, analyticsPageId);
                                    } else if (SY.equals(analyticsChannel)) {
                                        SMGAnalyticsManager17Win.INSTANCE.onPageStart(context, analyticsId, analyticsSource,analyticsPageId);
                                    } else {
                                        SMGAnalyticsManager.INSTANCE.onPageStart(context, analyticsId, analyticsSource,analyticsPageId);
                                    }
                                    break;
                                case END:
                                    if (UM.equals(analyticsChannel)) {//友盟统计
                                        SMGAnalyticsManagerUM.INSTANCE.onPageEnd(context, analyticsId, analyticsPageId);
                                    } else if (SY.equals(analyticsChannel)) {
                                        SMGAnalyticsManager17Win.INSTANCE.onPageEnd(context, analyticsId, analyticsSource,analyticsPageId);
                                    } else {
                                        SMGAnalyticsManager.INSTANCE.onPageEnd(context, analyticsId, analyticsSource,analyticsPageId);
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Without a duration a one-shot event is sent whatever analyticsType says,
                        // so a "page" type is also logged as an event here.
                        if (json.has("attributes") && StringUtil.isNotEmpty(json.getString("attributes"))) {
                            Map params = null;
                            if(json.get("attributes") instanceof JSONObject){
                                params = toMap(json.getJSONObject("attributes"));
                            }else if(json.get("attributes") instanceof String){
                                JSONObject params_string=new JSONObject(json.getString("attributes"));
                                params = toMap(params_string);

                            }
                            if (UM.equals(analyticsChannel)) {//友盟统计
                                SMGAnalyticsManagerUM.INSTANCE.onEvent(context, analyticsId, params);
                            } else if (SY.equals(analyticsChannel)) {
                                SMGAnalyticsManager17Win.INSTANCE.onEvent(context, analyticsId, params, analyticsSource);
                            } else {
                                SMGAnalyticsManager.INSTANCE.onEvent(context, analyticsId, params, analyticsSource);
                            }
                        } else {
                            if (UM.equals(analyticsChannel)) {//友盟统计
                                SMGAnalyticsManagerUM.INSTANCE.onEvent(context, analyticsId);
                            } else if (SY.equals(analyticsChannel)) {
                                // These two managers take the source first in the no-attribute
                                // onEvent overload, unlike the attribute overload above.
                                SMGAnalyticsManager17Win.INSTANCE.onEvent(analyticsSource, context, analyticsId);
                            } else {
                                SMGAnalyticsManager.INSTANCE.onEvent(analyticsSource, context, analyticsId);
                            }
                        }
                    }

                    // Only reached when analyticsId exists; the returned text does not say whether
                    // the manager actually delivered the event.
                    return "unsent";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "error";
    }

    @Override
    protected String returnType() {
        // The type string this interceptor reports as its own.
        return "nativeAnalytics";
    }

    /**
     * Recursively converts nested objects and arrays, and JSON nulls become Java null values. For
     * example {"a":[1,{"b":2}]} maps a to a list holding 1 and a map of b to 2. A key whose read
     * throws is skipped.
     */
    private Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        Iterator<?> keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            if (object.isNull(key)) {
                map.put(key, null);
            } else {
                try {
                    Object value = object.get(key);
                    if (value instanceof JSONArray) {
                        value = toList((JSONArray) value);
                    } else if (value instanceof JSONObject) {
                        value = toMap((JSONObject) value);
                    }
                    map.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Unlike toMap, this has no null check, so a JSON null element is added as whatever array.get
     * returns for it.
     */
    private List toList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            try {
                Object value = array.get(i);
                if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                } else if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                }
                list.add(value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

}
