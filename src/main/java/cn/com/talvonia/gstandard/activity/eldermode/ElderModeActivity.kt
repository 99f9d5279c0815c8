/*
 * Shows the elder-mode screen: a title bar and a close link, both of which finish the activity
 * through finishActivity, and a grid container filled by DynamicUtil from the data registered
 * under DATAID_ELDER_MODE. setContentView runs first because initTitle and initDynamic look up
 * views in that layout.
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

class ElderModeActivity : AppBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_elder_mode)
        initTitle()
        initDynamic()
        findViewById<View>(R.id.tv_close_elder_mode).setOnClickListener {
            finishActivity(AcFinishBean.obtain())
        }
    }

    private fun initDynamic() {
        val fl_grid_container = findViewById<ViewGroup>(R.id.fl_grid_container)
        // The grid cell layout for this data id is registered with DynamicEvent before
        // setDynamicView is called, so item_elder_mode is in place when the grid is built.
        DynamicEvent.getInstance().setGridItemViewResIdByTag(GStandardConstantValue.DATAID_ELDER_MODE, R.layout.item_elder_mode)
        DynamicUtil.setDynamicView(this, GStandardConstantValue.DATAID_ELDER_MODE, fl_grid_container,
                true
        )
    }

    private fun initTitle() {
        findViewById<View>(R.id.linear_left_container).setOnClickListener {
            finishActivity(AcFinishBean.obtain())
        }
        findViewById<TextView>(R.id.tv_center_title).setText(R.string.elder_mode_special_edition)
    }
}
