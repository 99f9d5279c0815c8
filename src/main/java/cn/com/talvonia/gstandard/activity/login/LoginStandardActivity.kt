package cn.com.talvonia.gstandard.activity.login

import android.animation.ArgbEvaluator
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.adapter.ViewPagerFragmentAdapter
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.fragment.login.bean.CompanyLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.PersonalLoginViewConfig
import cn.com.talvonia.gstandard.fragment.login.bean.ViewRouterTypeMapping
import cn.com.talvonia.gstandard.fragment.login.define.IViewStandardLogin
import cn.com.talvonia.gstandard.fragment.login.imps.company.StandardCompanyLoginFragment
import cn.com.talvonia.gstandard.fragment.login.imps.person.StandardPersonLoginFragment
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import com.app.baseframework.util.DevicesResolutionUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity

/**
 *     @desc   : 登陆页面基本类,提供扩展功能,需继承该类实现操作;
 */
abstract class LoginStandardActivity : AppBaseActivity(), ViewPager.OnPageChangeListener {

    /**
     * Index of the last selected page, set in setTab; onActivityResult uses it to pick a fragment,
     * so it must match the pager's page index.
     */
    private var checkedId = 0

    /**
     * Filled in parallel with tabList in initTab, so index i of each list, the RadioButton id i
     * and pager page i all describe the same page.
     */
    private lateinit var fragmentList: MutableList<Fragment>
    private lateinit var tabList: MutableList<String>
    private lateinit var adapter: ViewPagerFragmentAdapter

    private lateinit var hsv_fragment_tab: HorizontalScrollView
    private lateinit var ll_back: View
    private lateinit var tv_copyright: TextView
    private lateinit var tv_title: TextView
    private lateinit var line_tab_bottom: ImageView
    private lateinit var viewpager_fragment_tab: ViewPager
    private lateinit var rg_fragment_tab: RadioGroup
    /**
     * Set true when a tab click moves the pager and reset at the end of setTab.
     */
    var isCheckTabDoing = false

    abstract fun rolePageType(): String
    abstract fun loginCodeType(): String

    open fun copyRight(): CharSequence? {
        return null
    }

    open fun qyTabName():String{
        return "企业办税"
    }
    open fun grTabName():String{
        return "个人办税"
    }
    /**
     * 获取企业登陆UI展示配置
     */
    open fun getCompanyLoginViewConfig():CompanyLoginViewConfig{
        // Each mapping pairs a display string with a route key; the default offers the "register"
        // and "forgetPwd" entries.
        val mapper:CompanyLoginViewConfig = CompanyLoginViewConfig()
        val viewMap:MutableList<ViewRouterTypeMapping> = mutableListOf()
        viewMap.add(ViewRouterTypeMapping(getString(R.string.new_register_standard),"register"))
        viewMap.add(ViewRouterTypeMapping(getString(R.string.forget_password_standard),"forgetPwd"))
        mapper.mapper = viewMap
        return mapper
    }

    /**
     * 获取个人登陆UI展示配置
     */
    open fun getPersonalLoginViewConfig():PersonalLoginViewConfig{
        // Built the same way as the company config, but as a separate object, so changing one does
        // not affect the other.
        val mapper:PersonalLoginViewConfig = PersonalLoginViewConfig()
        val viewMap:MutableList<ViewRouterTypeMapping> = mutableListOf()
        viewMap.add(ViewRouterTypeMapping(getString(R.string.new_register_standard),"register"))
        viewMap.add(ViewRouterTypeMapping(getString(R.string.forget_password_standard),"forgetPwd"))
        mapper.mapper = viewMap
        return mapper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must be bound before the init calls below, which read these lateinit fields.
        setContentView(R.layout.activity_login_standard)
        hsv_fragment_tab = findViewById(R.id.hsv_fragment_tab)
        line_tab_bottom = findViewById(R.id.line_tab_bottom)
        viewpager_fragment_tab = findViewById(R.id.viewpager_fragment_tab)
        rg_fragment_tab = findViewById(R.id.rg_fragment_tab)
        ll_back = findViewById(R.id.ll_back)
        tv_copyright = findViewById(R.id.tv_copyright)
        tv_title = findViewById(R.id.tv_title)

        initTitle()

        initTab()

        initCopyRight()

        SMGAnalyticsManager.onEvent(this, "gstandard_click_login_openPage")

    }

    private fun initCopyRight() {
        copyRight()?.apply {
            tv_copyright.text = this
        }
    }

    private fun initTitle() {
        val config = GStandardManager.getConfig()
        val area = config?.appInfo?.area
        // The full app name resource is a format string filled with the configured area; a missing
        // config or area passes null, which String.format renders as "null".
        tv_title.text = String.format(getString(R.string.app_name_full_standard),area)
        ll_back.setOnClickListener {
            onBackPressed()
        }
    }

    private fun initTab() {

        tabList = arrayListOf()
        fragmentList = arrayListOf()

        tabList.add(qyTabName())
        // The company fragment is added first, so it is page 0; onActivityResult relies on this
        // when it casts fragmentList[0].
        fragmentList.add(StandardCompanyLoginFragment.newInstance(loginCodeType(),rolePageType(),getCompanyLoginViewConfig()))

        tabList.add(grTabName())
        fragmentList.add(StandardPersonLoginFragment.newInstance(loginCodeType(),getPersonalLoginViewConfig()))


        // Any exception while building the tabs or attaching the pager is only printed, which
        // leaves the screen without working tabs.
        try {
            val tabCount = tabList.size
            for (i in 0 until tabCount) {
                val rb = LayoutInflater.from(this).inflate(R.layout.tab_rb_login_standard, null) as RadioButton
                // Each RadioButton's id equals its page index, so the checked-change listener can
                // pass checkedId straight to the pager as an item index.
                rb.id = i
                rb.text = tabList[i]
                rb.setTextColor(resources.getColor(R.color.title_gray_content))
                val params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                params.weight = 1f
                rg_fragment_tab.addView(rb, params)
            }
            (rg_fragment_tab.getChildAt(0) as RadioButton).setTextColor(resources.getColor(R.color.colorPrimary))
            initTabViewPager()
            initFragment()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun initTabViewPager() {
        rg_fragment_tab.setOnCheckedChangeListener { _, checkedId ->
            isCheckTabDoing = true
            // Changing currentItem leads to onPageSelected, and so to setTab, which clears
            // isCheckTabDoing again.
            viewpager_fragment_tab.currentItem = checkedId
        }
        viewpager_fragment_tab.setOnPageChangeListener(this)
    }

    private fun initFragment() {
        adapter = ViewPagerFragmentAdapter(
                supportFragmentManager, fragmentList)
        // With two fragments this gives a limit of 1, so the page that is not shown stays attached
        // and keeps its form state.
        viewpager_fragment_tab.offscreenPageLimit = fragmentList.size - 1
        viewpager_fragment_tab.adapter = adapter
    }

    private fun updateTab(position: Int, positionOffset: Float) {
        // The last tab has no next tab to blend toward, so it is skipped; getChildAt(position + 1)
        // would otherwise return null and the cast would fail.
        if (position == rg_fragment_tab.childCount - 1) return
        updateTabText(position, positionOffset)
        updateTabMarker(position, positionOffset)
    }


    private fun updateTabText(position: Int, positionOffset: Float) {
        val evaluator = ArgbEvaluator()
        val checked = ContextCompat.getColor(this@LoginStandardActivity, R.color.colorPrimary)
        val unChecked = ContextCompat.getColor(this@LoginStandardActivity, R.color.title_gray_content)
        // At offset 0 the current tab gets the full checked colour and the next tab the unchecked
        // one; at 0.5 both get the midway mix; at 1 the colours have swapped.
        val evaluate1 = evaluator.evaluate(positionOffset, checked, unChecked) as Int
        val evaluate2 = evaluator.evaluate(positionOffset, unChecked, checked) as Int
        val rb = rg_fragment_tab.getChildAt(position) as RadioButton
        rb.setTextColor(evaluate1)
        val nextRb = rg_fragment_tab.getChildAt(position + 1) as RadioButton
        nextRb.setTextColor(evaluate2)
    }

    private fun updateTabMarker(position: Int, positionOffset: Float) {
        // The right edge of the previous tab, which is where the current tab starts when the tabs
        // are laid out edge to edge.
        var frontLenth = 0
        if (position != 0) {
            val rb = rg_fragment_tab.getChildAt(position - 1) as RadioButton
            frontLenth += rb.right
        }
        val currentTabWidth = (rg_fragment_tab.getChildAt(position) as RadioButton).measuredWidth
        val nextTabWidth = (rg_fragment_tab.getChildAt(position + 1) as RadioButton).measuredWidth
        val markParams = line_tab_bottom.layoutParams as RelativeLayout.LayoutParams
        // Example: current tab width 200 starting at 0, next tab width 300, offset 0.5 gives
        // leftMargin 100 and width 250, so the marker slides and stretches toward the next tab.
        markParams.leftMargin = (frontLenth + currentTabWidth * positionOffset).toInt()
        markParams.width = (currentTabWidth + (nextTabWidth - currentTabWidth) * positionOffset).toInt()
        line_tab_bottom.layoutParams = markParams
    }


    private fun setTab(checkedId: Int) {
        val rb = rg_fragment_tab.getChildAt(checkedId) as RadioButton
        // Checking the button also fires the RadioGroup listener, which sets currentItem to this
        // same index.
        rb.isChecked = true
        this.checkedId = checkedId
        val childCount = rg_fragment_tab.childCount
        // Only the unselected tabs are reset here; the selected tab's colour comes from
        // updateTabText during the swipe or from the first highlight.
        for (i in 0 until childCount) {
            if (i != checkedId) {
                val child = rg_fragment_tab.getChildAt(i) as RadioButton
                child.setTextColor(resources.getColor(R.color.title_gray_content))
            }
        }

        val tabLeft = rb.left
        val tabWidth = rb.measuredWidth
        val screenWidth = DevicesResolutionUtil.getWidthPixels(this)
        // Centres the tab on screen. Example: left 400, width 200 and screen 1080 give 400 + 100 -
        // 540 = -40, and HorizontalScrollView clamps this to 0.
        val len = tabLeft + tabWidth / 2 - screenWidth / 2
        hsv_fragment_tab.smoothScrollTo(len, 0)
        isCheckTabDoing = false
    }

    /**
     * Fires repeatedly during a drag; position is the left-hand page and positionOffset runs from
     * 0 to 1 toward the next page.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        updateTab(position, positionOffset)
    }

    override fun onPageSelected(position: Int) {
        setTab(position)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dispatches on resultCode, not requestCode, so any launched activity that returns these
        // codes triggers these branches.
        when(resultCode){
            // Result code 36885 goes to the fragment of the last selected page, which must
            // implement IViewStandardLogin or the cast throws.
            36885 -> (fragmentList[checkedId] as IViewStandardLogin).loginSuccessActivityResult()
            37273 -> {
                // Result code 37273 carries a serialized role under KEY_SELECTED_ROLE; a missing
                // extra is ignored, and a present one is cast to StandardRoleBean and sent to the
                // company fragment.
                val selected = data?.extras?.getSerializable(GStandardConstantValue.KEY_SELECTED_ROLE)
                selected?.apply {
                    (fragmentList[0] as StandardCompanyLoginFragment).selectedRole(this as StandardRoleBean)
                }

            }
        }
    }


    /**
     * Adds nothing of its own and only forwards to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
