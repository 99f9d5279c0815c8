/*
 * Shows a list of EnvConfigBean entries in a RecyclerView, with an optional header view at
 * position 0 and an optional footer view at the last position. setList must run before the adapter
 * is queried, because getItemCount and binding read the list with !!. getItemViewType,
 * getItemCount and onBindViewHolder all account for the header, so a data row's index is its
 * position minus one when a header is set. Clicks and long clicks on data rows go to the
 * registered OnItemClickListener along with that row's bean.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.smgoptimusprime.R
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigBean

/**
 * As a Kotlin object there is one instance, so its list, listener, header and footer are shared by
 * every RecyclerView that uses it.
 */
object ChangeEnvAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: ChangeEnvAdapter.OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    private var mDatas: List<EnvConfigBean>? = null
    fun setList(list: List<EnvConfigBean>?) {
        this.mDatas = list
    }

    var mHeaderView: View? = null

    fun getHeaderView(): View? {
        return mHeaderView
    }

    fun setHeaderView(headerView: View) {
        this.mHeaderView = headerView
        // The header takes position 0 and pushes every data row down by one.
        notifyItemInserted(0)
    }

    var mFooterView: View? = null

    fun getFooterView(): View? {
        return mFooterView
    }

    fun setFooterView(footerView: View) {
        this.mFooterView = footerView
        // itemCount already counts the new footer here, so itemCount - 1 is its slot: with a
        // header and 3 items the count becomes 5 and the footer is inserted at 4.
        notifyItemInserted(itemCount - 1)
    }

    val TYPE_HEADER = 0
    val TYPE_FOOTER = 1
    val TYPE_NORMAL = 2

    class ListHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tv: TextView
        lateinit var change_env_item_select: ImageView

        /**
         * Holders built for the header or footer leave tv and change_env_item_select
         * uninitialized, so only TYPE_NORMAL holders may touch them.
         */
        init {
            // Header and footer views have no item child views
            if (itemView !== mHeaderView && itemView !== mFooterView) {
                tv = itemView.findViewById(R.id.change_env_item_name) as TextView
                change_env_item_select = itemView.findViewById(R.id.change_env_item_select) as ImageView
            }
        }
    }

    /**
     * With a header, 3 items and a footer, position 0 is TYPE_HEADER, positions 1 to 3 are
     * TYPE_NORMAL and position 4 is TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        if (mHeaderView == null && mFooterView == null) {
            return TYPE_NORMAL
        }
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER
        }
        return if (position == itemCount - 1 && mFooterView != null) {
            TYPE_FOOTER
        } else TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return ListHolder(mHeaderView!!)
        }
        if (mFooterView != null && viewType == TYPE_FOOTER) {
            return ListHolder(mFooterView!!)
        }
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.dk_item_change_env, parent, false)
        return ListHolder(layout)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder is ListHolder) {
                // Subtracting one for the header maps position 1 to mDatas[0]; the footer needs no
                // shift because it comes after all data rows.
                val dataPos = if (mHeaderView != null) position - 1 else position
                holder.tv.setText(mDatas!![dataPos].getEnvType())
                if (mDatas!![dataPos].isSelected) {
                    holder.change_env_item_select.visibility = View.VISIBLE
                } else {
                    holder.change_env_item_select.visibility = View.INVISIBLE

                }
                //如果设置了回调，则设置点击事件
                if (mOnItemClickListener != null) {
                    // The handlers capture the bean's index at bind time and read the list only
                    // when the click happens.
                    holder.itemView.setOnClickListener { mOnItemClickListener!!.onItemClick(holder.itemView, mDatas!![dataPos]) }

                    holder.itemView.setOnLongClickListener {
                        mOnItemClickListener!!.onItemLongClick(holder.itemView, mDatas!![dataPos])
                        // Returning true consumes the long press, so after
                        // onItemLongClick the ordinary click does not also fire on release.
                        true
                    }
                }
                return
            }
            return
        }
        getItemViewType(position)
    }

    /**
     * The count is the list size plus one for each extra view that is set, so the header and
     * footer add 0, 1 or 2.
     */
    override fun getItemCount(): Int {
        return if (mHeaderView == null && mFooterView == null) {
            mDatas!!.size
        } else if (mHeaderView == null && mFooterView != null) {
            mDatas!!.size + 1
        } else if (mHeaderView != null && mFooterView == null) {
            mDatas!!.size + 1
        } else {
            mDatas!!.size + 2
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, item: EnvConfigBean)
        fun onItemLongClick(view: View, item: EnvConfigBean)
    }
}
