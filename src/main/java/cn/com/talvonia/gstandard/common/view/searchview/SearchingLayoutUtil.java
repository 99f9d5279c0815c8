/*
 * Wraps an inflated layout holding a RecyclerView of candidate strings, driven by a
 * SearchingAdapter. Callers place getSearchingRoot() in their own hierarchy, push new lists
 * through notifyDataSetChanged and receive item clicks through their own ItemClickListener.
 */
package cn.com.talvonia.gstandard.common.view.searchview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.view.searchview.adapter.SearchingAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchingLayoutUtil {

    private View rootSearching;
    private RecyclerView recyclerView;
    private SearchingAdapter adapter;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchingLayoutUtil(final Context context) {
        // Inflated with a null parent, so the root has no layout params until a caller adds it to
        // a container.
        rootSearching = LayoutInflater.from(context).inflate(R.layout.layout_searching_standard, null);
        recyclerView = (RecyclerView) rootSearching.findViewById(R.id.rv_searching);
        // Starts with an empty list, so no rows show until data is pushed.
        adapter = new SearchingAdapter(new ArrayList<String>());
        adapter.setItemClickListener(new SearchingAdapter.ItemClickListener() {
            @Override
            public void onItemClicked(View view, int position, String data) { //搜索项点击事件
                // The inner listener is fixed at construction and reads the field on each click,
                // so setItemClickListener may be called before or after construction.
                if (itemClickListener != null) itemClickListener.onItemClicked(view, position, data);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    public View getSearchingRoot() {
        return rootSearching;
    }

    /**
     * The list is held by reference through the adapter, and a null list shows no rows.
     */
    public void notifyDataSetChanged(List<String> datas) {
        adapter.setNewData(datas);
        adapter.notifyDataSetChanged();
    }

    public interface ItemClickListener{
        void onItemClicked(View view, int position, String data);
    }
}
