/*
 * Shows stored search history as a four-column grid, with a header row that appears only when at
 * least one entry exists. SearchHistoryPreferences is the only source of the list. Every change
 * (adding, removing or clearing) writes there first, then re-reads the list into the adapter and
 * re-checks the header, so the grid mirrors what is stored. Taps on entries are passed to the
 * optional ISearchHistoryListener before the entry is added again, while long taps are only passed
 * on.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.adapter.SearchHistoryAdapter;
import cn.com.talvonia.gstandard.common.view.searchview.define.ISearchHistoryListener;
import cn.com.talvonia.gstandard.common.view.searchview.plugin.SearchHistoryPreferences;

import java.util.List;

public class SearchHistoryLayout extends FrameLayout{

	private RecyclerView rv_search_history;
	private RelativeLayout rl_search_history_text;
	private ImageView iv_search_history_clear;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Optional; each click callback checks it for null, so without it only the listener calls are
	 * skipped.
	 */
	private ISearchHistoryListener historyListener;
	private View rootView;

	public void setISearchHistoryListener(ISearchHistoryListener historyListener) {
		this.historyListener = historyListener;
	}

	public SearchHistoryLayout(Context context)  {
		super(context);

		init(context);
	}

	public SearchHistoryLayout(Context context, AttributeSet attrs)  {
		super(context, attrs);

		init(context);
	}

	public SearchHistoryLayout(Context context, AttributeSet attrs, int defStyle)  {
		super(context, attrs, defStyle);

		init(context);
	}

	/**
	 * All three constructors end here. One freshly read list feeds both the header visibility and
	 * the adapter's first data.
	 */
	private void init(Context context){
		// With this as parent, inflate attaches the layout and returns this view itself, so
		// rootView is the layout.
		rootView = inflate(context, R.layout.layout_searchhistory_standard, this);
		rv_search_history = (RecyclerView)findViewById(R.id.rv_search_history);
		rl_search_history_text = (RelativeLayout)findViewById(R.id.rl_search_history_text);
		iv_search_history_clear = (ImageView)findViewById(R.id.iv_search_history_clear);
		List<String> savedHistoryList = SearchHistoryPreferences.getSearchHistoryList();
		showHistoryText(savedHistoryList);
		historyAdapter = new SearchHistoryAdapter(savedHistoryList);
		historyAdapter.setItemClickListener(new SearchHistoryAdapter.ItemClickListener() {
			@Override
			public void onItemClicked(View itemView, int position,
					String searchedStr)
			{

				if(historyListener != null) {
					historyListener.iClickHistory(searchedStr);
				}
				// Runs after the listener, so the clicked text is stored again and the grid is
				// reloaded from preferences.
				addSearchHistory(searchedStr);
			}
			@Override
			public void onItemLongClicked(View itemView, int position)
			{
				// Only reports the position and removes nothing; removeSearchHistory is the public
				// way to drop an entry.
				if(historyListener != null) {
					historyListener.iLongClickHistory(position);
				}
			}
		});
		rv_search_history.setAdapter(historyAdapter);
		rv_search_history.setNestedScrollingEnabled(false);
		rv_search_history.setLayoutManager(new GridLayoutManager(getContext(),4));
		iv_search_history_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both the adapter and the header are reloaded from storage after clearing, the
				// same pattern add and remove use.
				SearchHistoryPreferences.clearSearchHistory();
				historyAdapter.setNewData(SearchHistoryPreferences.getSearchHistoryList());
				showHistoryText(SearchHistoryPreferences.getSearchHistoryList());
			}
		});
	}

	/**
	 * Null and empty lists both hide the header with GONE, which also frees its space; one or more
	 * entries show it.
	 */
	private void showHistoryText(List<String> savedHistoryList) {
		if(savedHistoryList != null && savedHistoryList.size() > 0) {
			rl_search_history_text.setVisibility(View.VISIBLE);
		} else {
			rl_search_history_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores first, then re-reads the stored list, so any ordering or de-duplication the
	 * preferences apply is what the grid shows.
	 */
	public void addSearchHistory(String searchedStr) {
		SearchHistoryPreferences.addSearchHistory(searchedStr);
		historyAdapter.setNewData(SearchHistoryPreferences.getSearchHistoryList());
		showHistoryText(SearchHistoryPreferences.getSearchHistoryList());
	}

	/**
	 * The adapter shows the stored list as is, so a position from a long click can be passed
	 * straight in.
	 */
	public void removeSearchHistory(int position) {
		SearchHistoryPreferences.removeSearchHistory(position);
		historyAdapter.setNewData(SearchHistoryPreferences.getSearchHistoryList());
		showHistoryText(SearchHistoryPreferences.getSearchHistoryList());
	}

	/**
	 * Returns this layout itself, because inflate returned the parent it was given.
	 */
	public View getHistoryLayout() {
		return rootView;
	}

}
