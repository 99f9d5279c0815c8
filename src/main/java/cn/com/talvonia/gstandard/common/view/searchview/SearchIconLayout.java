/*
 * Builds a full-page search screen around a SearchIcon input, with a content area below it that
 * shows either a SearchHistoryLayout or a result view supplied by the ISearchLayoutListener. Text
 * changes and confirm clicks from the icon decide which view is shown. In instant mode results
 * follow the text; otherwise they appear only on confirm, which also records the query in history.
 * Clicking a history entry feeds it back into the icon's search, and losing focus finishes the
 * hosting Activity.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchHistoryListener;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchLayoutListener;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.activitytransition.TransitionHandler;

public class SearchIconLayout extends LinearLayout {
    /**
     * Held as an Activity rather than a plain Context because unfocus finishes it and
     * startSearchActivity launches from it.
     */
    private Activity context;

    private SearchIcon searchIcon;
    private LinearLayout search_layout_content;
    private SearchHistoryLayout historyLayout;

    /**
     * Optional, and every use checks it for null. With none set, no result view is ever shown,
     * though confirmed queries still enter history.
     */
    private ISearchLayoutListener searchLayoutListener;

    public void setISearchLayoutListener(ISearchLayoutListener searchLayoutListener) {
        this.searchLayoutListener = searchLayoutListener;
    }

    public SearchIconLayout(Activity context) {
        super(context);
        init(context);
    }

    public SearchIconLayout(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchIconLayout(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Activity context) {
        this.context = context;
        inflate(context, R.layout.layout_searchicon_page_standard, this);

        searchIcon = (SearchIcon) findViewById(R.id.search_icon_layout);

        TransitionHandler.obtain().initTargetActivity(context, searchIcon.findViewById(R.id.search_icon));

        // Starts in confirm-only mode, so text changes alter the content area only when the text
        // becomes empty.
        searchIcon.setInstantSearch(false);
        searchIcon.setISearchViewListener(new ISearchViewListener() {
            @Override
            public void iFocus() {

            }

            @Override
            public void iTextChanged(CharSequence s) {
                // Empty text always brings back the history list, in either mode; non-empty text
                // matters only in instant mode. For example, typing "ab" with instant search on
                // calls iInstantText("ab") and then convertView("ab").
                if (s.length() > 0) {
                    if (searchIcon.isInstantSearch()) {
                        if (searchLayoutListener != null) {
                            searchLayoutListener.iInstantText(s);
                        }

                        View view = null;
                        if (searchLayoutListener != null) {
                            view = searchLayoutListener.convertView(s.toString());
                        }
                        // A null view from the listener leaves whatever is currently shown in
                        // place.
                        if (view != null) {
                            search_layout_content.removeAllViews();
                            search_layout_content.addView(view);
                        }
                    }
                } else {
                    search_layout_content.removeAllViews();
                    search_layout_content.addView(historyLayout);
                }
            }

            @Override
            public void iCancelClicked() {
            }

            @Override
            public void iConfirmClicked(String content) {
                // In instant mode confirm does nothing here, and the query is not added to
                // history.
                if (!searchIcon.isInstantSearch()) {
                    if (searchLayoutListener != null) {
                        searchLayoutListener.iNotInstantConfirm(content);
                    }

                    View view = null;
                    if (searchLayoutListener != null) {
                        view = searchLayoutListener.convertView(content);
                    }
                    if (view != null) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(view);
                    }

                    // History is recorded even when no result view was produced.
                    addSearchHistory(content);
                }
            }

            @Override
            public void iFocusFinish() {

            }

            @Override
            public void iUnFocusFinish() {
                // Closes the page with the same float_in/float_out pair that startSearchActivity
                // uses to open one.
                context.finish();
                context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
            }

        });

        search_layout_content = (LinearLayout) findViewById(R.id.search_layout_content);

        historyLayout = new SearchHistoryLayout(context);

        historyLayout.setISearchHistoryListener(new ISearchHistoryListener() {
            @Override
            public void iClickHistory(String content) {
                searchIcon.search(content);
            }

            @Override
            public void iLongClickHistory(int position) {
                if (searchLayoutListener != null) {
                    searchLayoutListener.iLongClickHistory(position);
                }
            }
        });

        // History is the initial content, before any text is typed.
        search_layout_content.removeAllViews();
        search_layout_content.addView(historyLayout);

        // Focus is requested 400 ms later rather than immediately, on a Handler bound to the
        // constructing thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchIcon.focus();
            }
        },400);
    }

    /**
     * Launches class c from the held Activity with the float animations; c has to be an Activity
     * for the Intent to resolve.
     */
    public void startSearchActivity(Class c) {
        context.startActivity(new Intent(context, c));
        context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
    }

    public void setInstantSearch(boolean isInstantSearch) {
        searchIcon.setInstantSearch(isInstantSearch);
    }

    public boolean isInstantSearch() {
        return searchIcon.isInstantSearch();
    }

    public void addSearchHistory(String searchStr) {
        historyLayout.addSearchHistory(searchStr);
    }

    public void removeHistory(int position) {
        historyLayout.removeSearchHistory(position);
    }

    /**
     * Hosts forward their back press here, so the icon handles unfocusing instead of the activity
     * finishing directly.
     */
    public void onBackPressed() {
        searchIcon.unFocusByBackPress();
    }
}
