/*
 * Shows filter options as rows of names and reports each row click to a listener, along with the
 * row's position and option. The list may be absent: with no list the adapter reports zero rows,
 * and setNewData replaces the list and redraws everything. The listener is read when a row is
 * clicked, so it can be set after rows are bound.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.activity.searchdynamic.bean.SearchFilterBean

class SearchFilterAdapter() : RecyclerView.Adapter<SearchFilterAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null
    /**
     * Null until a list is given through the secondary constructor or setNewData.
     */
    private var dataList: List<SearchFilterBean>? = null

    constructor(dataList: List<SearchFilterBean>) : this() {
        this.dataList = dataList
    }

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_filter_standard, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Returns null only when no list is set; the position is expected to be within the list's
     * bounds.
     */
    private fun getItem(position: Int): SearchFilterBean? {
        return dataList?.get(position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.tv_name.text = item.name
            // Here "it" is the clicked view, which is passed on together with the bound position
            // and item.
            holder.itemView.setOnClickListener {
                if (null != itemClickListener) {
                    itemClickListener!!.onItemClicked(it, position,item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    fun setNewData(dataList: List<SearchFilterBean>) {
        this.dataList = dataList
        notifyDataSetChanged()
    }


    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int,data:SearchFilterBean)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_search_filter_name)
    }

}
