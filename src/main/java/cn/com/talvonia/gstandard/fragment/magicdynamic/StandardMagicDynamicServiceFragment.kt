/*
 * Fragment that shows a dynamic layout, chosen by its "type" argument, inside a container under a
 * title taken from its "title" argument. The layout is first built in onViewCreated, optionally
 * pre-selecting the id from data passed to setFuncLocationInitData, and is rebuilt whenever a
 * login/logout event arrives through EventBus. An event that arrives while the fragment is hidden
 * only sets a flag, and the rebuild then happens when the fragment is next shown, in onResume or
 * onHiddenChanged. Function-location events select an id inside the layout that is currently
 * shown.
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

/**
 * 神奇之窗
 */
class StandardMagicDynamicServiceFragment : GStandardBaseFragment() {
    private lateinit var container_dynamic: RelativeLayout
    private var dynamicView: DynamicView? = null


    /**
     * Must be called before onViewCreated for its targetDataID to be pre-selected, because only
     * that first build reads it; later rebuilds pass no id.
     */
    fun setFuncLocationInitData(bean: FuncLocationBean?) {
        funcLocationInitData = bean
    }

    /**
     * Read from the arguments in onViewCreated; it decides which of the two data ids refreshView
     * builds.
     */
    private var type: String? = ""
    private var funcLocationInitData: FuncLocationBean? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_dynamic_magic_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        // This registration is undone in onDestroy, so the subscriber methods receive events until
        // the fragment is destroyed.
        EventBus.getDefault().register(this)
    }

    /**
     * Set when a login/logout event arrives while the fragment is hidden, so the rebuild waits
     * until the fragment is shown again; it is cleared before each deferred rebuild.
     */
    private var hasLogInOutEventWhenHidden = false

    override fun onResume() {
        super.onResume()

        //登录成功时 如果在前台 就立马刷新 如果在后台 记录状态 在同时满足用户可见的前提下 刷新
        if(!isHidden){
            if(hasLogInOutEventWhenHidden){
                hasLogInOutEventWhenHidden = false
                refreshView()
            }
        }

    }
    //登录成功时 如果在前台 就立马刷新 如果在后台 记录状态 在同时满足用户可见的前提下 刷新
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same deferred-rebuild check as in onResume, because showing a hidden fragment calls
        // onHiddenChanged rather than onResume.
        if(!hidden){
            if(hasLogInOutEventWhenHidden){
                hasLogInOutEventWhenHidden = false
                refreshView()
            }
        }

    }
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Order matters: the views are bound and type is read from the arguments before the first
     * refreshView, which needs both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_title = view.findViewById(R.id.tv_title) as TextView
        container_dynamic = view.findViewById(R.id.container_dynamic) as RelativeLayout
        initTitle()
        type = arguments?.getString("type")
        // First build only: it selects the initial target id, if there is one, from the data given
        // to setFuncLocationInitData.
        refreshView(funcLocationInitData?.targetDataID)
    }

    private lateinit var tv_title: TextView
    private fun initTitle() {

        val title = arguments?.getString("title")
        tv_title.text = title
    }

    /**
     * Builds a new DynamicView for the tax or the service data id, passes locateInitDataId as the
     * tab to locate, and replaces the container's contents with it. For example, type equal to
     * DATAID_SERVICE with a null id builds the service layout with nothing pre-selected.
     */
    private fun refreshView(locateInitDataId: String? = null) {
        if (type == GStandardConstantValue.DATAID_TAX) {
            dynamicView = DynamicUtil.getViewByData(activity, DynamicUtil.getDynamicLayoutByDataId(GStandardConstantValue.DATAID_TAX), true
                    , DynamicTabLayoutInfoBean(null, null, locateInitDataId)) as DynamicView
        }else if(type == GStandardConstantValue.DATAID_SERVICE) {
            dynamicView = DynamicUtil.getViewByData(activity, DynamicUtil.getDynamicLayoutByDataId(GStandardConstantValue.DATAID_SERVICE), true
                    , DynamicTabLayoutInfoBean(null, null, locateInitDataId)) as DynamicView
        }
        // Clearing first keeps exactly one dynamic view in the container across rebuilds.
        container_dynamic.removeAllViews()
        container_dynamic.addView(dynamicView)
    }

    @Subscriber
    fun handleEventFuncLocation(event: FuncLocationEvent) {
        // Ignored while the fragment is not visible, so a hidden instance keeps its current
        // selection.
        if (!isVisible) return
        dynamicView?.selectId(event.targetDataId)
    }


    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // If hidden, defer the rebuild; if visible, rebuild now through the handler.
        if(isHidden){
            hasLogInOutEventWhenHidden = true
        }else {
            handler.sendEmptyMessage(1)
        }
    }

    //收到消息后延时刷新界面
    private val handler = object : Handler() {
        // Each message posts refreshView 300 ms later on a new Handler, so a visible fragment
        // rebuilds shortly after the event rather than inside the subscriber call.
        override fun handleMessage(msg: Message) {
            Handler().postDelayed({
                refreshView()
            }, 300L)
            super.handleMessage(msg)
        }
    }

    companion object {

        /**
         * Stores the title and type under the keys that initTitle and onViewCreated read back; a
         * fragment created any other way gets null for both.
         */
        fun newInstance(type: String, title: String): StandardMagicDynamicServiceFragment {
            val fragment = StandardMagicDynamicServiceFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putString("type", type)
            fragment.arguments = args
            return fragment
        }
    }

}
