/*
 * Shows the "more" page of elder mode: a title bar whose back area finishes the activity, and a
 * container filled by DynamicUtil from the data under DATAID_ELDER_MODE_MORE. setContentView runs
 * first because both init methods look up views in that layout.
 */
package cn.com.talvonia.gstandard.activity.eldermode

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue

import com.app.baseframework.util.activityswitch.AcFinishBean
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

class ElderModeMoreActivity:AppBaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elder_mode_more)
        initTitle()
        initDynamic()
    }

    private fun initDynamic() {
        val fl_grid_container = findViewById<ViewGroup>(R.id.fl_grid_container)
        // Unlike the main elder-mode screen, this registers a list item layout rather than a grid
        // item layout, and does so before setDynamicView renders the data into the container.
        DynamicEvent.getInstance().setListItemViewResIdByTag(GStandardConstantValue.DATAID_ELDER_MODE_MORE, R.layout.item_elder_mode_more)
        // The render listener is an anonymous subclass of ElderModeMoreRenderListener that
        // overrides nothing, so the base class behaviour applies unchanged.
        DynamicUtil.setDynamicView(this, GStandardConstantValue.DATAID_ELDER_MODE_MORE, fl_grid_container,
                object : ElderModeMoreRenderListener() {}
                ,false
        )
    }

    private fun initTitle() {
        findViewById<View>(R.id.linear_left_container).setOnClickListener {
            finishActivity(AcFinishBean.obtain())
        }
        findViewById<TextView>(R.id.tv_center_title).setText(R.string.more)
    }
}
