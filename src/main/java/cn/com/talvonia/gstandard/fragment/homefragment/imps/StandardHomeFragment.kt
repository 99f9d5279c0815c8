package cn.com.talvonia.gstandard.fragment.homefragment.imps

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicAdapter
import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicRenderListener
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean
import cn.com.talvonia.gstandard.common.preferences.PreferencesStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupDataBean
import cn.com.talvonia.gstandard.common.view.popupwindow.PopupFilterOptions
import cn.com.talvonia.gstandard.fragment.homefragment.define.IViewStandardHomeFragment
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.app.baseframework.view.ViewHolder
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog
import com.talvonia.advertis.AdvertisUtil
import com.talvonia.advertis.bean.AdvertisConfigureBean
import com.talvonia.permission.SmgPermission
import com.talvonia.permission.TipInfo
import com.talvonia.permission.callback.GrantedCallBack
import com.talvonia.smgrouter.SMGRouterManager

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StandardHomeFragment : GStandardBaseFragment(), IViewStandardHomeFragment, View.OnClickListener {

    private lateinit var gv_home: RelativeLayout
    private lateinit var div_advertis_banner: RelativeLayout
    private lateinit var iv_title_login: View
    private lateinit var tv_title_logout: View
    private lateinit var tv_title: TextView
    private lateinit var iv_title_more: View

    private val mPresenter: PresenterStandardHome by lazy { PresenterStandardHome(this) }

    private var dynamicRedPoints: List<RedPointBean>? = null

    private var dynamicRenderListener: DynamicRenderListener? = null

    /**
     * Messages posted here run on the looper of the thread that creates the fragment. Every
     * message, whatever its what value, refreshes the login title buttons, the grid and the
     * banner.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            refreshView()
            updateBanner()
            super.handleMessage(msg)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_homepage_standard)
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        // This registration is paired with the unregister in onDestroy. The login/out subscriber
        // stays active between those two calls.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is not refreshed on resume. onHiddenChanged refreshes it when a show
        // transaction makes it visible, because onResume is not called for that.
        if (!isHidden) {
            refreshView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All lateinit views are bound before initTitle and refreshView, which would throw if they
        // ran first.
        gv_home = view.findViewById(R.id.gv_home)
        div_advertis_banner = view.findViewById(R.id.div_advertis_banner)
        iv_title_login = view.findViewById(R.id.iv_title_login)
        tv_title_logout = view.findViewById(R.id.tv_title_logout)
        tv_title = view.findViewById(R.id.tv_title)
        iv_title_more = view.findViewById(R.id.iv_title_more)
        initTitle()
        initDynamic()
        refreshView()
        // Banner data is fetched for the current dynamic tag, and then the banner view is built.
        GStandardManager.updateBannerData(requireActivity(), GStandardUserTypeUtil.getCurrentDynamicTag())
        updateBanner()
    }

    /**
     * 加载Banner
     */
    private fun updateBanner() {
        // This is also reached from the delayed handler message, after the view may be gone.
        if (view == null || activity == null) {
            return
        }
        val configureBean = AdvertisConfigureBean(AdvertisConfigureBean.ShowType.LoopPlayback)
        configureBean.defaultImg = R.drawable.default_loading_icon
        configureBean.pointSelectedRes = R.drawable.dot_selected_standard
        configureBean.pointUnSelectedRes = R.drawable.dot_unselected_standard
        configureBean.pointInImage = false
        configureBean.pointGroupBg = R.color.white
        activity?.apply {
            AdvertisUtil.setAdvertisView(this, GStandardConstantValue.ConfigPlatform.Banner.BANNER_HOME, div_advertis_banner, configureBean)
        }
    }

    private fun refreshView() {
        // Delayed handler messages and presenter callbacks can arrive after the view is destroyed.
        // The lateinit views must not be touched then.
        if (view == null || activity == null) {
            return
        }
        val loginStatus = UserManager.getInstance().isLoginStatus
        if (loginStatus) {
            iv_title_login.visibility = View.GONE
            tv_title_logout.visibility = View.VISIBLE
        } else {
            iv_title_login.visibility = View.VISIBLE
            tv_title_logout.visibility = View.GONE
            // Logging out drops cached counts, so the grid redraw below shows no badges from the
            // previous user.
            dynamicRedPoints = null
        }
        updateDynamic()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitle() {
        val config = GStandardManager.getConfig()
        val area = config?.appInfo?.area
        tv_title.text = String.format(getString(R.string.app_name_full_standard), area)
        iv_title_login.setOnClickListener(this)
        tv_title_logout.setOnClickListener(this)
        iv_title_more.setOnClickListener(this)
    }

    /**
     * 动态化首页
     */
    private fun initDynamic() {
        // Grid and item layouts for the "HomePage_Common" tag are registered here, before
        // refreshView first renders that tag in onViewCreated.
        DynamicEvent.getInstance().setGridViewResIdByTag(GStandardConstantValue.DATAID_HOME, R.layout.nine_grid_line_standard)
        DynamicEvent.getInstance().setGridItemViewResIdByTag(GStandardConstantValue.DATAID_HOME, R.layout.nine_grid_item_custom_default_standard)
        // When the user is logged in, the first render shows the counts stored in preferences
        // before the network result replaces them.
        if (UserManager.getInstance().isLoginStatus) {
            dynamicRedPoints = PreferencesStandardManager.getInstance().getRedPointList()
        }
    }

    fun updateDynamic() {
        // This redraws at once with whatever counts are cached, then asks for fresh ones.
        // iGetRedPointsSuccess redraws a second time when they arrive.
        updateDynamicView()
        mPresenter.iGetRedPoints()
    }

    /**
     * 加载动态化
     */
    fun updateDynamicView() {
        if (view == null || activity == null) {
            return
        }
        dynamicRenderListener = object : DynamicRenderListener {
            override fun setViews(adapter: DynamicAdapter?) {}

            override fun convert(holder: ViewHolder?, data: DynamicLayoutContentBean?, position: Int) {
                // Both badges are hidden before matching. An item with no matching red point
                // therefore never keeps a badge from an earlier bind. If several red points share
                // an itemId, the last one's num is shown.
                holder?.getView<ImageView>(R.id.remind_image)?.visibility = View.GONE
                holder?.getView<TextView>(R.id.unread_count_text)?.visibility = View.GONE
                dynamicRedPoints?.forEach { redpoint ->
                    if (TextUtils.equals(data?.itemID, redpoint.itemId)) {
                        holder?.getView<TextView>(R.id.unread_count_text)?.visibility = View.VISIBLE
                        holder?.getView<TextView>(R.id.unread_count_text)?.text = redpoint.num
                    }
                }
            }
        }
        DynamicUtil.setDynamicView(activity, GStandardConstantValue.DATAID_HOME, gv_home, dynamicRenderListener, true)
    }

    override fun iGetRedPointsSuccess(redPoints: MutableList<RedPointBean>) {
        dynamicRedPoints = redPoints
        updateDynamicView()
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // The refresh runs 200 ms after the event instead of inside the subscriber. If the view is
        // gone by then, refreshView and updateBanner return early.
        handler.sendEmptyMessageDelayed(1, 200)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_title_login -> {
                SMGAnalyticsManager.onEvent(requireActivity(), "gstandard_click_home_login")
                GStandardLoginUtil.showLogin(requireActivity())
            }
            R.id.tv_title_logout -> {
                SMGAnalyticsManager.onEvent(requireActivity(), "gstandard_click_home_logout")
                TalvoniaAlertDialog(activity, TalvoniaAlertDialog.CONFIRM)
                        .setContent("是否退出登录？")
                        .setOnTalvoniaDialogClickListener(object : TalvoniaAlertDialog.OnTalvoniaDialogClick {
                            override fun onClickPositive() {
                                GStandardLogoutUtil.logout(activity!!, true, object : GStandardLogoutUtil.ILogoutListener {
                                    override fun iLogoutResult(logoutResult: Boolean) {}
                                })
                            }

                            override fun onClickNegative() {}
                        })
                        .show()
            }
            R.id.iv_title_more -> {
                SMGAnalyticsManager.onEvent(requireActivity(), "gstandard_click_home_more")
                val popupDataBeanList = mutableListOf<PopupDataBean>()
                // The search route depends on the modular-filter flag. The scan entry has an empty
                // path because it is handled by scan() rather than routed.
                popupDataBeanList.add(PopupDataBean("搜索", "search", R.drawable.icon_title_search_standard,
                        if (GStandardManager.useModularFilterSearch) "smg://standard/standardsearch/newsearchdynamic" else "smg://standard/standardsearch/searchdynamic"))
                popupDataBeanList.add(PopupDataBean("扫一扫", "scan", R.drawable.icon_title_scan_standard, ""))
                PopupFilterOptions.show(requireActivity(), popupDataBeanList, object : PopupFilterOptions.ItemClickListener {
                    override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                        when (data.id) {
                            "search" -> {
                                SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_home_more_search")
                                val uri = Uri.parse(data.path)
                                val postcard = SMGRouterManager.getInstance().onAction(uri)
                                postcard?.navigation()
                            }
                            "scan" -> scan()
                        }
                    }
                }, { it.showAsDropDown(iv_title_more, -100, 0) })
            }
            else -> {
            }
        }
    }

    /**
     * 启动扫描二维码
     */
    private fun scan() {
        // A tip is shown before the camera permission request. Scanning starts only in granted(),
        // so a denial leaves nothing to do.
        SmgPermission.with(requireActivity())
                .runTime()
                .needRequestPermissions(Manifest.permission.CAMERA)
                .setTipBefore(TipInfo.Builder()
                        .setContent("App即将进入扫一扫功能，需要相机权限，请授权。")
                        .setEnsure("授权")
                        .setCancel("取消")
                        .build())
                .onGranted(object : GrantedCallBack {
                    override fun granted() {
                        SMGAnalyticsManager.onEvent(activity!!, "gstandard_click_home_more_scan")
                        ScanResultManager.getInstance().onStartScan(activity, "", true, "1", "0")
                    }
                })
                .request()
    }
}
