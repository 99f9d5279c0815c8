/*
 * Stores app-level cached data in preferences through the inherited getString and putString:
 * banner and launcher lists as JSON, a timestamp, a current tag and the last seen version name.
 * Timestamps and lists are keyed by a tag appended to a fixed prefix. The timestamp accessors
 * always use whichever tag is current, so setCurrentTag must run first for a new tag, and the list
 * setters do that before writing. isNewVersion both tests and records the installed version, so it
 * reports true only once per version change.
 */
package com.cn.talvonia.hebei.common.preferences;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.activity.launcher.bean.LauncherDataBean;
import com.cn.talvonia.hebei.common.bean.banner.BannerBean;

import java.util.List;

/**
 * 应用级别的
 */
public class PreferencesDataManager extends PreferencesUtil {
    private final String KEY_BANNER_TAG = "KEY_BANNER_TAG";
    private final String KEY_BANNER_TIMESTAMP = "KEY_BANNER_TIMESTAMP";
    private final String KEY_BANNER = "KEY_BANNER";
    private final String KEY_LAUNCHER_PAGE = "KEY_LAUNCHER_PAGE";
    private final String KEY_LAUNCHER_GUIDE = "KEY_LAUNCHER_GUIDE";
    private final String KEY_VERSION_NAME = "KEY_VERSION_NAME";

    public PreferencesDataManager() {

    }

    /**
     * Returns the single shared instance, created lazily by the holder class the first time this
     * is called.
     */
    public static PreferencesDataManager getInstance() {
        return PreferencesManagerInstance.instance;
    }

    private static class PreferencesManagerInstance {
        public static final PreferencesDataManager instance = new PreferencesDataManager();
    }


    //region banner tag
    public String getCurrentTag() {
        return getString(KEY_BANNER_TAG, "");
    }

    public void setCurrentTag(String tag) {
        putString(KEY_BANNER_TAG, tag);
    }
    //endregion

    //region banner time
    public String getCurrentTimestamp() {
        // Example: with the current tag "home", the key is KEY_BANNER_TIMESTAMPhome.
        return getString(KEY_BANNER_TIMESTAMP + getCurrentTag(), "");
    }

    public void setCurrentTimestamp(String timestamp) {
        putString(KEY_BANNER_TIMESTAMP + getCurrentTag(), timestamp);
    }
    //endregion

    //region banner bean
    public List<BannerBean> getCurrentBannerBean() {
        String bannerBeanJson = getString(KEY_BANNER + getCurrentTag(), "");
        // Reads the JSON stored for the current tag and parses it with Gson into BannerBean
        // elements.
        return (List) JsonUtil.getClazzByGson(bannerBeanJson, BannerBean.class);
    }

    /**
     * Like getCurrentBannerBean, but for an explicit tag and without changing the current tag.
     */
    public List<BannerBean> getBannerBean(String tag) {
        String bannerBeanJson = getString(KEY_BANNER + tag, "");
        return (List) JsonUtil.getClazzByGson(bannerBeanJson, BannerBean.class);
    }

    public void setBannerBean(String tag, String timestamp, List<BannerBean> bannerBeanList) {
        // Order matters: the tag must be current before setCurrentTimestamp runs, because that
        // method keys its entry by the current tag.
        setCurrentTag(tag);
        setCurrentTimestamp(timestamp);
        // The list is stored under KEY_BANNER plus the given tag, which by now is also the current
        // tag.
        putString(KEY_BANNER + tag, JsonUtil.getJsonStringByGson(bannerBeanList));
    }
    //endregion

    //region launcher page bean
    public List<LauncherDataBean> getCurrentLauncherBean() {
        String bannerBeanJson = getString(KEY_BANNER + getCurrentTag(), "");
        return (List) JsonUtil.getClazzByGson(bannerBeanJson, LauncherDataBean.class);
    }

    public List<LauncherDataBean> getLauncherBean(String tag) {
        String bannerBeanJson = getString(KEY_BANNER + tag, "");
        return (List) JsonUtil.getClazzByGson(bannerBeanJson, LauncherDataBean.class);
    }

    public void setLauncherBean(String tag, String timestamp, List<LauncherDataBean> launcherBeanList) {
        // As with banners, the tag is made current first so that the timestamp lands under it.
        setCurrentTag(tag);
        setCurrentTimestamp(timestamp);
        putString(KEY_BANNER + tag, JsonUtil.getJsonStringByGson(launcherBeanList));
    }

    //endregion

    //region management is new version
    public boolean isNewVersion(Context context) {
        String currentVersionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersionName = packageInfo.versionName;
            String targetVersionName = getVersionName();
            if (StringUtil.equals(currentVersionName, targetVersionName)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Reached only when the names differ; the new name is saved so the same version is not
        // reported again.
        setVersionName(currentVersionName);
        return true;
    }

    private void setVersionName(String currentVersionName) {
        putString(KEY_VERSION_NAME, currentVersionName);
    }

    private String getVersionName() {
        return getString(KEY_VERSION_NAME, "");
    }
    //endregion
}
