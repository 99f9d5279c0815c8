/*
 * Binds a sectioned grid of NineGridSection entries, drawing headers and content cells
 * differently. Content cells show a name and an icon. While editing, they also show an add/delete
 * control whose selected state says whether the cell's bean is in the edit list. The editing flag
 * and that list are set from outside and only read during binding. The setters do not refresh the
 * adapter, so the caller must trigger a rebind to see a change.
 */
package cn.com.talvonia.dynamiclayout.page.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection

import com.app.baseframework.util.StringUtil
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talvonia.imageloader.ImageLoader

import org.json.JSONException
import org.json.JSONObject

class NineGridSectionAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<NineGridSection>) : BaseSectionQuickAdapter<NineGridSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * 是否处于编辑模式
     */
    private var isEditing: Boolean = false

    /**
     * 编辑的内容
     */
    private var contentBeanList: List<DynamicLayoutContentBean>? = null

    fun setEditing(editing: Boolean) {
        isEditing = editing
    }

    fun setContentBeanList(contentBeanList: List<DynamicLayoutContentBean>) {
        this.contentBeanList = contentBeanList
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun convertHead(helper: BaseViewHolder, item: NineGridSection) {

        // The first header hides its divider. Every other header shows one to separate it from the
        // section before.
        if (item.isFirstHeader) {
            helper.getView<View>(R.id.head_divider).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.head_divider).visibility = View.VISIBLE
        }
        helper.setText(R.id.header_text, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: NineGridSection) {
        val dynamicLayoutContentBean = item.t
        helper.setText(R.id.icon_name_text, dynamicLayoutContentBean.itemName)
        val img = helper.getView<ImageView>(R.id.icon_image)
        // A nonzero local resource id takes precedence. The URL is loaded only when no resource id
        // is set and the URL is not blank, with the default loading image used both as placeholder
        // and on error.
        if (dynamicLayoutContentBean.imageResId != 0) {
            img.setImageResource(dynamicLayoutContentBean.imageResId)
        } else {
            if (StringUtil.isNotBlank(dynamicLayoutContentBean.imageURL))
                ImageLoader.getInstance().load(dynamicLayoutContentBean.imageURL)
                        .placeholder(DynamicConstantValue.defaultLoadingImg)
                        .error(DynamicConstantValue.defaultLoadingImg)
                        .dontAnimate()
                        .into(img)
        }
        val add_delete_btn = helper.getView<ImageView>(R.id.add_delete_section_btn)
        val add_delete_section_layout = helper.getView<RelativeLayout>(R.id.add_delete_section_layout)
        val section_item_layout = helper.getView<RelativeLayout>(R.id.section_item_layout)

        //是否编辑中
        if (isEditing) {
            // In edit mode the cell gets the edit background and the control reflects membership.
            // For example, a bean with the same itemName and itemID as an entry in the list shows
            // the control as selected.
            section_item_layout.setBackgroundResource(DynamicConstantValue.editItemColor)
            add_delete_btn.visibility = View.VISIBLE
            add_delete_btn.isSelected = isHave(dynamicLayoutContentBean)
            add_delete_section_layout.visibility = View.VISIBLE
        } else {
            section_item_layout.setBackgroundResource(R.color.white)
            add_delete_btn.visibility = View.GONE
            add_delete_section_layout.visibility = View.GONE
        }

        // Both the button and its surrounding layout are registered as child-click targets on
        // every bind, so taps on either reach the adapter's item-child click listener.
        helper.addOnClickListener(R.id.add_delete_section_btn)
        helper.addOnClickListener(R.id.add_delete_section_layout)
        try {
            // An itemEdit of fixed or only-move hides the control even in edit mode. A missing key
            // counts as normal, and extraInfo that fails to parse leaves the visibility chosen
            // above.
            val extraInfo = JSONObject(dynamicLayoutContentBean.extraInfo)
            val itemEdit = extraInfo.optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
            if (TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeFixed) || TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeOnlyMove)) {
                add_delete_btn.visibility = View.GONE
                add_delete_section_layout.visibility = View.GONE
            }
        } catch (e: JSONException) {
        }

        // extraInfo is parsed again here. "-1" survives only when parsing throws, and it is then
        // mapped to normal, so the check below leaves the control as it is.
        var itemEdit = "-1"
        try {
            val extraInfo = JSONObject(dynamicLayoutContentBean.extraInfo)
            itemEdit = extraInfo.optString("itemEdit", DynamicConstantValue.itemEditTypeNormal)
        } catch (e: JSONException) {
        }

        if (itemEdit == "-1") {
            itemEdit = DynamicConstantValue.itemEditTypeNormal
        }

        if (TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeFixed) || TextUtils.equals(itemEdit, DynamicConstantValue.itemEditTypeOnlyMove)) {
            add_delete_btn.visibility = View.GONE
            add_delete_section_layout.visibility = View.GONE

        }


    }


    /**
     * Scans the edit list in order and stops at the first match. A null list yields false, and a
     * match needs both itemName and itemID to be equal.
     */
    private fun isHave(dynamicLayoutContentBean: DynamicLayoutContentBean): Boolean {
        if (contentBeanList != null) {
            for (bean in contentBeanList!!) {
                if (bean.itemName == dynamicLayoutContentBean.itemName && bean.itemID == dynamicLayoutContentBean.itemID) {
                    return true
                }
            }
        }
        return false

    }
}
