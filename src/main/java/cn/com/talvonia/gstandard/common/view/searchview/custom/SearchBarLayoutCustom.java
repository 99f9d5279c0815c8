/*
 * Inflates a search page layout and wires its SearchBar so a typed or confirmed query goes to an
 * ISearchLayoutListener, then shows the View that listener builds in the content area below the
 * bar. init runs from all four constructors and stores the hosting Activity, which
 * startSearchActivity and onBackPressed later use to open and finish screens with the float
 * animations. Instant mode picks the path: when on, each text change reaches the listener; when
 * off, only the confirm action does, and the query is also passed to addSearchHistory.
 */
package cn.com.talvonia.gstandard.common.view.searchview.custom;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.fragment.SelectRoleFragment;
import cn.com.talvonia.gstandard.common.view.searchview.SearchBar;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchLayoutListener;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchViewListener;

import com.app.baseframework.util.activitytransition.TransitionHandler;

/**
 * 样式布局一
 */
public class SearchBarLayoutCustom extends LinearLayout{

    /**
     * 搜索框及其响应事件
     */
    private SearchBar searchBar;
    /**
     * 中间Layout及其Content
     */
    private LinearLayout search_layout_content;
    /**
     * Optional; both callbacks that use it check for null, so queries made before it is set are
     * dropped.
     */
    private ISearchLayoutListener searchLayoutListener;
    private Activity context;
    private SelectRoleFragment selectRoleFragment;

    public void setISearchLayoutListener(ISearchLayoutListener searchLayoutListener) {
        this.searchLayoutListener = searchLayoutListener;
    }

    public SearchBarLayoutCustom(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SearchBarLayoutCustom(Activity context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Used by XML inflation, where the Context may only wrap the Activity, so the Activity is
     * found by unwrapping first.
     */
    public SearchBarLayoutCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(findActivity(context));
    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it reaches an Activity; if the
     * chain ends at something else the final cast throws ClassCastException, and a null context
     * comes back as null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    public SearchBarLayoutCustom(Activity context , SelectRoleFragment selectRoleFragment) {
        super(context);
        this.selectRoleFragment = selectRoleFragment;
        init(context);
    }

    private void init(final Activity context){
        this.context = context;
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls below search this view.
        inflate(context, R.layout.layout_searchbar_page_standard, this);

        searchBar = (SearchBar) findViewById(R.id.search_bar_layout);
        TransitionHandler.obtain().initTargetActivity(context , searchBar.findViewById(R.id.search_icon));

        searchBar.setCancleTextColor(R.color.color_search_cancel_text_standard);
        // Starts in confirm mode; callers switch with setInstantSearch.
        searchBar.setInstantSearch(false);
        searchBar.setISearchViewListener(new ISearchViewListener() {

            @Override
            public void iFocus() {
            }

            @Override
            public void iUnFocusFinish() {
            }

            @Override
            public void iFocusFinish() {
            }

            @Override
            public void iTextChanged(CharSequence s){
                if(searchBar.isInstantSearch()) {
                    if(searchLayoutListener != null) searchLayoutListener.iInstantText(s);
                    View searchingView = null;
                    // A null View from the listener leaves the current content in place; a
                    // non-null one replaces whatever was shown.
                    if(searchLayoutListener != null) searchingView = searchLayoutListener.convertView(s.toString());
                    if (null != searchingView) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(searchingView);
                    }
                }
            }

            @Override
            public void iCancelClicked() {
            }

            @Override
            public void iConfirmClicked(String str_content) {
                if(!searchBar.isInstantSearch()) {
                    if(searchLayoutListener != null) searchLayoutListener.iInstantText(str_content);
                    View searchingView = null;
                    if(searchLayoutListener != null) searchingView = searchLayoutListener.convertView(str_content);
                    if (null != searchingView) {
                        search_layout_content.removeAllViews();
                        search_layout_content.addView(searchingView);
                    }

                    // History is recorded only for confirmed queries, not for each keystroke.
                    addSearchHistory(str_content);
                }
            }

        });

        // Looked up after the listener is installed; the callbacks read it only later, when text
        // changes or confirm fires.
        search_layout_content = (LinearLayout) findViewById(R.id.search_layout_content);

    }

    public void startSearchActivity(Class c){
        context.startActivity(new Intent(context , c));
        context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
    }

    public void setInstantSearch(boolean isInstantSearch){
        searchBar.setInstantSearch(isInstantSearch);
    }

    public boolean isInstantSearch(){
        return searchBar.isInstantSearch();
    }

    public void addSearchHistory(String searchStr){}

    public void removeHistory(int position){}

    /**
     * The first back press clears the search box focus; only a press while it is unfocused
     * finishes the Activity, with the same float animations used when opening.
     */
    public void onBackPressed(){
        if(searchBar.hasFocus()){
            searchBar.unFocusByBackPress();
        }else{
            context.finish();
            context.overridePendingTransition(R.anim.float_in, R.anim.float_out);
        }
    }

}
