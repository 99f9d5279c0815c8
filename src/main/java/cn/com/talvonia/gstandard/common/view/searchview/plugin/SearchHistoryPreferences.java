/*
 * Keeps the search history as a JSON list of strings in preferences under one key, newest first,
 * capped at historyMaxNum (10) entries. Writes go through setSearchHistoryList, which trims to the
 * cap, and getSearchHistoryList trims again on read. addSearchHistory and removeSearchHistory each
 * read the whole list, change it and write it back.
 */
package cn.com.talvonia.gstandard.common.view.searchview.plugin;

import android.text.TextUtils;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史偏好设置：如搜索框中呈现的搜索历史相关内容
 */
public class SearchHistoryPreferences  extends PreferencesUtil {
    /**
     * 最大历史记录数量
     */
    private static int historyMaxNum = 10;

    private final static String KEY_SEARCH_HISTORY = "KEY_SEARCH_HISTORY";

    public static void setSearchHistoryList(List<String> searchHistoryList) {
        // Null is stored as an empty list, which is how clearSearchHistory empties the history.
        if(searchHistoryList == null){
            searchHistoryList = new ArrayList<String>();
        }
        // Only the first ten entries, the newest, are kept; with 12 entries, items 10 and 11 are
        // dropped.
        if(searchHistoryList.size() > historyMaxNum){
            List<String> l = new ArrayList<String>();
            for(int i = 0 ; i < historyMaxNum ; i++){
                l.add(searchHistoryList.get(i));
            }
            putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(l));
        }else {
            putString(KEY_SEARCH_HISTORY, JsonUtil.getJsonStringByGson(searchHistoryList));
        }
    }

    /**
     * 获得搜索历史
     */
    public static List<String> getSearchHistoryList(){
        String searchHistory = getString(KEY_SEARCH_HISTORY);
        List<String> searchHistoryList = (List<String>) JsonUtil.getClazzByGson(searchHistory, String.class);
        // Null is passed on to the caller, so callers must check for it.
        if(searchHistoryList == null){
            return null;
        }
        if(searchHistoryList.size() > historyMaxNum){
            List<String> l = new ArrayList<String>();
            for(int i = 0 ; i < historyMaxNum ; i++){
                l.add(searchHistoryList.get(i));
            }
            return l;
        }else {
            return searchHistoryList;
        }
    }

    /**
     * 添加搜索历史
     */
    public static void addSearchHistory(String str){
        if(TextUtils.isEmpty(str)){
            return;
        }
        List<String> list = getSearchHistoryList();
        List<String> newList = new ArrayList<String>();

        // The new query goes first and any earlier copy of it is skipped below, so it appears
        // once. Example: [a, b, c] plus b gives [b, a, c].
        newList.add(0 , str);

        if(list != null) {
            for (String s : list) {
                if (str.equals(s)) {

                } else {
                    // Stops at ten including the new entry, so the oldest entry falls off.
                    if(newList.size() < historyMaxNum){
                        newList.add(s);
                    }
                }
            }
        }

        setSearchHistoryList(newList);
    }

    /**
     * 清空搜索历史
     */
    public static void clearSearchHistory(){
        setSearchHistoryList(null);
    }

    /**
     * 移除1条搜索历史
     */
    public static void removeSearchHistory(int position){
        if(position < 0){
            return;
        }
        List<String> list = getSearchHistoryList();
        if(list == null){
            list = new ArrayList<String>();
        }
        // position must be below the stored count; List.remove throws IndexOutOfBoundsException
        // otherwise, including on an empty history.
        list.remove(position);

        setSearchHistoryList(list);
    }


}
