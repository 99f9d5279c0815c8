/*
 * View holder that binds its item view through DataBindingUtil at construction and exposes the
 * result as dataBinding.
 */
package cn.com.talvonia.smgoptimusprime.widget.bravh.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

open class BaseDataBindingHolder<out BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {

    val dataBinding: BD? = DataBindingUtil.bind(view)

}
