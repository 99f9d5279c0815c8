/*
 * Stores nine-grid layout data as Gson JSON in one private SharedPreferences file. Some keys are a
 * fixed prefix plus DynamicUtil.tag, and others are a prefix plus an account id. The account-keyed
 * methods also keep a static in-memory map of JSON strings. saveEditDataByAccountId fills that
 * map, getEditDataByAccountId reads it before falling back to disk, and clearEditDataByAccountId
 * removes entries from it. Every write uses commit, so each save finishes before the method
 * returns.
 */
package cn.com.talvonia.dynamiclayout.page;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;

import java.util.HashMap;
import java.util.List;

public class NineGridDataPreferences {
    public static String PREFERENCE_NAME = "nine_grid_data_preference";

    /**
     * This is opened when the class is first loaded, so BaseApplication.app must already be set by
     * then.
     */
    public static SharedPreferences settings = BaseApplication.app.getSharedPreferences(
            PREFERENCE_NAME, Context.MODE_PRIVATE);

    public static final String Custom_Nine_edited = "Custom_Nine_edited";

    public static void saveNineGridEdited() {
        SharedPreferences.Editor editor = settings.edit();
        // The edited flag is kept per DynamicUtil.tag, so each tag value has its own flag.
        editor.putBoolean(Custom_Nine_edited + DynamicUtil.tag, true);
        editor.commit();
    }

    public static Boolean getNineGridEdited() {
        return settings.getBoolean(Custom_Nine_edited + DynamicUtil.tag, false);
    }

    public static final String Custom_Nine = "custom_nine_data";

    public static void saveNineGrid(DynamicLayoutBean layoutContentBean) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Custom_Nine + DynamicUtil.tag, JsonUtil.getJsonStringByGson(layoutContentBean));
        editor.commit();
    }

    public static DynamicLayoutBean getNineGrid() {
        return (DynamicLayoutBean) JsonUtil.getClazzByGson(settings.getString(Custom_Nine + DynamicUtil.tag, ""), DynamicLayoutBean.class);
    }

    public static void saveEditDataByAccountId(String accountId, DynamicLayoutBean layoutContentBean) {
        SharedPreferences.Editor editor = settings.edit();
        String jsonData = JsonUtil.getJsonStringByGson(layoutContentBean);
        editor.putString(Custom_Nine + accountId, jsonData);
        // One commit stores the account's JSON, marks this account as the current edit account,
        // and sets the tag-wide edited flag.
        editor.putString(Current_Edit_Account, accountId);
        editor.putBoolean(Custom_Nine_edited + DynamicUtil.tag, true);
        editor.commit();
        // The cache is updated only after the commit, so it holds the same JSON that was just
        // written.
        accountEditDataMap.put(accountId, jsonData);
    }

    private static HashMap<String, String> accountEditDataMap = new HashMap<>();

    /**
     * A cached empty string counts as a miss. For example, an account with nothing stored is read
     * from preferences again on every call, and "" is cached again each time.
     */
    public static DynamicLayoutBean getEditDataByAccountId(String accountId) {
        String jsonData = "";
        if (accountEditDataMap.containsKey(accountId)) {
            jsonData = accountEditDataMap.get(accountId);
        }
        if (jsonData.isEmpty()) {
            jsonData = settings.getString(Custom_Nine + accountId, "");
            accountEditDataMap.put(accountId, jsonData);
        }
        return (DynamicLayoutBean) JsonUtil.getClazzByGson(jsonData, DynamicLayoutBean.class);
    }

    public static void clearEditDataByAccountId(String accountId) {
        SharedPreferences.Editor editor = settings.edit();
        if (accountEditDataMap.containsKey(accountId)) {
            accountEditDataMap.remove(accountId);
        }
        editor.remove(Custom_Nine + accountId);
        // The current-account marker is removed even if it names a different account. The edited
        // flag stays set.
        editor.remove(Current_Edit_Account);
        editor.commit();
    }

    public static final String Current_Edit_Account = "current_edit_account";

    public static String getCurrentAccountId() {
        return settings.getString(Current_Edit_Account, "");
    }


    public static final String Nine_List = "nine_list_data";

    public static void saveGridList(List<DynamicLayoutBean> layoutContentBean) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(Nine_List + DynamicUtil.tag, JsonUtil.getJsonStringByGson(layoutContentBean));
        editor.commit();
    }

    public static List<DynamicLayoutBean> getGridList() {
        return (List) JsonUtil.getClazzByGson(settings.getString(Nine_List + DynamicUtil.tag, ""), DynamicLayoutBean.class);
    }
}
