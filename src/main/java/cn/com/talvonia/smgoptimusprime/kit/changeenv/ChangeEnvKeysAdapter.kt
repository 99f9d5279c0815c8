/*
 * Lists service key names as plain text rows in a RecyclerView, using AbsRecyclerAdapter's hooks:
 * createView inflates the row layout and createViewHolder wraps it in ItemViewHolder for binding.
 * setData keeps its own copy of the items before passing them to the base class. A tapped row
 * passes its string to the listener registered through setOnItemClickListener.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import cn.com.talvonia.smgoptimusprime.R
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsRecyclerAdapter
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsViewBinder

class ChangeEnvKeysAdapter(context: Context) : AbsRecyclerAdapter<AbsViewBinder<String>,String>(context), Filterable {

    interface OnItemClickListener{
        fun onClick(info : String)
    }

    /**
     * Mirrors the most recent list passed to setData.
     */
    private val mSourceList: MutableList<String> = ArrayList()

    private var mListener: OnItemClickListener? = null

    override fun createViewHolder(view: View, viewType: Int): AbsViewBinder<String> {
        return ItemViewHolder(view)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, viewType: Int): View {
        return inflater.inflate(R.layout.dk_item_change_env_keys, parent, false)
    }

    override fun getFilter(): Filter? {
        return null
    }

    override fun setData(items: MutableCollection<String>) {
        // Cleared first, so each call replaces the copy instead of appending to it.
        mSourceList.clear()
        mSourceList.addAll(items)
        super.setData(items)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?){
        mListener = listener
    }

    private inner class ItemViewHolder(view: View) : AbsViewBinder<String>(view){
        private var name: TextView? = null

        override fun getViews() {
            name = getView(R.id.change_env_keys_name) as TextView
        }

        /**
         * A null record leaves the row's text and click handler as they were.
         */
        override fun bind(record: String?) {
            record?.run {
                name!!.setText(record)
                itemView.setOnClickListener {
                    // mListener is read when the tap happens, not when the row is bound, so a
                    // listener set or cleared later takes effect on rows already shown; with no
                    // listener, a tap does nothing.
                    mListener?.run {
                        onClick(record)
                    }
                }
            }

        }
    }
}
