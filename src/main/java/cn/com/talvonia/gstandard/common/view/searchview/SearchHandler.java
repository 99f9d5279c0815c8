/*
 * Wires a SearchBar or SearchIcon to a SearchDialog fragment and forwards search history calls to
 * SearchHistoryPreferences. Binding installs a listener on the view. Gaining focus shows the
 * dialog with a vertical offset in its arguments, and a cancel tap dismisses the dialog and any
 * window the handler holds. The dialog is created once per handler and reused across binds and
 * shows.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;
import cn.com.talvonia.gstandard.common.view.searchview.plugin.SearchHistoryPreferences;

import java.util.List;

public class SearchHandler {

    private SearchWindow searchWindow;

    /**
     * Created by the first bind call and shared by every later bind on this handler, so several
     * views open one dialog.
     */
    private SearchDialog searchDialog;

    /**
     * Each call returns a new handler with its own dialog, so views share a dialog only when bound
     * through the same instance.
     */
    public static SearchHandler obtain() {
        return new SearchHandler();
    }

    /**
     * 设置搜索历史记录
     *
     * @param searchHistoryList
     */
    public void setSearchHistoryList(List<String> searchHistoryList) {
        // History calls are static delegations, so every handler instance reads and writes the
        // same stored history.
        SearchHistoryPreferences.setSearchHistoryList(searchHistoryList);
    }

    /**
     * 获取搜索历史记录
     */
    public List<String> getSearchHistoryList() {
        return SearchHistoryPreferences.getSearchHistoryList();
    }

    /**
     * 增加搜索历史记录
     *
     * @param content
     */
    public void addSearchHistory(String content) {
        SearchHistoryPreferences.addSearchHistory(content);
    }

    /**
     * 清空搜索历史记录
     */
    public void clearSearchHistory() {
        SearchHistoryPreferences.clearSearchHistory();
    }

    /**
     * 删除搜索历史记录
     *
     * @param position
     */
    public void removeSearchHistory(int position) {
        SearchHistoryPreferences.removeSearchHistory(position);
    }

    /**
     * 绑定搜索组件（DialogFragment）
     * 备注：适用SearchIcon
     *
     * @param activity
     * @param fragmentManager
     * @param searchIcon
     * @param yTopXp
     */
    public void bindSearchDialog(final Activity activity, final FragmentManager fragmentManager, final SearchIcon searchIcon, final int yTopXp) {
        if (searchDialog == null) {
            searchDialog = new SearchDialog();
        }
        // Replaces any listener already set on the view; only iFocus and iCancelClicked act, and
        // the other callbacks ignore their events.
        searchIcon.setISearchViewListener(new ISearchViewListener() {
            @Override
            public void iFocus() {
                showSearchDialog(activity, searchIcon, searchDialog, fragmentManager, yTopXp);
            }

            @Override
            public void iTextChanged(CharSequence s) {

            }

            @Override
            public void iCancelClicked() {
                searchDialog.dismiss();
                if (searchWindow != null) {
                    searchWindow.dismiss();
                }
            }

            @Override
            public void iConfirmClicked(String content) {

            }

            @Override
            public void iUnFocusFinish() {

            }

            @Override
            public void iFocusFinish() {

            }
        });
    }

    /**
     * 绑定搜索组件（DialogFragment）
     * 备注：适用SearchBar
     *
     * @param activity
     * @param fragmentManager
     * @param searchBar
     * @param yTopXp
     */
    public void bindSearchDialog(final Activity activity, final FragmentManager fragmentManager, final SearchBar searchBar, final int yTopXp) {
        if (searchDialog == null) {
            searchDialog = new SearchDialog();
        }
        // Same wiring as the SearchIcon variant; SearchBar calls iFocus at the start of focus(),
        // so the dialog is shown before the expand animation starts.
        searchBar.setISearchViewListener(new ISearchViewListener() {
            @Override
            public void iFocus() {
                showSearchDialog(activity, searchBar, searchDialog, fragmentManager, yTopXp);
            }

            @Override
            public void iTextChanged(CharSequence s) {

            }

            @Override
            public void iCancelClicked() {
                searchDialog.dismiss();
                if (searchWindow != null) {
                    searchWindow.dismiss();
                }
            }

            @Override
            public void iConfirmClicked(String content) {

            }

            @Override
            public void iUnFocusFinish() {

            }

            @Override
            public void iFocusFinish() {

            }
        });
    }


    /**
     * 触发显示搜索组件（DialogFragment）
     *
     * @param activity
     * @param searchView
     * @param searchDialog
     * @param fragmentManager
     * @param yTopXp
     */
    public void showSearchDialog(Activity activity, View searchView, final SearchDialog searchDialog, final FragmentManager fragmentManager, final int yTopXp) {
        // The offset is stored under KEY_Y_TOP_XP for the dialog to read; the arguments are
        // replaced on every call.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_Y_TOP_XP", yTopXp);

        searchDialog.setArguments(bundle);
        // The isAdded check stops repeated focus events from showing the fragment twice; the class
        // name serves as its fragment tag.
        if (!searchDialog.isAdded()) {
            searchDialog.show(fragmentManager, SearchDialog.class.getName());
        }
    }
}
