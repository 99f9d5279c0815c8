/*
 * Bottom-anchored choice dialog. It builds one button per ChooseItemBean, parsed from the JSON
 * string stored in its arguments. Tapping an item passes that bean to itemClickListener and then
 * dismisses. Tapping the cancel button or the empty root area only dismisses.
 */
package com.app.baseframework.web.choosedialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.R
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.ChooseItemClickListener

class ChooseItemDialog : DialogFragment() {
    var itemClickListener: ChooseItemClickListener? = null

    companion object {
        /**
         * The JSON is kept in arguments so it survives fragment recreation, but itemClickListener
         * is a plain field and is lost then, so the caller must set it again.
         */
        fun newInstance(json: String?): ChooseItemDialog =
            ChooseItemDialog().apply {
                arguments = Bundle().apply {
                    putString("json", json)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.background_transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_choose_item, container)
        initView(rootView)

        // A window feature can only be requested before the dialog's content view is set, and
        // DialogFragment sets it after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window

            // Layout is applied in onStart because the dialog window exists by then. Full width,
            // wrap height and bottom gravity together make a sheet along the screen's bottom edge.
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val wl = window.attributes
            wl.gravity = Gravity.BOTTOM
            window.attributes = wl

            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.dialogAnim)
        }
    }

    private fun initView(rootView: View) {
        rootView.setOnClickListener { dismiss() }
        this.isCancelable = true

        val cancel_btn = rootView.findViewById<Button>(R.id.cancel_btn)
        cancel_btn.setOnClickListener { dismiss() }

        val choose_container = rootView.findViewById<LinearLayout>(R.id.choose_container)
        // Clears any children the layout declares, so only the items parsed from JSON are shown.
        choose_container.removeAllViews()

        arguments?.let {
            val json = it.getString("json")
            val arr: List<ChooseItemBean> = JsonUtil.getClazzByGson(json, ChooseItemBean::class.java) as List<ChooseItemBean>
            // An empty JSON list leaves only the cancel button.
            for (itemBean in arr) {
                choose_container.addView(createItem(itemBean))
            }
        }
    }

    private fun createItem(itemBean: ChooseItemBean): View {
        val v = LayoutInflater.from(activity).inflate(R.layout.choose_item, null, false)
        val item_btn = v.findViewById<Button>(R.id.item_btn)
        item_btn.text = itemBean.title
        item_btn.tag = itemBean
        item_btn.setOnClickListener {
            val bean = it.tag as ChooseItemBean
            // The listener runs before dismiss. With no listener set, a tap just closes the
            // dialog.
            itemClickListener?.onClick(bean)
            dismiss()
        }
        return v
    }

}
