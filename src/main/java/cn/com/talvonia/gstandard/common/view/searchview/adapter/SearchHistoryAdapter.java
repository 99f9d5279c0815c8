/*
 * Binds a list of history strings to RecyclerView rows, each showing one string in a TextView.
 * Clicks are reported with the string and long clicks with the row position, both to an optional
 * ItemClickListener.
 */
package cn.com.talvonia.gstandard.common.view.searchview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.talvonia.gstandard.R;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {

    /**
     * May be null, in which case the adapter reports zero rows. It is the caller's list, replaced
     * wholesale by setNewData.
     */
    private List<String> dataList;
    private ItemClickListener itemClickListener;


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView history;

        public ViewHolder(View itemView) {
            super(itemView);
            history = (TextView)itemView.findViewById(R.id.tv_history);
        }
    }

    public SearchHistoryAdapter(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public SearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history_standard, parent, false);
        return new ViewHolder(itemView);
    }

    private String getItem(int position){
        // The check only covers a null list; position must still lie within the list for get to
        // succeed.
        return dataList != null ? dataList.get(position):null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Listeners are set on the TextView, not the whole row, and set again whenever a holder is
        // reused, so each captures the position and string of its current binding.
        final String str = getItem(position);
        holder.history.setText(str);
        holder.history.setOnClickListener(new View.OnClickListener() { //历史搜索点击事件
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time together with its string.
                if (itemClickListener != null) itemClickListener.onItemClicked(v, position, str);
            }
        });
        holder.history.setOnLongClickListener(new View.OnLongClickListener() { //历史搜索长按事件
            @Override
            public boolean onLongClick(View v) {
                // Long clicks report only the position, not the string.
                if (itemClickListener != null) itemClickListener.onItemLongClicked(v, position);
                // Returning true consumes the long press, so the view's normal click
                // handling does not run on release.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setNewData(List<String> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public interface ItemClickListener{
        void onItemClicked(View view, int position, String data);

        void onItemLongClicked(View view, int position);
    }

}
