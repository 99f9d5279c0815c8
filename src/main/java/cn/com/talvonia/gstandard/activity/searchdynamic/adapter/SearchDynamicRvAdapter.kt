/*
 * Shows dynamic layout entries as rows of name text and image, highlighting a search keyword in
 * each name. The caller sets the keyword through notifiwithstr, which redraws every row, and a
 * click handler through setOnclickliseer. onBindViewHolder reads the keyword, handler and list as
 * they are at bind time.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R

import com.bumptech.glide.Glide

import java.util.ArrayList

class SearchDynamicRvAdapter(
    context: Context,
    list: ArrayList<DynamicLayoutContentBean>
) : RecyclerView.Adapter<SearchDynamicRvAdapter.MyViewHolder>() {

    var inter: MyInter? = null

    /**
     * Current search keyword; null or empty means names are shown as plain text.
     */
    var str: String? = null

    var context: Context = context

    var list: ArrayList<DynamicLayoutContentBean> = list

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (TextUtils.isEmpty(str)) {
            holder.name.text = list[position].itemName
        } else {
            // 高亮显示搜索关键字
            holder.name.text = Html.fromHtml(
                list[position].itemName?.replace(
                    str.toString(),
                    "<font color = '" + "#4585eb" + "'>" + str + "</font>"
                )
            )
        }
        Glide.with(context).load(list[position].imageURL)
            .centerCrop()
            .into(holder.image)
        // The click listener is set again on each bind; when no handler is set, a click does
        // nothing.
        holder.itemView.setOnClickListener { v: View? ->
            if (inter != null) {
                inter!!.testStr(v!!, list[position])
            }
        }
    }

    fun setOnclickliseer(inter: MyInter) {
        this.inter = inter
    }

    /**
     * Replaces the keyword and redraws all rows, since any name's highlighting may change.
     */
    fun notifiwithstr(str: String) {
        this.str = str
        notifyDataSetChanged()
    }

    interface MyInter {
        fun testStr(view: View, layoutContentBean: DynamicLayoutContentBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.search_dynamic_rv_item_standard, parent, false)
        return MyViewHolder(view)
    }

    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.search_dynamic_item_tv)
        var image: ImageView = view.findViewById(R.id.search_dynamic_item_iv)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
