/*
 * Binds draggable grid cells for DynamicLayoutContentBean items and limits which cells may start a
 * drag. convert draws the special more item as an empty dashed tile. Every other cell gets a name,
 * an icon from a resource id or a URL, and add and delete controls, and its view is tagged with
 * the itemEdit value read from the bean's extraInfo JSON. That tag is checked both by the
 * drag-start listeners built in setToggleDragOnLongPress and by
 * CustomItemDragAndSwipeCallback.onMove. As a result, fixed cells can neither start a drag nor
 * take part in a swap.
 */
package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.MotionEventCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvonia.imageloader.ImageLoader

import org.json.JSONException
import org.json.JSONObject

class NineDragAdapter(data: List<DynamicLayoutContentBean>?) :
        BaseItemDraggableAdapter<DynamicLayoutContentBean, BaseViewHolder>(R.layout.grid_section_item, data) {
    override fun convert(helper: BaseViewHolder, contentBean: DynamicLayoutContentBean) {
        val content_layout = helper.getView<LinearLayout>(R.id.content_layout)
        val section_item_layout = helper.getView<RelativeLayout>(R.id.section_item_layout)
        val add_delete_btn = helper.getView<ImageView>(R.id.add_delete_section_btn)
        val add_delete_section_layout = helper.getView<RelativeLayout>(R.id.add_delete_section_layout)
        // The more item returns here, before any click listener or edit tag is set on it.
        if (contentBean.itemID == DynamicConstantValue.moreItemId) {
            section_item_layout.setBackgroundResource(R.drawable.grey_dash_bac)
            content_layout.visibility = View.INVISIBLE
            add_delete_btn.visibility = View.GONE
            return
        }
        content_layout.visibility = View.VISIBLE
        helper.setText(R.id.icon_name_text, contentBean.itemName)
        val img = helper.getView<ImageView>(R.id.icon_image)
        // A nonzero resource id takes priority over imageURL. The URL is loaded only when it is
        // non-blank, with the default loading image used both while loading and on error.
        if (contentBean.imageResId != 0) {
            img.setImageResource(contentBean.imageResId)
        } else if (StringUtil.isNotBlank(contentBean.imageURL)) {
            ImageLoader.getInstance().load(contentBean.imageURL)
                    .placeholder(DynamicConstantValue.defaultLoadingImg)
                    .error(DynamicConstantValue.defaultLoadingImg)
                    .dontAnimate()
                    .into(img)
        }
        section_item_layout.setBackgroundResource(DynamicConstantValue.editItemColor)
        add_delete_btn.isSelected = true
        add_delete_btn.visibility = View.VISIBLE
        add_delete_section_layout.visibility = View.VISIBLE
        // Both the button and its surrounding layout report clicks to the adapter's child-click
        // listener, so either one can trigger add or delete.
        helper.addOnClickListener(R.id.add_delete_section_btn)
        helper.addOnClickListener(R.id.add_delete_section_layout)
        var itemEdit: String
        // A missing itemEdit key yields itemEditTypeNormal. Malformed JSON is marked "-1" below
        // and then also mapped to normal, so each normal cell ends with an edit type.
        try {
            val extraInfo = JSONObject(contentBean.extraInfo)
            itemEdit = extraInfo.optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
        } catch (e: JSONException) {
            itemEdit = "-1"
        }
        // 这里为-1只是在解析字符串时出现异常
        if (itemEdit == "-1") {
            itemEdit = DynamicConstantValue.itemEditTypeNormal
        }
        // Fixed and only-move cells hide the add and delete controls. Only-move cells can still be
        // dragged, but fixed ones are stopped by the tag checks in the listeners below and in the
        // callback.
        if (TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeFixed) ||
                TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeOnlyMove)) {
            add_delete_btn.visibility = View.GONE
            add_delete_section_layout.visibility = View.GONE
        }
        // This is rewritten on each bind of a normal cell because row views are recycled and would
        // otherwise keep an earlier item's edit type.
        helper.itemView.setTag(R.id.drag_item_editable, itemEdit)
    }

    /**
     * Always reports draggable; per-cell limits come from the drag_item_editable tag checks
     * instead.
     */
    override fun isItemDraggable(): Boolean {
        return true
    }

    /**
     * Replaces the base version to add the fixed-cell check. Afterwards exactly one of the two
     * toggle listener fields is non-null, matching the chosen trigger.
     */
    override fun setToggleDragOnLongPress(longPress: Boolean) {
        mDragOnLongPress = longPress
        if (mDragOnLongPress) {
            mOnToggleViewTouchListener = null
            // The ViewHolder to drag is read from the view's BaseQuickAdapter_viewholder_support
            // tag. The long press is consumed (true) even when the drag is refused.
            mOnToggleViewLongClickListener = View.OnLongClickListener { v ->
                if (mItemTouchHelper != null) {
                    if (itemDragEnabled) {
                        val source_item_editable = v.getTag(R.id.drag_item_editable)
                        if (!TextUtils.equals(source_item_editable?.toString(), DynamicConstantValue.itemEditTypeFixed)) {
                            mItemTouchHelper!!.startDrag(v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder)
                        }
                    }
                }
                true
            }
        } else {
            // This path handles touch mode. The drag starts on ACTION_DOWN, and only that down
            // event is consumed when mDragOnLongPress is still false at event time; every other
            // event returns false and passes on.
            mOnToggleViewTouchListener = View.OnTouchListener { v, event ->
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    // The field is read again here because setToggleDragOnLongPress may have
                    // changed it after this listener was created.
                    if (!mDragOnLongPress) {
                        if (mItemTouchHelper != null) {
                            if (itemDragEnabled) {
                                val source_item_editable = v.getTag(R.id.drag_item_editable)
                                if (!TextUtils.equals(source_item_editable?.toString(), DynamicConstantValue.itemEditTypeFixed)) {
                                    mItemTouchHelper!!.startDrag(v.getTag(com.chad.library.R.id.BaseQuickAdapter_viewholder_support) as RecyclerView.ViewHolder)
                                }
                            }
                        }
                        return@OnTouchListener true
                    }
                }
                false
            }
            mOnToggleViewLongClickListener = null
        }
    }
}
