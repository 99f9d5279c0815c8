/*
 * Stores app settings as strings in preferences through the inherited getString and putString,
 * with objects and lists turned to and from JSON by JsonUtil's Gson helpers. One process-wide
 * instance, reached through getInstance, covers the standard config, online configs, dynamic
 * layout data, a function location that is consumed on read, search history under legacy keys and
 * a V1 key, the last seen app version and the red-point list. Each getter and setter pair shares
 * one key constant, so renaming a key orphans data already stored under the old name.
 */
package cn.com.talvonia.gstandard.common.preferences;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.talvonia.configlibrary.OnlineConfigBean;

import java.util.ArrayList;
import java.util.List;

public class PreferencesStandardManager extends PreferencesUtil {

    private final String KEY_G_STANDARD_CONFIG = "KEY_G_STANDARD_CONFIG";
    private final String KEY_VERSION_NAME = "KEY_VERSION_NAME";

    @Deprecated
    private final String SEARCH_HISTORY_LIST = "SEARCH_HISTORY_LIST";
    @Deprecated
    private final String SEARCH_HISTORY_LATEST = "SEARCH_HISTORY_LATEST";
    private final String SEARCH_HISTORY_LIST_V1 = "SEARCH_HISTORY_LIST_V1";

    private final String KEY_DYNAMIC_FUNC_LOCATION = "KEY_DYNAMIC_FUNC_LOCATION";

    private final String KEY_DEFAULT_DYNAMIC_DATA = "KEY_DEFAULT_DYNAMIC_DATA";

    private final String KEY_LOGIN_RESPONSE_DATA = "KEY_LOGIN_RESPONSE_DATA";

    private final String KEY_RED_POINT_LIST = "KEY_RED_POINT_LIST";

    /**
     * Returns the instance held by the nested holder class. It is created when the holder is first
     * touched, which the JVM's class initialisation does once and thread-safely.
     */
    public static PreferencesStandardManager getInstance() {
        return PreferencesManagerInstance.instance;
    }

    private static class PreferencesManagerInstance {

        public static final PreferencesStandardManager instance = new PreferencesStandardManager();
    }

    public GStandardBean getGStandardConfig() {
        // A missing entry is read as an empty string and handed to JsonUtil, so what comes back
        // for "nothing stored" depends on that helper.
        return (GStandardBean) JsonUtil.getClazzByGson(getString(KEY_G_STANDARD_CONFIG, ""), GStandardBean.class);
    }

    public void setGStandardConfig(GStandardBean gStandardBean) {
        putString(KEY_G_STANDARD_CONFIG, JsonUtil.getJsonStringByGson(gStandardBean));
    }

    public List<OnlineConfigBean> getOnlineConfigs() {
        List<OnlineConfigBean> onlineConfigBeans = null;
        // The stored string is parsed twice: once to test for null and once for the result. Null
        // is returned when the first parse yields null.
        if (JsonUtil.getClazzByGson(getString(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY, ""), OnlineConfigBean.class) != null) {
            onlineConfigBeans = (List) JsonUtil.getClazzByGson(getString(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY, ""), OnlineConfigBean.class);
        }
        return onlineConfigBeans;
    }

    public void setDefaultDynamicData(String path) {
        putString(KEY_DEFAULT_DYNAMIC_DATA, path);
    }

    public String getDefaultDynamicData() {
        return getString(KEY_DEFAULT_DYNAMIC_DATA, "");
    }

    public void setDynamicFuncLocation(FuncLocationBean funcLocation) {
        putString(KEY_DYNAMIC_FUNC_LOCATION, JsonUtil.getJsonStringByGson(funcLocation));
    }

    public FuncLocationBean getDynamicFuncLocation() {
        // The key is read with the single-argument getString, unlike the other getters, which pass
        // an explicit default.
        FuncLocationBean funcLocation = (FuncLocationBean) JsonUtil.getClazzByGson(getString(KEY_DYNAMIC_FUNC_LOCATION), FuncLocationBean.class);
        // Overwrites the stored location with the serialized form of null, so a stored location is
        // handed out by one read only.
        setDynamicFuncLocation(null);
        return funcLocation;
    }

    public List<String> getSearchHistoryListV1() {
        String source = this.getString(SEARCH_HISTORY_LIST_V1, "");
        // An empty or missing entry yields a new empty, mutable list, so callers can add to it and
        // pass it back to setSearchHistoryListV1.
        if (TextUtils.isEmpty(source)) {
            return new ArrayList<>();
        } else {
            return (List) JsonUtil.getClazzByGson(source, String.class);
        }
    }

    public void setSearchHistoryListV1(List<String> searchHistoryList) {
        String source = JsonUtil.getJsonStringByGson(searchHistoryList);
        this.putString(SEARCH_HISTORY_LIST_V1, source);
    }

    /**
     * Legacy history accessors on the old keys; the V1 methods use a separate key and never touch
     * these entries.
     */
    @Deprecated
    public List<String> getSearchHistoryList() {
        return (List) JsonUtil.getClazzByGson(getString(SEARCH_HISTORY_LIST, ""), String.class);
    }

    @Deprecated
    public void setSearchHistoryList(List<String> searchHistoryList) {
        String source = JsonUtil.getJsonStringByGson(searchHistoryList);
        this.putString(SEARCH_HISTORY_LIST, source);
    }

    @Deprecated
    public String getSearchHistoryLatest() {
        return this.getString(SEARCH_HISTORY_LATEST, "");
    }

    @Deprecated
    public void setSearchHistoryLatest(String searchHistoryLatest) {
        this.putString(SEARCH_HISTORY_LATEST, searchHistoryLatest);
    }

    /**
     * Compares the installed versionName with the one saved last time. On a mismatch it saves the
     * new name and returns true, so only the first call after an update sees true. For example,
     * with "" stored and "2.1.0" installed, it returns true and stores "2.1.0"; the next call
     * returns false. Any exception returns false without saving.
     */
    public boolean isNewVersion(Context context) {
        String versionName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            String spVersionName = getVersionName();
            if (StringUtil.equals(versionName, spVersionName)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        setVersionName(versionName);
        return true;
    }

    private void setVersionName(String versionName) {
        putString(KEY_VERSION_NAME, versionName);
    }

    private String getVersionName() {
        return getString(KEY_VERSION_NAME, "");
    }

    public void setRedPointList(List<RedPointBean> redPointList) {
        // Null is stored as an empty string, which getRedPointList then reports as null.
        if (redPointList != null) {
            String source = JsonUtil.getJsonStringByGson(redPointList);
            this.putString(KEY_RED_POINT_LIST, source);
        } else {
            this.putString(KEY_RED_POINT_LIST, "");
        }
    }

    public List<RedPointBean> getRedPointList() {
        // Returns null when nothing, or an empty string, is stored; otherwise the list is parsed
        // from JSON.
        if (!TextUtils.isEmpty(this.getString(KEY_RED_POINT_LIST, ""))) {
            return (List) JsonUtil.getClazzByGson(this.getString(KEY_RED_POINT_LIST, ""), RedPointBean.class);
        }
        return null;
    }

}
