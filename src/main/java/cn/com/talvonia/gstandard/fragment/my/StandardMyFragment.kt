/*
 * Builds the "me" page: a header card that reflects login state and user type, plus a
 * runtime-built section for DATAID_ME inside gv_me. onViewCreated binds the views, then fills the
 * header, registers the list item layout and builds the section, in that order. A LogInOutEvent,
 * received through EventBus from betweenCreateView until onDestroy, schedules refreshView 300 ms
 * later. refreshView repeats the header fill and the section build, but only while a view exists.
 */
package cn.com.talvonia.gstandard.fragment.my

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.base.GStandardBaseFragment
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.event.LogInOutEvent
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.talvonia.bundle.account.bean.AccountBean

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class StandardMyFragment : GStandardBaseFragment() {

    /**
     * All view fields are assigned in onViewCreated, and initView and updateDynamic must not run
     * before that.
     */
    private lateinit var tv_me_name: TextView
    private lateinit var tv_me_loginstatus: TextView
    private lateinit var gv_me: RelativeLayout
    private lateinit var iv_myinfo_more: View
    private lateinit var me_card: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState,
            R.layout.fragment_my_standard
        )
    }

    override fun betweenCreateView(rootView: View) {
        super.betweenCreateView(rootView)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iv_myinfo_more = view.findViewById(R.id.iv_myinfo_more)
        me_card = view.findViewById(R.id.me_card)
        gv_me = view.findViewById(R.id.gv_me)
        tv_me_name = view.findViewById(R.id.tv_me_name)
        tv_me_loginstatus = view.findViewById(R.id.tv_me_loginstatus)
        initView()
        // The item layout for DATAID_ME is registered before updateDynamic builds the section, so
        // the list items in that first build use it.
        initDynamicData()
        updateDynamic()
    }

    private fun initDynamicData() {
        DynamicEvent.getInstance()
            .setListItemViewResIdByTag(GStandardConstantValue.DATAID_ME, R.layout.item_list_section_standard)
    }

    /**
     * Ignores the message contents and schedules refreshView 300 ms later on a fresh Handler.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            Handler().postDelayed({ refreshView() }, 300)
            super.handleMessage(msg)
        }
    }

    private fun refreshView() {
        // The delayed post can fire after the view is gone, so the refresh is skipped in that
        // case.
        if (view == null) {
            return
        }
        initView()
        updateDynamic()
    }

    private fun updateDynamic() {
        // Builds the DATAID_ME layout into gv_me. Every refresh calls this again.
        DynamicUtil.setDynamicView(
            activity,
            GStandardConstantValue.DATAID_ME, gv_me, true
        )
    }

    /**
     * When logged in, a company user gets the enterprise suffix and enterprise config key, and a
     * real-name or non-real-name person gets the personal ones. Any other user type shows the
     * plain name with no arrow and no click. When logged out, the title is built from
     * app_name_full_standard with the configured area, and tapping the card opens login.
     */
    private fun initView() {
        val isLoginStatus = UserManager.getInstance().isLoginStatus
        if (isLoginStatus) {
            val accountBean = UserManager.getInstance().currentUser as AccountBean
            var name = accountBean.name
            if (GStandardUserTypeUtil.isCompany()) {
                name += "(企业)"
                val url = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USERINFO_ENTERPRISE_DEFAULT
                val onlineParamsKey = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USERINFO_ENTERPRISE
                // The arrow and the click-through to the detail page appear only when the online
                // config has a non-empty value for this key.
                if (hasMeDetail(onlineParamsKey)) {
                    iv_myinfo_more.visibility = View.VISIBLE
                    me_card.setOnClickListener {
                        openWeb(url, onlineParamsKey)
                        SMGAnalyticsManager.onEvent(
                            requireActivity(),
                            "gstandard_click_me_userInfo"
                        )
                    }
                } else {
                    iv_myinfo_more.visibility = View.GONE
                    // Clearing the listener matters on refresh: without it, a click handler set in
                    // an earlier login state would stay attached.
                    me_card.setOnClickListener(null)
                }
            } else if (GStandardUserTypeUtil.isPersonRealname()
                || GStandardUserTypeUtil.isPersonUnRealname()
            ) {
                name += "(个人)"
                val url = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USERINFO_PERSONAL_DEFAULT
                val onlineParamsKey = GStandardConstantValue.ConfigPlatform.OnlineConfig.ONLINE_CONFIG_USERINFO_PERSONAL
                if (hasMeDetail(onlineParamsKey)) {
                    iv_myinfo_more.visibility = View.VISIBLE
                    me_card.setOnClickListener {
                        openWeb(url, onlineParamsKey)
                        SMGAnalyticsManager.onEvent(
                            requireActivity(),
                            "gstandard_click_me_userInfo"
                        )
                    }
                } else {
                    iv_myinfo_more.visibility = View.GONE
                    me_card.setOnClickListener(null)
                }
            } else {
                iv_myinfo_more.visibility = View.GONE
                me_card.setOnClickListener(null)
            }
            tv_me_name.text = name
            tv_me_loginstatus.text = "已登录"
        } else {
            // In the logged-out state the arrow is shown because the card is tappable and opens
            // login.
            iv_myinfo_more.visibility = View.VISIBLE
            val area = GStandardManager.getConfig()?.appInfo?.area
            tv_me_name.text = String.format(getString(R.string.app_name_full_standard), area)
            tv_me_loginstatus.text = "未登录"
            me_card.setOnClickListener {
                GStandardLoginUtil.showLogin(activity as Context)
                SMGAnalyticsManager.onEvent(requireActivity(), "gstandard_click_me_login")
            }
        }
    }

    /**
     * Returns true at the first online config entry whose key equals onlineParamsKey and whose
     * value is non-empty. A null config list or no such entry gives false; for example, a matching
     * key with an empty value counts as no match.
     */
    private fun hasMeDetail(onlineParamsKey: String): Boolean {
        GStandardManager.getOnlineConfigs()?.apply {
            for (item in this) {
                if (
                    TextUtils.equals(
                        onlineParamsKey,
                        item.onlineParamKey
                    ) && !TextUtils.isEmpty(
                        item.onlineParamValue
                    )
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Opens the person detail page by passing onlineParamsKey along with url as its default,
     * titled with the person_detail_standard string.
     */
    private fun openWeb(url: String, onlineParamsKey: String) {
        GStandardRouterUtil.openRouterOnlineParams(
            requireActivity(),
            getString(R.string.person_detail_standard),
            onlineParamsKey,
            url,
            true
        )
    }

    @Subscriber
    fun handleEventLogInOut(event: LogInOutEvent) {
        // Unlike the tax fragment, this schedules a refresh even while hidden. The view-null check
        // in refreshView stops the refresh once the view is gone.
        handler.sendEmptyMessage(1)
    }
}
