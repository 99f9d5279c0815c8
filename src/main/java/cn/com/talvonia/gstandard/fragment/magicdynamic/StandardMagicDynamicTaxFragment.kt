/*
 * Shows a title plus a layout built at runtime, picked by the "type" argument, inside
 * container_dynamic. newInstance stores title and type in the arguments, and onViewCreated reads
 * them and builds the first view. That first build can open at funcLocationInitData's
 * targetDataID, so setFuncLocationInitData has to be called before the view is created. Events
 * come through EventBus from betweenCreateView until onDestroy. FuncLocationEvent selects an id in
 * the current view, and LogInOutEvent rebuilds the view, either after a delay or, if the fragment
 * is hidden, once it is shown again.
 */
package cn.com.talvonia.gstandard.fragment.magicdynamic

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.DynamicView
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.FuncLocationEvent
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.fragment.tabwebfragment.FuncLocationBean

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StandardMagicDynamicTaxFragment : GStandardBaseFragment() {
    private lateinit var tv_title: TextView
    private lateinit var container_dynamic: RelativeLayout
    private var dynamicView: DynamicView? = null

    // "Tab_Tax" or "Tab_Service"
    private var type: String? = ""
    /**
     * Set when a LogInOutEvent arrives while hidden. onResume or onHiddenChanged clears it and
     * rebuilds once, so a hidden fragment refreshes only when it becomes visible.
     */
    private var hasLogInOutEventWhenHidden = false
    /**
     * Read only once, in onViewCreated. Setting it later has no effect on the current view.
     */
    private var funcLocationInitData: FuncLocationBean? = null

    fun setFuncLocationInitData(funcLocationInitData: FuncLocationBean?) {
        this.funcLocationInitData = funcLocationInitData
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState,
            R.layout.fragment_dynamic_magic_standard
        )
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        // The registration here is paired with the unregister in onDestroy, so subscriber methods
        // can run from view creation until destruction.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // This covers returning to the foreground without an onHiddenChanged call. The flag is
        // cleared first so the pending rebuild runs only once.
        if (!isHidden && hasLogInOutEventWhenHidden) {
            hasLogInOutEventWhenHidden = false
            refreshView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && hasLogInOutEventWhenHidden) {
            hasLogInOutEventWhenHidden = false
            refreshView()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_title = view.findViewById(R.id.tv_title)
        container_dynamic = view.findViewById(R.id.container_dynamic)
        initTitle()
        type = arguments?.getString("type")
        // Only this initial build passes a target id, so the view opens at that item. Every later
        // rebuild goes through refreshView() with null.
        refreshView(funcLocationInitData?.targetDataID)
    }

    private fun initTitle() {
        val title = arguments?.getString("title")
        tv_title.text = title
    }

    /**
     * Each message, whatever its what value, posts refreshView on a new Handler 300 ms later, so
     * the rebuild runs after the login state change has been handled.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            Handler().postDelayed({ refreshView() }, 300)
            super.handleMessage(msg)
        }
    }

    private fun refreshView() {
        refreshView(null)
    }

    /**
     * Builds the layout for DATAID_TAX or DATAID_SERVICE and asks it to start at locateInitDataId.
     * For any other type, dynamicView keeps its previous value.
     */
    private fun refreshView(locateInitDataId: String?) {
        if (type == GStandardConstantValue.DATAID_TAX) {
            dynamicView = DynamicUtil.getViewByData(
                activity,
                DynamicUtil.getDynamicLayoutByDataId(GStandardConstantValue.DATAID_TAX), true,
                DynamicTabLayoutInfoBean(null, null, locateInitDataId)
            ) as DynamicView
        } else if (type == GStandardConstantValue.DATAID_SERVICE) {
            dynamicView = DynamicUtil.getViewByData(
                activity,
                DynamicUtil.getDynamicLayoutByDataId(GStandardConstantValue.DATAID_SERVICE), true,
                DynamicTabLayoutInfoBean(null, null, locateInitDataId)
            ) as DynamicView
        }
        // Clearing the container first keeps repeated rebuilds from stacking old views under the
        // new one.
        container_dynamic.removeAllViews()
        container_dynamic.addView(dynamicView)
    }

    @Subscriber
    fun handleEventFuncLocation(
        event: FuncLocationEvent
    ) {
        // Location events are dropped while the fragment is not visible. A hidden tab therefore
        // never changes selection.
        if (!isVisible) {
            return
        }
        dynamicView?.selectId(event.targetDataId)
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // While hidden, the rebuild is only recorded and deferred until the fragment is shown, not
        // run now.
        if (isHidden) {
            hasLogInOutEventWhenHidden = true
        } else {
            handler.sendEmptyMessage(1)
        }
    }

    companion object {
        /**
         * Title and type go into the arguments Bundle, which the framework keeps across fragment
         * recreation, and onViewCreated reads them back from there.
         */
        fun newInstance(type: String, title: String): StandardMagicDynamicTaxFragment {
            val fragment = StandardMagicDynamicTaxFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
