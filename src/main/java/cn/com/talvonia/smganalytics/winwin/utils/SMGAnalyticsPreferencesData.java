/*
 * A lazily created singleton keeps one map per key, serialized as a JSON string in a private
 * SharedPreferences file; get parses it back and set replaces it whole. Each method locks the
 * instance on its own, so a get followed by a set is not one atomic step.
 */
package cn.com.talvonia.smganalytics.winwin.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import java.util.HashMap;

/**
 * 统计本地数据：按key保存时长事件/页面的开始时间表（事件id -> 开始时间毫秒），以Json存于SharedPreferences。
 * 读回的数字由Gson解析为Double，调用方按BigDecimal转回Long。
 */
public class SMGAnalyticsPreferencesData {
    private static final String PREFERENCE_NAME = "smg_analytics_preferences";
    private static SMGAnalyticsPreferencesData instance;

    private SMGAnalyticsPreferencesData() {
    }

    /**
     * The lock is on the class, so two threads that call first at the same time can't each create
     * an instance.
     */
    public static synchronized SMGAnalyticsPreferencesData getInstance() {
        if (instance == null) {
            instance = new SMGAnalyticsPreferencesData();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取key下保存的开始时间表；没有保存过或无法解析时返回空表，不返回null
     */
    public synchronized HashMap<String, Object> getEventTimestamp(String key) {
        HashMap<String, Object> map = JsonUtil.getClazzByGson(getPreferences().getString(key, ""), HashMap.class);
        return map == null ? new HashMap<String, Object>() : map;
    }

    /**
     * 覆盖保存key下的开始时间表
     */
    public synchronized void setEventTimestamp(String key, HashMap<String, Object> map) {
        // commit writes synchronously, so the data is stored by the time the method returns, and
        // the calling thread is blocked meanwhile.
        getPreferences().edit().putString(key, JsonUtil.getJsonStringByGson(map)).commit();
    }
}
