/*
 * Blocks moves that involve a fixed grid cell and leaves every other move to the base callback's
 * handling. A cell is fixed when its item view's drag_item_editable tag equals itemEditTypeFixed.
 * NineDragAdapter.convert writes that tag for each bound row.
 */
package cn.com.talvonia.dynamiclayout.page

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback

class CustomItemDragAndSwipeCallback<T, K : BaseViewHolder>(adapter: BaseItemDraggableAdapter<T, K>) :
        ItemDragAndSwipeCallback(adapter) {
    /**
     * The source is checked before the target. If either is fixed, this returns false, so the two
     * rows are not swapped.
     */
    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val source_item_editable = source.itemView.getTag(R.id.drag_item_editable)
        if (!TextUtils.equals(source_item_editable?.toString(), DynamicConstantValue.itemEditTypeFixed)) {
            val target_item_editable = target.itemView.getTag(R.id.drag_item_editable)
            if (!TextUtils.equals(target_item_editable?.toString(), DynamicConstantValue.itemEditTypeFixed)) {
                return super.onMove(recyclerView, source, target)
            }
        }
        return false
    }
}
