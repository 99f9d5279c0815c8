/*
 * Shows an environment's key/value rows, each bound from an EnvConfigDetailBean. In add mode the
 * value sits in an EditText, and the holder's MyTextWatcher writes edits back into the bound bean;
 * otherwise the value sits in a read-only TextView. Tapping a row passes its bean to the
 * OnItemClickListener.
 */
package cn.com.talvonia.smgoptimusprime.kit.changeenv

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import cn.com.talvonia.smgoptimusprime.R
import cn.com.talvonia.smgoptimusprime.kit.changeenv.bean.EnvConfigDetailBean
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsRecyclerAdapter
import cn.com.talvonia.smgoptimusprime.widget.recyclerview.AbsViewBinder

class ChangeEnvDetailAdapter(context: Context) :AbsRecyclerAdapter<AbsViewBinder<EnvConfigDetailBean>,EnvConfigDetailBean>(context) , Filterable {
    private var isAdd = false
    private val mSourceList : MutableList<EnvConfigDetailBean> =  mutableListOf()
    override fun createViewHolder(view: View, viewType: Int): AbsViewBinder<EnvConfigDetailBean> {
        return ItemViewHolder(view)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): View {
        return inflater.inflate(R.layout.dk_item_change_env_detail, parent, false)
    }

    override fun getFilter(): Filter? {
        return null
    }

    override fun setData(items: Collection<EnvConfigDetailBean>) {
        mSourceList.clear()
        mSourceList.addAll(items)
        super.setData(items)
    }

    /**
     * Read by bind, and nothing is rebound here, so rows already on screen keep their old mode
     * until they are bound again.
     */
    fun isAdd(isAdd: Boolean){
        this.isAdd = isAdd
    }

    /**
     * Read at tap time rather than at bind time, so a listener set after binding still receives
     * taps; a null listener ignores them.
     */
    internal var mListener: OnItemClickListener? = null
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onClick(info: EnvConfigDetailBean)
    }

    inner class ItemViewHolder(view: View) : AbsViewBinder<EnvConfigDetailBean>(view) {
        private var name: TextView?=null
        private var value: TextView?=null
        private var value_ev: EditText?=null
        /**
         * One watcher per holder, kept across recycling; bind points it at the current record.
         */
        var myTextWatcher: MyTextWatcher = MyTextWatcher()

        init {
            value_ev!!.addTextChangedListener(myTextWatcher)
        }

        override fun getViews() {
            name = getView(R.id.change_env_key_name) as TextView
            value_ev = getView(R.id.change_env_key_value_ev) as EditText
            value = getView(R.id.change_env_key_value) as TextView

        }

        override fun bind(record: EnvConfigDetailBean?) {
            if (record==null) return

                // picItem is switched before any setText, so the text set below and later typing
                // update this record instead of the one the recycled holder showed before.
                myTextWatcher.picItem = record!!
                if(isAdd){
                    value_ev!!.visibility = View.VISIBLE
                    value!!.visibility = View.GONE
                    // Null and empty values both show as an empty field.
                    if(record.keyValue!=null&&record.keyValue!=""){
                        value_ev!!.setText(record.keyValue)
                    }else{
                        value_ev!!.setText("")
                    }
                }else{
                    value_ev!!.visibility = View.GONE
                    value!!.visibility = View.VISIBLE
                    if(record.keyValue!=null&&record.keyValue!=""){
                        value!!.setText(record.keyValue)
                    }else{
                        value!!.setText("")
                    }
                }
                name!!.setText(record.keyName)
                itemView.setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onClick(record)
                    }
                }
            }
    }

    inner class MyTextWatcher : TextWatcher {
        /**
         * Set by bind; a text change before the first bind would throw
         * UninitializedPropertyAccessException.
         */
        lateinit var picItem: EnvConfigDetailBean

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * Stores the whole current text on every edit, so in add mode the bean's keyValue mirrors
         * the field.
         */
        override fun afterTextChanged(s: Editable) {
            picItem.keyValue = s.toString()
        }
    }
}
