/*
 * Binds candidate strings to RecyclerView rows, each row's TextView showing one string. Clicks are
 * reported with the row's position and text to an optional ItemClickListener, as in the history
 * adapter but without long clicks.
 */
package cn.com.talvonia.gstandard.common.view.searchview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;

import java.util.List;

public class SearchingAdapter extends RecyclerView.Adapter<SearchingAdapter.ViewHolder>{
    /**
     * Null is allowed and yields zero rows; setNewData swaps the reference without copying.
     */
    private List<String> dataList;
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchingAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public SearchingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searching_standard, parent, false);
        return new ViewHolder(itemView);
    }

    private String getItem(int position){
        // Returns null only for a null list; otherwise position must lie inside the list.
        return dataList != null ? dataList.get(position):null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String str = getItem(position);
        holder.searching.setText(str);
        // The listener is set again on every bind, so a recycled holder reports its latest
        // position and string.
        holder.searching.setOnClickListener(new View.OnClickListener() { //搜索项点击事件
            @Override
            public void onClick(View v) {
                // itemClickListener is read at click time, so a listener set after binding still
                // receives clicks.
                if (itemClickListener != null) itemClickListener.onItemClicked(v, position, str);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Swaps the list and redraws all rows, without item-level change animations.
     */
    public void setNewData(List<String> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public interface ItemClickListener{
        void onItemClicked(View view, int position, String data);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView searching;

        public ViewHolder(View itemView) {
            super(itemView);
            searching = (TextView)itemView.findViewById(R.id.tv_searching);
        }
    }
}
