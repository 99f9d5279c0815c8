/*
 * Binds a list of PopupDataBean rows into a RecyclerView, inflating item_popup_standard for each
 * row, showing the icon only when iconRes is set, and passing row clicks to an optional listener
 * along with the position and bean. The list can be given at construction or replaced later
 * through setNewData, which rebinds every row; with no list the adapter reports zero items.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.gstandard.R

class PopupDataAdapter(): RecyclerView.Adapter<PopupDataAdapter.ViewHolder>() {

    private var itemClickListener : ItemClickListener ?= null
    private var dataList: List<PopupDataBean> ?= null

    constructor(dataList: List<PopupDataBean>) :this(){
       this.dataList = dataList
    }

    fun setItemClickListener(itemClickListener: ItemClickListener){
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_popup_standard, parent, false))
        return holder
    }

    /**
     * Returns null only when no list has been set; a position outside the list throws from
     * List.get.
     */
    private fun getItem(position: Int) : PopupDataBean? = dataList?.get(position)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         getItem(position)?.apply {
             this.iconRes?.let {
                 holder.apply {
                     iv_icon.visibility = View.VISIBLE
                     iv_icon.setImageResource(it)
                 }
             }?:let{
                 holder.iv_icon.visibility = View.GONE
             }
             holder.tv_name.text = this.name

             holder.itemView.setOnClickListener {
                 // The position and bean are captured when the row is bound, and the click is
                 // ignored when no listener is set.
                 itemClickListener?.onItemClicked(it,position,this)
             }
         }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    fun setNewData(dataList: List<PopupDataBean>){
        this.dataList = dataList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)

    }

    interface ItemClickListener{

        fun onItemClicked(view: View,position: Int,data: PopupDataBean)
    }

}
