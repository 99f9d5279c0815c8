/*
 * Lets the user choose which content items appear in a selected grid and reorder them, then saves
 * the result. The selected bean is loaded once (per account, from the saved grid, or by data ID).
 * The optional data sets are flattened into a sectioned list for the right-hand RecyclerView, and
 * the chosen items are kept in a separate draggable grid. Tabs, either a horizontal TabLayout or a
 * vertical RadioGroup, stay in step with the section list through posMap and itemPosMap. The
 * isClick, isTouch and isScrolling flags stop tab selection and list scrolling from triggering
 * each other. Editing starts in tvEditClick and ends through onCompeted, onCancel or onBack.
 */
package cn.com.talvonia.dynamiclayout.page

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.dynamiclayout.DynamicEvent
import cn.com.talvonia.dynamiclayout.DynamicUtil
import cn.com.talvonia.dynamiclayout.R
import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean
import cn.com.talvonia.dynamiclayout.bean.NineGridSection
import cn.com.talvonia.dynamiclayout.databinding.NineEditFragmentBinding
import cn.com.talvonia.dynamiclayout.page.adapter.NineDragAdapter
import cn.com.talvonia.dynamiclayout.page.adapter.NineGridSectionAdapter
import cn.com.talvonia.dynamiclayout.view.DynamicScrollView

import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.google.android.material.tabs.TabLayout
import com.talvonia.imageloader.ImageLoader

import kotlin.math.ceil

/**
 * Implements OnEdit so the host can end editing by completing, cancelling or going back.
 */
class DynamicEditPageFragment : Fragment(), DynamicPageEditEvent.OnEdit {

    private var _binding: NineEditFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding get() = _binding!!

    /**
     * Each of these getters reads through binding, so the same lifetime rule applies to all of
     * them.
     */
    private val llMyAppIcon get() = binding.llMyAppIcon
    private val left_scrollView: DynamicScrollView get() = binding.leftScrollView
    private val section_recyclerView: RecyclerView get() = binding.sectionRecyclerView
    private val llAppIcons : LinearLayout get() = binding.llAppIcons
    private val tab_layout: TabLayout get() = binding.tabLayout
    private val tvEdit: TextView get() = binding.tvEdit

    /**
     * Reads the key written by newInstance; when there are no arguments or no such key, the value
     * is an empty string.
     */
    private val mDataID: String by lazy { arguments?.getString("DYNAMIC_KEY_DATAID").orEmpty() }
    //最后一项itemSize
    private var lastItemSize = 0
    /**
     * 是否左右布局
     */
    private val isTabVertical : Boolean by lazy {
        // Defaults to false when the fragment has no arguments, which gives the top tab layout.
        arguments?.getBoolean("DYNAMIC_KEY_ISTABVERTICAL") ?: false
    }
    /**
     * 是否已完成编辑
     */
    private var isEdit = false
    /**
     * Holds the "more" item that is stripped from mSelectedBean.items during loading, so
     * defaultContentBean can fall back to it and onCompeted can append it again.
     */
    private var moreContentBean: DynamicLayoutContentBean? = null
    /**
     * 获取当前选中数据列表
     */
    private val mSelectedBean: DynamicLayoutBean by lazy {
        // Source priority: the current account's edit data, then the saved grid, then the layout
        // found by mDataID. Because this is lazy, it is first evaluated when initData reads
        // mOptionalData.
        val accountId = NineGridDataPreferences.getCurrentAccountId()
        (if(accountId.isNotEmpty()) {
            NineGridDataPreferences.getEditDataByAccountId(accountId)
        } else {
            NineGridDataPreferences.getNineGrid() ?: DynamicUtil.getDynamicLayoutByDataId(mDataID)
        }).apply {
           // Sorts by the natural ordering of the content beans so the drag grid starts in stored
           // order; the "more" item is captured before removeAll deletes every copy of it.
           items.sort()
           moreContentBean = items.firstOrNull { it.itemID == DynamicConstantValue.moreItemId }
           //去除更多
           items.removeAll { it.itemID == DynamicConstantValue.moreItemId }
        }
    }
    /**
     * 筛选出选中数据中包含且有内容的动态数据
     */
    private val mOptionalData: List<DynamicLayoutBean> by lazy {
        // Keeps only current data sets whose dataID is listed in the selected bean and that have
        // items, so an index into this list is also a tab index.
        DynamicUtil.getCurrentDynamicDataList().filter {
            mSelectedBean.dataIDs.contains(it.dataID)
        }.filter { it.items.isNotEmpty() }
    }
    /**
     * 更多bean
     */
    private val defaultContentBean: DynamicLayoutContentBean by lazy {
        // The "more" items were already removed from mSelectedBean.items during its load, so this
        // usually falls through to the captured moreContentBean, and to an empty bean if there was
        // none. The value is fixed once first read.
        mSelectedBean.items.firstOrNull { TextUtils.equals(it.itemID, DynamicConstantValue.moreItemId) } ?: moreContentBean ?: DynamicLayoutContentBean()
    }
    private var gridLayoutManager : GridLayoutManager? = null
    private var mDragAdapter: NineDragAdapter? = null
    private var mItemDragAndSwipeCallback: ItemDragAndSwipeCallback? = null
    private var mItemTouchHelper: ItemTouchHelper? = null

    /**
     * Flattened adapter data: one header section per data set where a title is shown, followed by
     * one section per content item.
     */
    private val mData = mutableListOf<NineGridSection>()
    /**
     * True from tvEditClick until onCancel. While set, item clicks are ignored and onBack cancels
     * editing instead of finishing the activity.
     */
    var isEditing: Boolean = false
    //在mTabLayout中Tab的位置与在mRecyclerView中的第一个可见项的位置之间的映射关系
    private val posMap = hashMapOf<Int, Int>()
    //在mRecyclerView中每一项的位置与其所属Section在mTabLayout中位置的映射关系
    private val itemPosMap = hashMapOf<Int, Int>()
    //最后一个tab的位置
    private var lastPos: Int = 0
    //记录右侧sectionAdapter
    private var sectionAdapter: NineGridSectionAdapter? = null
    //是否由点击tab触发滚动
    private var isClick: Boolean = false

    /**
     * isTouch is set by the list's touch listener, and isScrolling stays true from the first
     * user-driven onScrolled until the list is idle. While either is set, a tab change does not
     * move the list.
     */
    private var isTouch : Boolean = false
    private var isScrolling : Boolean = false

    /**
     * These three views are looked up by id in initView rather than through binding.
     */
    private var editing_tips_title_text: TextView? = null
    private var rvDrag : RecyclerView? = null
    private var llDrag : LinearLayout? = null

    /**
     * Returns to display mode. It hides the drag area, turns off editing in the section adapter
     * and reloads the drag adapter from mSelectedBean.items, so unsaved drag changes are
     * discarded.
     */
    override fun onCancel() {
            llMyAppIcon.visibility = View.VISIBLE
            llDrag?.visibility = View.GONE
            sectionAdapter?.apply {
                setEditing(false)
                notifyDataSetChanged()
            }
            mDragAdapter?.apply {
                // Passes a copy so that dragging and removing in the drag grid does not change
                // mSelectedBean.items directly.
                setNewData(ArrayList(mSelectedBean.items))
                notifyDataSetChanged()
            }
            isEditing = false
    }

    /**
     * Commits the drag list as the selected items. If the list is not empty and its last item is
     * not the "more" item, that item is appended, and then every item's order is set to its index.
     * Example: [A, B, C] becomes [A, B, C, More] with orders 0, 1, 2, 3.
     */
    override fun onCompeted() {
        mSelectedBean.run {
            val beanList = mDragAdapter?.data
            //判断数据
            if(beanList?.isNotEmpty() == true && beanList.last()?.let { !TextUtils.equals(it.itemID, defaultContentBean.itemID) } == true) {
                beanList.add(defaultContentBean)
            }
            beanList?.forEachIndexed { index, contentBean ->
                contentBean.order = index
            }
            // items now points at the drag adapter's own list; the onCancel call at the end gives
            // the drag adapter a new copy.
            items = beanList
        }
        // With an account id, data is saved per account; otherwise it goes to the global grid
        // store along with the edited flag.
        val accountId = NineGridDataPreferences.getCurrentAccountId()
        if(accountId.isNotEmpty()){
            NineGridDataPreferences.saveEditDataByAccountId(accountId,mSelectedBean)
        }
        else{
            //保存数据
            NineGridDataPreferences.saveNineGrid(mSelectedBean)
            //保存已编辑标记
            NineGridDataPreferences.saveNineGridEdited()
        }
        // Rebuilds the icon row from the new items, skipping the "more" item.
        showMyApps()  // 更新大图标
        isEdit = true // 编辑完成
        // After saving, items ends with the "more" item, so the reloaded drag list ends with it
        // too; the next tvEditClick strips it through checkDefaultItem.
        onCancel()    // 恢复原始数据
    }

    /**
     * Called by the host. It leaves editing if active, and otherwise closes the activity.
     */
    override fun onBack() {
        if (isEditing) {
            onCancel()
        } else {
            activity?.finish()
        }
    }

    private var mStartEdit: DynamicPageEditEvent.StartEdit? = null
    /**
     * Only a host that implements StartEdit is stored. Otherwise mStartEdit stays null and
     * tvEditClick skips the start notification.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DynamicPageEditEvent.StartEdit) {
            mStartEdit = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NineEditFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * initData must run first: showSelectionList hands mData to the adapter, and the tab setup
     * reads posMap and lastPos.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        this.initView(view)
    }

    /**
     * Builds mData and both maps. pos counts tabs and section counts adapter positions. Example
     * with isShowFirstTitle set, data set A with 2 items and B with 3 items: mData = [H_A, a1, a2,
     * H_B, b1, b2, b3], posMap = {0→0, 1→3}, itemPosMap maps positions 0..2 to 0 and 3..6 to 1,
     * lastPos = 1 and lastItemSize = 3.
     */
    private fun initData(){
        // Cleared first, so a second call would rebuild the data instead of appending to it.
        mData.clear()
        posMap.clear()
        itemPosMap.clear()
        var pos = 0
        var section = 0
        mOptionalData.forEach {bean ->
            bean.items.sort()
            // In this mode, every data set with items gets a header; the first header gets the
            // extra true flag.
            if (DynamicConstantValue.isShowFirstTitle) {
                //是否显示第一个标题
                if (bean.items.isNotEmpty()) {
                    mData.add(if (pos == 0) NineGridSection(true, bean.title, true) else
                        NineGridSection(true, bean.title))
                    posMap[pos] = section
                    itemPosMap[section] = pos
                    section++
                } else {
                    // Decrementing here cancels the pos++ below, so a data set without items takes
                    // no tab index and later tabs stay contiguous.
                    pos--
                }
            } else if (!isTabVertical) {
                // With top tabs and no first title, the first data set gets no header. Its items
                // start at position 0 and posMap has no entry for tab 0, which the tab listeners
                // handle by scrolling to position 0.
                if (pos != 0) {
                    if(bean.items.isNotEmpty()){
                        mData.add(NineGridSection(true, bean.title))
                        posMap[pos] = section
                        itemPosMap[section] = pos
                        section++
                    }
                    else{
                        pos--
                    }
                }
            }
            else {
                // Left-side layout: headers follow the same rules as the first branch.
                if (bean.items.isNotEmpty()) {
                    mData.add(if (pos == 0) NineGridSection(true, bean.title, true) else
                        NineGridSection(true, bean.title))
                    posMap[pos] = section
                    itemPosMap[section] = pos
                    section++
                } else {
                    pos--
                }
            }
            val length = bean.items.size
            // Every item position maps to the tab of its data set; this is what onScrolled uses to
            // find the current tab.
            for(i in 0 until length){
                val it = bean.items[i]
                mData.add(NineGridSection(it))
                itemPosMap[section] = pos
                section++
            }
            if (bean.items.isNotEmpty()) {
                // Ends as the item count of the last data set that has items; the footer height is
                // computed from it.
                lastItemSize = bean.items.size
            }
            pos++
        }
        // Index of the last tab; with no optional data this is -1.
        lastPos = pos - 1
    }

    /**
     * Setup order matters. showSelectionList creates gridLayoutManager and sectionAdapter,
     * showDragView then feeds sectionAdapter, and the tab setup relies on gridLayoutManager.
     */
    private fun initView(layout : View){
        editing_tips_title_text = layout.findViewById(R.id.editing_tips_title_text)
        rvDrag = layout.findViewById(R.id.rvDrag)
        llDrag = layout.findViewById(R.id.llDrag)
        editing_tips_title_text?.text = DynamicConstantValue.editingTipsTitle
        //显示选中应用列表
        this.showSelectionList()
        //显示我的应用
        this.showMyApps()
        //显示拖拽视图
        this.showDragView()
        if(isTabVertical){
            //左右布局
            showVerticalTabLayout()
        }
        else{
            //上下布局
            showTabLayout()
        }
    }

    /**
     * 显示我的应用大图标
     */
    private fun showMyApps() {
        // Clears the old icons because this method runs again from onCompeted.
        if (llAppIcons.childCount > 0) {
            llAppIcons.removeAllViews()
        }
        //大图标
        val contentBeen = mSelectedBean.items
        // Draws 24dp icons in a row with a 10dp gap before every icon except the first.
        contentBeen.filter { !TextUtils.equals(DynamicConstantValue.moreItemId, it.itemID) }.forEachIndexed { index, bean ->
            val img = ImageView(context)
            val layoutParams = LinearLayout.LayoutParams(DensityUtil.dp2px(24F), DensityUtil.dp2px(24F))
            if (index != 0) {
                layoutParams.leftMargin = DensityUtil.dp2px(10F)
            }
            // A resource id takes precedence over a URL; with neither, the ImageView is added
            // empty.
            if (bean.imageResId != 0) {
                img.setImageResource(bean.imageResId)
            } else if (StringUtil.isNotBlank(bean.imageURL)) {
                ImageLoader.getInstance().load(bean.imageURL).placeholder(DynamicConstantValue.defaultLoadingImg)
                    .error(DynamicConstantValue.defaultLoadingImg).dontAnimate().into(img)
            }
            llAppIcons.addView(img, layoutParams)
        }
        tvEdit.setOnClickListener { tvEditClick() }
        if (DynamicConstantValue.isDefaultShowEditMode) {
            // Posting defers the click until after initView has also run showDragView, so
            // mDragAdapter exists. Because onCompeted also calls this method, the posted call runs
            // after its onCancel and reopens edit mode.
            Handler().post { tvEditClick() }
        }
    }

    /**
     * Enters edit mode. It notifies the host, swaps the icon row for the drag area, strips a
     * trailing "more" item from the drag list, and tells the section adapter which items are
     * selected so it can show add or remove markers.
     */
    private fun tvEditClick(){
        mStartEdit?.onStartEdit()
        llMyAppIcon.visibility = View.GONE
        llDrag?.visibility = View.VISIBLE
        checkDefaultItem()
        //更新拖拽数据
        mDragAdapter?.notifyDataSetChanged()
        sectionAdapter?.setContentBeanList(mSelectedBean.items)
        sectionAdapter?.setEditing(true)
        sectionAdapter?.notifyDataSetChanged()
        isEditing = true
    }

    /**
     * 显示拖拽
     */
    private fun showDragView() {
        // The drag grid uses the selected bean's numberInRow as its span count.
        rvDrag?.layoutManager = GridLayoutManager(context, mSelectedBean.numberInRow.toInt())
        mDragAdapter = NineDragAdapter(ArrayList(mSelectedBean.items))
        // The callback wraps the drag adapter, and ItemTouchHelper attaches it to rvDrag so
        // long-press drag reorders the adapter data.
        mItemDragAndSwipeCallback = CustomItemDragAndSwipeCallback(mDragAdapter!!)
        with(mItemDragAndSwipeCallback) {
            this?.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        }
        mItemTouchHelper = ItemTouchHelper(mItemDragAndSwipeCallback!!)
        mItemTouchHelper?.attachToRecyclerView(rvDrag)
        mDragAdapter?.enableDragItem(mItemTouchHelper!!)
        // Removes the tapped item from the drag grid. An editNumMin of 0 disables the lower limit.
        // Otherwise removal is refused when the current size is at or below editNumMin: with
        // editNumMin 4, a size of 4 is refused and a size of 5 drops to 4. If a registered limit
        // listener returns true, the toast is skipped.
        mDragAdapter?.setOnItemChildClickListener { adapter, view, position ->
            //判断个数
            if (DynamicConstantValue.editNumMin != 0 && DynamicConstantValue.editNumMin >=
                (mDragAdapter?.data?.size ?: 0)
            ) {
                //小于editNumMin个时监听
                if (null != DynamicEvent.getInstance().dynamicEditNumLimitListener) {
                    val dynamicEditNumLimitListener =
                        DynamicEvent.getInstance().dynamicEditNumLimitListener
                    if (dynamicEditNumLimitListener.onEditMinNum(context, DynamicConstantValue.editNumMin)) {
                        return@setOnItemChildClickListener
                    }
                }
                ToastTools.showToast("不能少于" + DynamicConstantValue.editNumMin + "个应用")
                return@setOnItemChildClickListener
            }
            adapter.remove(position)
            checkDefaultItem()
            adapter.notifyDataSetChanged()
            // Passes the updated list so the section list's add or remove markers match the drag
            // grid.
            sectionAdapter?.setContentBeanList(adapter.data as List<DynamicLayoutContentBean>)
            sectionAdapter?.notifyDataSetChanged()
        }
        // Strips the "more" item that may end the initial copy, so it cannot be dragged or
        // removed.
        checkDefaultItem()
        rvDrag?.adapter = mDragAdapter
        //分割线
        DynamicEvent.getInstance().editModeDivider?.run {
            rvDrag?.addItemDecoration(this)
        }
        // Initial sync of the section adapter's selected state with the drag list.
        mDragAdapter?.data?.let {
            sectionAdapter?.setContentBeanList(it)
        }
    }

    /**
     * 显示Tab
     */
    private fun showVerticalTabLayout(){
        // Builds one RadioButton per optional data set. Each button's id is its index, so
        // checkedId in the listener is the tab index.
        val tabLayout = LayoutInflater.from(context).inflate(R.layout.tab_radio_group, null) as RadioGroup
        mOptionalData.forEachIndexed { index, dynamicBean ->
            val radioButton = LayoutInflater.from(context).inflate(R.layout.tab_radio_btn, null) as RadioButton
            radioButton.id = index
            radioButton.text = dynamicBean.navBarName
            tabLayout.addView(radioButton)
            if(index == 0){
                radioButton.isChecked = true
            }
        }
        left_scrollView.addView(tabLayout)
        left_scrollView.visibility = View.VISIBLE

        //平滑滚动
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int { //水平方向是否靠左靠右
                return SNAP_TO_START //if we set the value as "-1", meaning this with snap the left edge of visible child view to the left bound of recycleView
            }

            override fun getVerticalSnapPreference(): Int { //垂直方向是否靠上靠下
                return SNAP_TO_START
            }

            override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
                val dy = super.calculateDyToMakeVisible(view, snapPreference)
                val rect = Rect()
                view?.run {
                    getDrawingRect(rect)
                }
                return dy - rect.top
            }
        }

        // Tab clicks scroll the list only when neither a touch nor a user scroll is in progress.
        // isClick is set so onScrolled stops syncing tabs during this programmatic scroll.
        tabLayout.setOnCheckedChangeListener { _, checkedId ->
            if (!isTouch && !isScrolling) {
                isClick = true
                val position = checkedId
                if(position == 0){
                    this@DynamicEditPageFragment.section_recyclerView.smoothScrollToPosition(0)
                }
                else {
                    // Scrolls to the tab's header position, or to 0 if the tab has no entry.
                    val pos = posMap[position]
                    smoothScroller.targetPosition = pos ?: 0
                    this.gridLayoutManager?.startSmoothScroll(smoothScroller)
                    // For the last tab, a very large scrollBy moves the list to its end, since
                    // RecyclerView stops at the end of content.
                    if (position == lastPos) {//最后一个
                        this.section_recyclerView.scrollBy(0, 999999)
                    }
                }
            }
        }

        // Any touch down or move clears isClick, so the scroll listener resumes syncing tabs with
        // the list. Returning false leaves the event to the RecyclerView.
        section_recyclerView.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN,MotionEvent.ACTION_MOVE -> {
                    isTouch = true
                    isClick = false
                }
                MotionEvent.ACTION_UP -> isTouch = false
                else -> {
                }
            }
            //点击事件不消费，向下执行
            false
        }

        // Checks the tab of the first visible item. Setting isScrolling first makes the
        // checked-change listener ignore this change, so the list is not scrolled back. Positions
        // without an itemPosMap entry, such as the footer, change nothing.
        section_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isClick) return
                isScrolling = true
                val p = gridLayoutManager?.findFirstVisibleItemPosition()
                val pos = if(p == null) null else itemPosMap[p]
                if (pos != null) {
                    val radioButton = tabLayout.getChildAt(pos) as RadioButton
                    //重复的时候不效验,防止闪烁
                    if(!radioButton.isChecked) {
                        radioButton.isChecked = true
                        val rect = Rect()
                        val isVisible = radioButton.getGlobalVisibleRect(rect)
                        //如果不可见的话，将tab滚动到底部，不然会显示不全
                        if (!isVisible) {
                            // Scrolls the left tab column so that a checked button that is off
                            // screen becomes visible.
                            left_scrollView.smoothScrollTo(0, radioButton.top)
                        }
                    }
                }
            }

            // isScrolling is cleared only at idle, and not while a click-driven scroll is running.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isClick) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false
                }
            }
        })

        // Runs once after the list has been laid out and then removes itself. It adds a footer
        // tall enough for the last section to scroll to the top. Example at a density where dp2px
        // multiplies by 3: list height 1200, title 40dp = 120, 5 last items over 4 spans = 2 rows
        // at 80dp = 480, so the footer is 1200 − 120 − 480 = 600, never below 0.
        val vto = section_recyclerView.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val viewTreeObserver = section_recyclerView.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                //最后一页底部处理
                val bottomViewHeight = lastItemSize.toDouble()
                val spanCount: Float = this@DynamicEditPageFragment.gridLayoutManager?.spanCount?.toFloat() ?: 4f
                //获取item高度
                val bottomItemHeight = (ceil(bottomViewHeight / spanCount) * DensityUtil.dp2px(DynamicConstantValue.editPageNineItemHeight)).toInt()
                val specialSpace = (section_recyclerView.height - DensityUtil.dp2px(DynamicConstantValue.editPageNineTitleHeight) - bottomItemHeight).coerceAtLeast(0)
                sectionAdapter?.addFooterView(bottomView(specialSpace))
            }
        })

    }

    /**
     * Same scroll and tab sync as the left-side version, using a TabLayout. In onScrolled,
     * tab.select() fires onTabSelected, which isScrolling then blocks.
     */
    private fun showTabLayout(){
        mOptionalData.forEach {
            val newTab = tab_layout.newTab()
            newTab.text = it.navBarName
            tab_layout.addTab(newTab)
        }

        //平滑滚动
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int { //水平方向是否靠左靠右
                return SNAP_TO_START //if we set the value as "-1", meaning this with snap the left edge of visible child view to the left bound of recycleView
            }

            override fun getVerticalSnapPreference(): Int { //垂直方向是否靠上靠下
                return SNAP_TO_START
            }

            override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
                val dy = super.calculateDyToMakeVisible(view, snapPreference)
                val rect = Rect()
                view?.run {
                    getDrawingRect(rect)
                }
                return dy - rect.top
            }
        }

        tab_layout.visibility = View.VISIBLE
        //添加tab点击动作监听器
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (!isTouch && !isScrolling) {
                    isClick = true
                    val position = tab.position
                    if(position == 0){
                        this@DynamicEditPageFragment.section_recyclerView.smoothScrollToPosition(0)
                    }
                    else {
                        val pos = posMap[position]
                        smoothScroller.targetPosition = pos ?: 0
                        this@DynamicEditPageFragment.gridLayoutManager?.startSmoothScroll(smoothScroller)
                        if (position == lastPos) {//最后一个
                            this@DynamicEditPageFragment.section_recyclerView.scrollBy(0, 999999)
                        }
                    }
                }
            }

            // Unselect and reselect do nothing, so tapping the current tab does not scroll the
            // list.
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        section_recyclerView.setOnTouchListener { _, event ->
            when(event.action){
                MotionEvent.ACTION_DOWN,MotionEvent.ACTION_MOVE -> {
                    isTouch = true
                    isClick = false
                }
                MotionEvent.ACTION_UP -> isTouch = false
                else -> {
                }
            }
            //点击事件不消费，向下执行
            false
        }

        section_recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isClick) return
                isScrolling = true
                val p = gridLayoutManager?.findFirstVisibleItemPosition()
                val pos = if(p == null) null else itemPosMap[p]
                if (pos != null) {
                    val tab = tab_layout.getTabAt(pos)
                    tab?.select()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isClick) {
                    return
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false
                }
            }
        })

        val vto = section_recyclerView.viewTreeObserver
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val viewTreeObserver = section_recyclerView.viewTreeObserver
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                //最后一页底部处理
                val bottomViewHeight = lastItemSize.toDouble()
                val spanCount: Float = this@DynamicEditPageFragment.gridLayoutManager?.spanCount?.toFloat() ?: 4f
                //获取item高度
                val bottomItemHeight = (ceil(bottomViewHeight / spanCount) * DensityUtil.dp2px(DynamicConstantValue.editPageNineItemHeight)).toInt()
                val specialSpace = (section_recyclerView.height - DensityUtil.dp2px(DynamicConstantValue.editPageNineTitleHeight) - bottomItemHeight).coerceAtLeast(0)
                sectionAdapter?.addFooterView(bottomView(specialSpace))
            }
        })

    }

    /**
     * 显示可选应用列表
     */
    private fun showSelectionList() {
        // Creates the grid manager that the tab listeners and the footer calculation rely on, with
        // editSpanCount spans.
        this.gridLayoutManager = GridLayoutManager(context, DynamicConstantValue.editSpanCount)
        section_recyclerView.layoutManager = this.gridLayoutManager
        //加载数据
        sectionAdapter =
            NineGridSectionAdapter(R.layout.grid_section_item, R.layout.grid_section_header, this.mData)
        sectionAdapter?.run {
            // Outside edit mode, a tapped item section is passed to
            // DynamicUtil.onDynamicClickEvent; a section without a content bean does nothing.
            setOnItemClickListener { adapter, view, position ->
                if(isEditing){
                    return@setOnItemClickListener
                }
                val nineGridSection = adapter.getItem(position) as NineGridSection?
                nineGridSection?.run {
                    t?.let { DynamicUtil.onDynamicClickEvent(context, view, it) }
                }
            }
            // Toggles an item between selected and unselected. Taps on the wrapper layout are
            // redirected to its inner button, whose selected state shows whether the item is in
            // the drag grid.
            setOnItemChildClickListener { adapter, view, position ->
                var adapterView = view
                //加减号点击
                if(adapterView.id == R.id.add_delete_section_layout) {
                    adapterView = adapterView.findViewById<View>(R.id.add_delete_section_btn)
                }
                val nineGridSection: NineGridSection? = adapter.getItem(position) as NineGridSection?
                val contentBean: DynamicLayoutContentBean? = nineGridSection!!.t
                //点击选中
                if (adapterView.isSelected) {
                    if (DynamicConstantValue.editNumMin != 0 && DynamicConstantValue.editNumMin >=
                        (mDragAdapter?.data?.size ?: 0)) {
                        //小于editNumMin个时监听
                        if (null != DynamicEvent.getInstance().dynamicEditNumLimitListener) {
                            val dynamicEditNumLimitListener =
                                DynamicEvent.getInstance().dynamicEditNumLimitListener
                            if (dynamicEditNumLimitListener.onEditMinNum(context, DynamicConstantValue.editNumMin)) {
                                return@setOnItemChildClickListener
                            }
                        }
                        ToastTools.showToast("不能少于" + DynamicConstantValue.editNumMin + "个应用")
                        return@setOnItemChildClickListener
                    }
                    adapterView.isSelected = false
                    //接触选中
                    var temp: DynamicLayoutContentBean? = null
                    for (j in 0 until (mDragAdapter?.data?.size ?: 0)) {
                        if (mDragAdapter?.getItem(j)?.itemID.equals(contentBean?.itemID)) {
                            temp = mDragAdapter?.getItem(j)
                            break
                        }
                    }
                    if (temp != null) {
                        mDragAdapter?.data?.remove(temp)
                    }
                } else {
                    //计算上限个数
                    val maxNum = mSelectedBean.maxRow*mSelectedBean.numberInRow.toInt() - 1
                    //达到上限
                    if ((mDragAdapter?.data?.size ?: 0) >= maxNum) {
                        //达到上限监听
                        if (null != DynamicEvent.getInstance().dynamicEditNumLimitListener) {
                            val dynamicEditNumLimitListener =
                                DynamicEvent.getInstance().dynamicEditNumLimitListener
                            if (dynamicEditNumLimitListener.onEditMaxNum(context, maxNum)) {
                                return@setOnItemChildClickListener
                            }
                        }
                        ToastTools.showToast("已达" + (mSelectedBean.maxRow*mSelectedBean.numberInRow.toInt() - 1) + "个上限，无法继续添加")
                        return@setOnItemChildClickListener
                    }
                    adapterView.isSelected = true
                    //增加拖拽
                    mDragAdapter?.addData(contentBean)
                }
                // After either change, strips a trailing "more" item, pushes the drag list to the
                // section adapter and refreshes both lists.
                checkDefaultItem()
                //更新adapter
                val nineGridSectionAdapter = adapter as NineGridSectionAdapter
                mDragAdapter?.data?.let { nineGridSectionAdapter.setContentBeanList(it) }
                mDragAdapter?.notifyDataSetChanged()
                adapter.notifyDataSetChanged()
            }
        }
        section_recyclerView.adapter = sectionAdapter
        val itemDecoration = DynamicEvent.getInstance().editModeDivider
        if (itemDecoration != null) {
            section_recyclerView.addItemDecoration(itemDecoration)
        }
    }

    /**
     * 底部bottom view
     */
    private fun bottomView(height: Int): View {
        val v = View(context)
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        v.setBackgroundColor(resources.getColor(R.color.colorBackground))
        v.layoutParams = lp
        return v
    }

    /**
     * 检查是否是默认选项，如果是则删除position为（size-1）的item
     */
    private fun checkDefaultItem(){
        mDragAdapter?.run {
            if(data.size != 0 && data.size != 1) {
                if(data[data.size - 1].itemID == defaultContentBean.itemID){
                    data.removeAt(data.size - 1)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the view hierarchy is not kept after the view is destroyed.
        _binding = null
    }
    companion object {

        /**
         * Writes the two argument keys that the mDataID and isTabVertical lazy properties read.
         */
        fun newInstance(dataId: String, isTabVertical: Boolean = false): DynamicEditPageFragment {
            val fragment = DynamicEditPageFragment()
            val data = Bundle()
            data.putString("DYNAMIC_KEY_DATAID", dataId)
            data.putBoolean("DYNAMIC_KEY_ISTABVERTICAL", isTabVertical)
            fragment.arguments = data
            return fragment
        }
    }
}
