/*
 * Builds a RelativeLayout that shows one DynamicLayoutBean in one of two ways. If the current
 * dynamic data list holds beans whose parent has the same data ID, it shows those beans as
 * sections in one scroll view. A horizontal TabLayout or a vertical RadioGroup index follows the
 * scroll position. Otherwise it shows the bean itself as a single grid or list. init chooses the
 * mode and builds each grid or list through initView, which picks layouts from DynamicEvent
 * registrations and keeps every adapter in adapterMap. The listeners share the isTouch, isClick
 * and isScrolling flags, so a tab tap scrolls the content and a user scroll selects a tab without
 * either one setting off the other. For an editable grid, handleEditLayoutBean merges the order
 * saved in NineGridDataPreferences with the current server items and saves the result.
 */
package cn.com.talvonia.dynamiclayout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.bean.DynamicConstantValue;
import cn.com.talvonia.dynamiclayout.bean.DynamicDividerBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicTabLayoutInfoBean;
import cn.com.talvonia.dynamiclayout.page.NineGridDataPreferences;
import cn.com.talvonia.dynamiclayout.view.DynamicScrollView;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.StringUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 动态布局界面，里面包含Grid、ListView，可用于实现业务首页标题 动态切换Layout最常用的方式为（GridView ,ListView）
 */
public class DynamicView extends RelativeLayout {

    /**
     * Holds the adapter from the most recent initView call. In sectioned mode this is the last
     * section's adapter, so the other sections' adapters are only reachable through adapterMap.
     */
    private DynamicAdapter adapter;//保存绑定数据
    private Context context;
    /**
     * The top-level bean given to init. Custom layouts are looked up by its data ID first, its
     * numberInRow sets the column count of every grid, and setResetHeight rebuilds the view from
     * it.
     */
    private DynamicLayoutBean layoutBean;
    /**
     * Passed to CustomGridView, CustomListView and LineGridView through setResetHeight. init
     * forces it to true whenever child sections exist.
     */
    private boolean isResetHeight;
    /**
     * Child sections of layoutBean, sorted by their compareTo. It is empty in single-view mode and
     * null when init returned early on a null bean.
     */
    List<DynamicLayoutBean> dynamicLayoutBeans;
    /**
     * Adapter of each grid or list built by initView, keyed by the data ID of the bean it renders.
     * Sections supplied as custom views get no entry, and a rebuild overwrites entries with the
     * same ID without clearing the map.
     */
    private HashMap<String,DynamicAdapter> adapterMap = new HashMap<String,DynamicAdapter>();
    /**
     * Horizontal tab strip in use. It stays null when tabs are hidden or vertical, and
     * selectPosition then does nothing.
     */
    private TabLayout reallyTab;
    /**
     * Measured height of the last section (divider, title and content), used to size the bottom
     * spacer.
     */
    private int lastItemHeight = 0;
    /**
     * True while a finger is down or moving on the content scroll view; while it is set, tab and
     * radio selections do not scroll the content.
     */
    private boolean isTouch = false;
    /**
     * Set just before a selection calls smoothScrollTo, so the scroll events that follow do not
     * change the selected tab. The next touch on the content clears it.
     */
    private boolean isClick = false;//点击下面tab是是否位true，即是代码控制，否则为false
    /**
     * Set by the scroll listener and cleared only by ACTION_DOWN on a tab item or radio button.
     * While it is set, a selection made by the scroll listener cannot start another
     * smoothScrollTo.
     */
    private boolean isScrolling = false;
    /**
     * Given to every adapter that initView creates; it stays 0 unless the five-argument
     * constructor is used.
     */
    private int imageLoadingResId = 0;//图片加载默认显示图片

    /**
     * Uses isResetHeight false and no tab configuration, so any sections get the default divider
     * and the tab_layout from nine_tabs.
     */
    public DynamicView(Context context, DynamicLayoutBean dynamicLayoutBean) {
        super(context);
        init(context, dynamicLayoutBean, false,null);
    }

    public DynamicView(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight) {
        super(context);
        init(context, dynamicLayoutBean, isResetHeight,null);
    }

    public DynamicView(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight,DynamicTabLayoutInfoBean tabLayout) {
        super(context);
        init(context, dynamicLayoutBean, isResetHeight,tabLayout);
    }

    /**
     * The only constructor that sets imageLoadingResId. It must be set before init, because init
     * creates the adapters that receive it.
     */
    public DynamicView(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight,DynamicTabLayoutInfoBean tabLayout,int imageLoadingResId) {
        super(context);
        this.imageLoadingResId = imageLoadingResId;
        init(context, dynamicLayoutBean, isResetHeight,tabLayout);
    }

    private void init(Context context, DynamicLayoutBean dynamicLayoutBean, boolean isResetHeight,DynamicTabLayoutInfoBean tabLayoutInfo){
        // A null bean leaves the view empty and every field unset, including context and
        // dynamicLayoutBeans.
        if(dynamicLayoutBean == null){
            return ;
        }
        // Writes this bean's data ID into each of its items in place; filledBean is the same
        // object as dynamicLayoutBean.
        DynamicLayoutBean filledBean = setDataIdToItem(dynamicLayoutBean);
        this.context = context;
        this.layoutBean = dynamicLayoutBean;
        this.isResetHeight = isResetHeight;
        dynamicLayoutBeans = new ArrayList<DynamicLayoutBean>();
        // Collects as sections every bean in the current dynamic data whose parent has this bean's
        // data ID. For example, bean "A" with beans "A1" and "A2" whose parent is "A" gives two
        // sections.
        List<DynamicLayoutBean> list = DynamicUtil.getCurrentDynamicDataList();
        if (null != list) {
            for (DynamicLayoutBean listBean : list) {
                if (listBean.getParent() != null && dynamicLayoutBean.getDataID().equals(listBean.getParent().getDataID())) {
                    dynamicLayoutBeans.add(listBean);
                }
            }
        }

        // With sections present, the reset-height flag is forced on for every section's grid or
        // list, and nine_tabs is inflated into this view.
        if (dynamicLayoutBeans.size() > 0) {
            this.isResetHeight = true;
            inflate(context, R.layout.nine_tabs, this);
            final View height_view = findViewById(R.id.height_view);
            final DynamicScrollView scrollView = (DynamicScrollView) findViewById(R.id.scrollView);
            final DynamicScrollView left_scrollView = (DynamicScrollView) findViewById(R.id.left_scrollView);
            final LinearLayout list_container = (LinearLayout) findViewById(R.id.list_container);
            // Sorting here also fixes the order of the tabs or radio buttons built later.
            Collections.sort(dynamicLayoutBeans);
            int i = 0;
            // Each section adds exactly three children to list_container: a divider or
            // placeholder, a title and the content. Tab index k therefore maps to child 3k, and
            // the content views sit at 2, 5, 8 and so on.
            for (final DynamicLayoutBean sectionBean : dynamicLayoutBeans) {
                DynamicDividerBean dividerBean=null;
                if(tabLayoutInfo!=null){
                    dividerBean = tabLayoutInfo.getDynamicDividerBean();
                }
                // Without tab info, or when it has no divider bean, a default DynamicDividerBean
                // is used.
                if(dividerBean==null){
                    dividerBean = new DynamicDividerBean();
                }
                final DynamicDividerBean dynamicDividerBean = dividerBean;
                // When the first line is hidden, an empty View takes the first divider's place
                // instead of being left out, which keeps the three-child stride intact.
                if (i == 0 && !dynamicDividerBean.isShowFirstLine()) {
                    list_container.addView(new View(context));
                } else {
                    list_container.addView(lineView(dynamicDividerBean));
                }
                // Titles are looked up by the parent data ID, so one registered title layout
                // serves every section of this page.
                View titleView = titleView(sectionBean.getTitle(),dynamicLayoutBean.getDataID());
                list_container.addView(titleView);
                View dynamicView =null;
                // A view registered for the section's data ID in the custom view map replaces the
                // generated grid or list. It is first removed from any earlier parent, since
                // addView throws when a child already has one.
                if(tabLayoutInfo!=null&&tabLayoutInfo.getCustomViewMap()!=null&&tabLayoutInfo.getCustomViewMap().get(sectionBean.getDataID())!=null){
                    dynamicView = tabLayoutInfo.getCustomViewMap().get(sectionBean.getDataID());
                    ViewGroup parentView = (ViewGroup) dynamicView.getParent();
                    if(parentView!=null){
                        parentView.removeView(dynamicView);
                    }

                }else{
                    // needEdit is false, so sections never go through handleEditLayoutBean.
                    dynamicView = initView(context, sectionBean,false);
                }
                list_container.addView(dynamicView);
                // Only the last section is measured, and its unconstrained heights are summed. For
                // example, a 1dp divider at density 3 (3px), a 120px title and 600px of content
                // give lastItemHeight 723.
                if(i==dynamicLayoutBeans.size()-1){

                    int titleHeight=getViewHeight(titleView);
                    int itemHeight = getViewHeight(dynamicView);
                    int lineHeight = DensityUtil.dp2px(dynamicDividerBean.getHeight());
                    lastItemHeight = lineHeight + itemHeight+titleHeight;
                }

                i++;

            }
            // Hidden tabs skip all tab and scroll wiring, including the bottom spacer. Vertical
            // tabs are handled entirely by initVerticalTab.
            if(tabLayoutInfo!=null){
                if(!tabLayoutInfo.isShowTab()){
                    return;
                }
                if(tabLayoutInfo.isVertical()){
                    initVerticalTab(left_scrollView,scrollView,list_container,height_view);
                    return;
                }else{
                    // A custom TabLayout may be null, in which case the tab_layout from nine_tabs
                    // is used below.
                    reallyTab = tabLayoutInfo.getCustomTablayout();
                }
            }
            if(reallyTab==null){
                reallyTab = (TabLayout) findViewById(R.id.tab_layout);
            }
            if (reallyTab!=null) {
                reallyTab.setVisibility(View.VISIBLE);
                // Clears existing tabs so a rebuild does not duplicate them.
                reallyTab.removeAllTabs();
                for (final DynamicLayoutBean sectionBean : dynamicLayoutBeans) {
                    TabLayout.Tab tab = reallyTab.newTab();
                    // Tab text uses the navigation name and falls back to the section title when
                    // that name is blank.
                    if(StringUtil.isNotBlank(sectionBean.getNavBarName())){
                        tab.setText(sectionBean.getNavBarName());
                    }else{
                        tab.setText(sectionBean.getTitle());
                    }
                    reallyTab.addTab(tab);
                }

                reallyTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Ignores selections made while the user drags or made by the scroll
                        // listener; otherwise those selections would jump the content again.
                        if(isTouch||isScrolling){ return;}
                        // Marks the following smoothScrollTo as coming from code, so
                        // onScrollChanged leaves the tabs alone.
                        isClick = true;
                        int position = tab.getPosition();
                        // Tab position times three is the index of that section's divider child.
                        // For example, tab 2 scrolls to child 6, bringing its divider to the top.
                        if(position!=0){
                            position=position*3;
                        }
                        View view = list_container.getChildAt(position);
                        if(view!=null){
                            scrollView.smoothScrollTo(0,view.getTop());
                        }

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                // Only records whether the user is dragging; returning false leaves scrolling to
                // the scroll view. ACTION_DOWN and ACTION_MOVE also clear isClick, so
                // scroll-driven tab updates resume once the user touches the content.
                scrollView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isTouch = true;
                                isClick = false;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                isTouch = true;
                                isClick = false;
                                break;
                            case MotionEvent.ACTION_UP:
                                isTouch = false;
                                break;
                        }
                        return false;
                    }
                });
                final TabLayout finalReallyTab = reallyTab;
                scrollView.setOnScrollListener(new DynamicScrollView.OnScrollListener() {
                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                        // Scroll events from a tab tap are ignored until the user touches the
                        // content again.
                        if(isClick) return;
                        isScrolling = true;
                        int j=0;
                        // Visits content views only: starting at 2, the extra i+2 plus the loop
                        // increment steps by three. j counts sections whose content bottom lies
                        // above the offset t. For example, with t=500, a first content with top
                        // 100 and height 300 (bottom 400) is passed and j becomes 1; if the second
                        // content's bottom is 900, tab 1 is selected.
                        for (int i = 2; i < list_container.getChildCount(); i++) {
                            View contentView = list_container.getChildAt(i);
                            int height = contentView.getHeight();
                            int viewTop = contentView.getTop();
                            if(height+viewTop<t){
                                j++;
                                i=i+2;
                                continue;
                            }
                            TabLayout.Tab tab = finalReallyTab.getTabAt(j);
                            // An already selected tab is left as it is, and the search stops at
                            // the first section still in view.
                            if(tab.isSelected()){
                                break;
                            }
                            // select fires onTabSelected, which returns at once because
                            // isScrolling was set above.
                            tab.select();
                            break;
                        }
                    }
                });
                ViewTreeObserver vto = height_view.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Tab item views are the children of the TabLayout's first child. Each
                        // gets a touch listener that clears isScrolling on ACTION_DOWN, so tapping
                        // a tab scrolls the content again.
                        for(int j=0;j<reallyTab.getTabCount();j++){
                            View item = ((ViewGroup) reallyTab.getChildAt(0)).getChildAt(j);
                            item.setClickable(true);//联动可以在此处理
                            item.setOnTouchListener(new OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    switch (event.getAction()) {
                                        case MotionEvent.ACTION_DOWN:
                                            isScrolling = false;
                                            break;
                                    }
                                    return false;
                                }
                            });

                        }
                        // Removing the listener first makes the item listeners and the spacer
                        // apply only once.
                        height_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Spacer height is the visible page height minus the last section's
                        // height, so the last section can scroll to the top. For example, 1200 -
                        // 723 gives a 477px spacer.
                        int h = height_view.getHeight()-lastItemHeight;
                        View bottomView = bottomView(h);
                        list_container.addView(bottomView);
                    }
                });
                if(tabLayoutInfo!=null){
                    // A default tab ID, when set, is turned into an index and stored back into
                    // tabLayoutInfo, replacing any index set there before; an ID with no match
                    // leaves the index unchanged.
                    if(!TextUtils.isEmpty(tabLayoutInfo.getDefaultSelectedTabId())){
                        for(int m=0;m<dynamicLayoutBeans.size();m++){
                            DynamicLayoutBean temp = dynamicLayoutBeans.get(m);
                            if(TextUtils.equals(temp.getDataID(),tabLayoutInfo.getDefaultSelectedTabId())){
                                tabLayoutInfo.setDefaultSelectedTabIndex(m);
                                break;
                            }

                        }
                    }
                    // The index must lie within 0 to tabCount-1. The select is posted with a 200
                    // ms delay and goes through onTabSelected like a tap, so the content scrolls
                    // to that section.
                    if(tabLayoutInfo.getDefaultSelectedTabIndex()!=null&&tabLayoutInfo.getDefaultSelectedTabIndex()>=0
                            &&tabLayoutInfo.getDefaultSelectedTabIndex()<=reallyTab.getTabCount()-1){
                        reallyTab.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalReallyTab.getTabAt(tabLayoutInfo.getDefaultSelectedTabIndex()).select();

                            }
                        },200);

                    }
                }
            }


        } else {
            // Without sections, the bean itself becomes a single grid or list, and
            // handleEditLayoutBean is applied first.
            View view = initView(context, filledBean,true);
            addView(view);
        }
    }
    /**
     * Vertical variant: radio buttons inside left_scrollView take the place of the tab strip and
     * drive right_scrollView. It uses the same flags and the same three-child stride as the
     * horizontal tabs.
     */
    private void initVerticalTab(final ScrollView left_scrollView,final DynamicScrollView right_scrollView,final LinearLayout list_container,final View height_view){
        final RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.tab_radio_group,null);
        // Set before any button is added, so each button added below gets the touch listener that
        // clears isScrolling on ACTION_DOWN.
        radioGroup.setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                child.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                isScrolling = false;
                                break;
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        int m = 0;
        for (final DynamicLayoutBean sectionBean : dynamicLayoutBeans) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.tab_radio_btn,null);
            // The button ID equals the section index, so checkedId maps straight to a section. The
            // text is the navigation name only, with no title fallback.
            radioButton.setId(m);
            radioButton.setText(sectionBean.getNavBarName());
            radioGroup.addView(radioButton);
            // The first button is checked before the change listener is attached, so the initial
            // check causes no scroll.
            if(m==0){
                radioButton.setChecked(true);
            }
            m++;
        }
        left_scrollView.addView(radioGroup);
        left_scrollView.setVisibility(View.VISIBLE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(isTouch||isScrolling){ return;}
                isClick = true;
                int position = checkedId;
                // As with tabs, the checked index times three gives the section's divider child.
                if(position!=0){
                    position=position*3;
                }
                View view = list_container.getChildAt(position);
                if(view!=null){
                    right_scrollView.smoothScrollTo(0,view.getTop());
                }
            }
        });
        right_scrollView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTouch = true;
                        isClick = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isTouch = true;
                        isClick = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isTouch = false;
                        break;
                }
                return false;
            }
        });

        right_scrollView.setOnScrollListener(new DynamicScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(isClick) return;
                isScrolling = true;
                // A negative offset from overscroll is treated as zero, which keeps the first
                // section selected.
                if(t<0){
                    t=0;
                }
                int j=0;
                for (int i = 2; i < list_container.getChildCount(); i++) {
                    View contentView = list_container.getChildAt(i);
                    int height = contentView.getHeight();
                    int viewTop = contentView.getTop();
                    if(height+viewTop<t){
                        j++;
                        i=i+2;
                        continue;
                    }
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(j);
                    // setChecked fires onCheckedChanged, which returns early because isScrolling
                    // is true. If the newly checked button is not visible on screen, the left
                    // column scrolls until that button is at its top.
                    if(!radioButton.isChecked()){
                        radioButton.setChecked(true);
                        Rect r=new Rect();
                        boolean isShow=radioButton.getGlobalVisibleRect(r);
                        if(!isShow){
                            left_scrollView.smoothScrollTo(0, radioButton.getTop());
                        }
                    }

                    break;
                }
            }
        });
        ViewTreeObserver vto = height_view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                height_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Same spacer as in horizontal mode plus 1dp.
                int h = height_view.getHeight()-lastItemHeight+DensityUtil.dp2px(1f);
                View bottomView = bottomView(h);
                list_container.addView(bottomView);
            }
        });
    }

    /**
     * Selects the tab of the first section whose data ID equals id. An empty id or no match does
     * nothing, and because selectPosition needs reallyTab, it only has an effect with horizontal
     * tabs.
     */
    public void selectId(String id){
        if(!TextUtils.isEmpty(id)){
            for(int m=0;m<dynamicLayoutBeans.size();m++){
                DynamicLayoutBean temp = dynamicLayoutBeans.get(m);
                if(TextUtils.equals(temp.getDataID(),id)){
                    selectPosition(m);
                    break;
                }

            }
        }
    }

    /**
     * An index outside the tab range, or no tab strip, is ignored. Otherwise the select runs 200
     * ms later and goes through onTabSelected like a tap.
     */
    public void selectPosition(final int index){
        if(reallyTab!=null&&index>=0
                &&index<=reallyTab.getTabCount()-1){
            reallyTab.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reallyTab.getTabAt(index).select();
                }
            },200);

        }
    }
    /**
     * 为items填充dataid
     */
    private DynamicLayoutBean setDataIdToItem(DynamicLayoutBean dynamicLayoutBean){

        // Returns a null bean, or one with null items, unchanged; otherwise it mutates the items
        // in place and returns the same bean.
        if(dynamicLayoutBean==null||dynamicLayoutBean.getItems()==null) return dynamicLayoutBean;
        for(int i=0;i<dynamicLayoutBean.getItems().size();i++){
            dynamicLayoutBean.getItems().get(i).setDataID(dynamicLayoutBean.getDataID());
        }
        return dynamicLayoutBean;
    }

    /**
     * 根据dynamicLayoutBean 绑定数据 创建GridView 或ListView
     *
     * @param context           上下文
     * @param dynamicLayoutBean 数据集合
     * @return 返回动态GridView 或ListView
     */
    private View initView(final Context context, final DynamicLayoutBean dynamicLayoutBean,boolean needEdit) {
        // This local shadows the field: the local is the bean being rendered, while
        // this.layoutBean is the top-level bean.
        DynamicLayoutBean layoutBean = dynamicLayoutBean;
        if(needEdit){
            layoutBean = handleEditLayoutBean(layoutBean);
        }
        List<DynamicLayoutContentBean> layoutContentBeans = layoutBean.getItems();
        // Sorts in place, so the bean's own item list is reordered.
        Collections.sort(layoutContentBeans);//对序号进行排序，默认为升序

        View dynamicView = null;

        // layoutType 0 builds a grid and 1 builds a list. Any other value builds a CustomListView
        // with nine_magic_item and adapter mode 2.
        if (layoutBean.getLayoutType() == 0) {//如果是grid类型的布局
            // Item layout lookup order: a layout registered for the top bean's data ID, then one
            // for the rendered bean's own data ID, then the global one, then the built-in
            // nine_grid_item; the first non-zero ID wins. In single-view mode the two data IDs are
            // the same.
            if (DynamicEvent.getInstance().getGridItemViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, layoutContentBeans, DynamicEvent.getInstance().getGridItemViewResIdByTag(this.layoutBean.getDataID())); //grid view 的一条数据item ，支持自定义
            } else if(DynamicEvent.getInstance().getGridItemViewResIdByTag(layoutBean.getDataID()) != 0){
                adapter = new DynamicAdapter(context, layoutContentBeans, DynamicEvent.getInstance().getGridItemViewResIdByTag(layoutBean.getDataID())); //grid view 的一条数据item ，支持自定义
            }else if (DynamicEvent.getInstance().getGridItemViewResId() != 0) {
                adapter = new DynamicAdapter(context, layoutContentBeans, DynamicEvent.getInstance().getGridItemViewResId()); //grid view 的一条数据item ，支持自定义
            } else {
                adapter = new DynamicAdapter(context, layoutContentBeans, R.layout.nine_grid_item);
            }
            adapter.setImageLoadingResId(imageLoadingResId);
            GridView nineGridView;
            // The grid container follows the same lookup order. Only CustomGridView and the
            // default LineGridView receive the reset-height flag.
            if (DynamicEvent.getInstance().getGridViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                nineGridView = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResIdByTag(this.layoutBean.getDataID()), null);
                if (nineGridView instanceof CustomGridView) {
                    if(isResetHeight)   ((CustomGridView) nineGridView).setResetHeight(true);
                }
                dynamicView = setGridView(nineGridView);
            }else if (DynamicEvent.getInstance().getGridViewResIdByTag(layoutBean.getDataID()) != 0) {
                nineGridView = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResIdByTag(layoutBean.getDataID()), null);
                if (nineGridView instanceof CustomGridView) {
                    if(isResetHeight)   ((CustomGridView) nineGridView).setResetHeight(true);
                }
                dynamicView = setGridView(nineGridView);
            }else if (DynamicEvent.getInstance().getGridViewResId() != 0) {
                nineGridView = (GridView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getGridViewResId(), null);
                if (nineGridView instanceof CustomGridView) {
                    if(isResetHeight)   ((CustomGridView) nineGridView).setResetHeight(true);
                }
                dynamicView = setGridView(nineGridView);
            } else {//自定义的GridView
                LineGridView lineGridView = (LineGridView) LayoutInflater.from(context).inflate(R.layout.nine_grid, null);
                if(isResetHeight) lineGridView.setResetHeight(true);
                dynamicView = setGridView(lineGridView);

            }

        } else if (layoutBean.getLayoutType() == 1) {//如果是listView类型的布局
            // List item and list container layouts use the same four-step lookup as grids, ending
            // at nine_list_item and nine_list.
            if (DynamicEvent.getInstance().getListItemViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, layoutContentBeans, DynamicEvent.getInstance().getListItemViewResIdByTag(this.layoutBean.getDataID())); //list view 的一条数据item ，支持自定义
            }else if (DynamicEvent.getInstance().getListItemViewResIdByTag(layoutBean.getDataID()) != 0) {
                adapter = new DynamicAdapter(context, layoutContentBeans, DynamicEvent.getInstance().getListItemViewResIdByTag(layoutBean.getDataID())); //list view 的一条数据item ，支持自定义
            }else if(DynamicEvent.getInstance().getListItemViewResId() != 0){
                adapter = new DynamicAdapter(context, layoutContentBeans, DynamicEvent.getInstance().getListItemViewResId()); //list view 的一条数据item ，支持自定义
            } else {
                adapter = new DynamicAdapter(context, layoutContentBeans, R.layout.nine_list_item);
            }
            adapter.setImageLoadingResId(imageLoadingResId);

            ListView nineListView;
            if (DynamicEvent.getInstance().getListViewResIdByTag(this.layoutBean.getDataID()) != 0) {
                nineListView = (ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResIdByTag(this.layoutBean.getDataID()), null);
                dynamicView = nineListView;
                nineListView.setAdapter(adapter);

                if (dynamicView instanceof CustomListView) {
                    if(isResetHeight)   ((CustomListView) dynamicView).setResetHeight(true);
                }
            }else if (DynamicEvent.getInstance().getListViewResIdByTag(layoutBean.getDataID()) != 0) {
                nineListView = (ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResIdByTag(layoutBean.getDataID()), null);
                dynamicView = nineListView;
                nineListView.setAdapter(adapter);

                if (dynamicView instanceof CustomListView) {
                    if(isResetHeight)   ((CustomListView) dynamicView).setResetHeight(true);
                }
            }
            else if (DynamicEvent.getInstance().getListViewResId() != 0) {
                nineListView = (ListView) LayoutInflater.from(context).inflate(DynamicEvent.getInstance().getListViewResId(), null);
                dynamicView = nineListView;
                nineListView.setAdapter(adapter);

                if (dynamicView instanceof CustomListView) {
                    if(isResetHeight)   ((CustomListView) dynamicView).setResetHeight(true);
                }
            } else {
                CustomListView customListView = (CustomListView) LayoutInflater.from(context).inflate(R.layout.nine_list, null);
                dynamicView = customListView;
                customListView.setAdapter(adapter);
                if(isResetHeight) customListView.setResetHeight(true);
            }

        }else {
            adapter = new DynamicAdapter(context, layoutContentBeans, R.layout.nine_magic_item,2);
            adapter.setImageLoadingResId(imageLoadingResId);
            final CustomListView customListView = (CustomListView) LayoutInflater.from(context).inflate(R.layout.nine_list, null);
            dynamicView = customListView;
            customListView.setAdapter(adapter);

            //为了不出现被点击的item有背景颜色选取状态
            customListView.setSelector(new ColorDrawable(0));

            if(isResetHeight) customListView.setResetHeight(true);
        }
        // Stored under the rendered bean's data ID; a later bean with the same ID replaces the
        // entry.
        adapterMap.put(layoutBean.getDataID(),adapter);
        return dynamicView;
    }

    /**
     * 处理可编辑的布局数据
     */
    private DynamicLayoutBean handleEditLayoutBean(DynamicLayoutBean dynamicLayoutBean) {
        // Only editable grids are changed here; any other bean is returned untouched.
        if (dynamicLayoutBean.isEdit()
                && dynamicLayoutBean.getLayoutType() == 0
        ) {//grid类型
            //判断是否编辑过，如果是，则覆盖后台数据
            String accountId = NineGridDataPreferences.getCurrentAccountId();
            // Saved edits replace the server items only when a saved grid exists and the edited
            // flag is set. The per-account copy is used when an account ID is present, otherwise
            // the shared copy.
            if (NineGridDataPreferences.getNineGrid() != null && NineGridDataPreferences.getNineGridEdited()) {
                DynamicLayoutBean editedDynamicLayoutBean;
                if(StringUtil.isNotBlank(accountId)){
                    editedDynamicLayoutBean = NineGridDataPreferences.getEditDataByAccountId(accountId);
                }else{
                    editedDynamicLayoutBean = NineGridDataPreferences.getNineGrid();

                }
                dynamicLayoutBean.setItems(editedDynamicLayoutBean.getItems());
            }
            //设置最大行数
            if (dynamicLayoutBean.getMaxRow() <= 0) { //默认行数按照全局最大行数
                // A max row count of zero or less falls back to the global edit maximum.
                dynamicLayoutBean.setMaxRow(DynamicConstantValue.INSTANCE.getEditLayoutMaxRows());
            }
            if (dynamicLayoutBean.getItems() != null) {
                //取出所有为可编辑数据id外的布局数据
                List<DynamicLayoutBean> allData = DynamicUtil.getCurrentDynamicDataList();
                List<DynamicLayoutContentBean> allOptionalItemDatas = new ArrayList<DynamicLayoutContentBean>();
                // Candidate items come from every current bean whose data ID is in getDataIDs() or
                // equals this bean's data ID.
                for (DynamicLayoutBean temp : allData) {
                    if (temp != null && (dynamicLayoutBean.getDataIDs().contains(temp.getDataID()) || TextUtils.equals(temp.getDataID(), dynamicLayoutBean.getDataID()))) {
                        allOptionalItemDatas.addAll(temp.getItems());
                    }
                }
                ArrayList<DynamicLayoutContentBean> temp = new ArrayList<DynamicLayoutContentBean>();
                //根据编辑数据中的序号更新远程数据集中的序号
                for (DynamicLayoutContentBean item : dynamicLayoutBean.getItems()) {
                    for (DynamicLayoutContentBean optionalItemData : allOptionalItemDatas) {
                        if (TextUtils.equals(optionalItemData.getItemID(), item.getItemID())) {
                            optionalItemData.setOrder(item.getOrder());
                            temp.add(optionalItemData);
                            break;
                        }
                    }
                }
                //将排序过的数据集合放入，进行排序
                dynamicLayoutBean.setItems(temp);
                Collections.sort(dynamicLayoutBean.getItems());
                //设置更多按键
                if (dynamicLayoutBean.getItems().isEmpty()) {
                    dynamicLayoutBean.getItems().add(getMoreItemBean());
                }else if(!dynamicLayoutBean.getItems().isEmpty()
                        && !DynamicConstantValue.INSTANCE.getMoreItemId().equals(dynamicLayoutBean.getItems().get(dynamicLayoutBean.getItems().size()-1).getItemID())){//如果不是更多按键
                    dynamicLayoutBean.getItems().add(getMoreItemBean());
                }

                //根据行宽截取items
                if (dynamicLayoutBean.getItems().size() > dynamicLayoutBean.getMaxRow() * Integer.valueOf(dynamicLayoutBean.getNumberInRow())) {
                    List<DynamicLayoutContentBean> result = dynamicLayoutBean.getItems().subList(0, dynamicLayoutBean.getMaxRow() * Integer.valueOf(dynamicLayoutBean.getNumberInRow()) - 1);
                    result.add(result.size()-1, dynamicLayoutBean.getItems().get(dynamicLayoutBean.getItems().size() - 1));
                    dynamicLayoutBean.setItems(result);

                }

            }
            //为了和无accountid的情况兼容
            if(StringUtil.isNotBlank(accountId)){
                //更新用户编辑数据
                NineGridDataPreferences.saveEditDataByAccountId(accountId, dynamicLayoutBean);
            }else{
                //更新用户编辑数据
                NineGridDataPreferences.saveNineGrid(dynamicLayoutBean);
            }

        }
        // The same object is returned, now holding the merged items.
        return dynamicLayoutBean;
    }

    /**
     * Builds the more entry. It belongs to the top bean's data ID, and its path carries that ID as
     * the DYNAMIC_KEY_DATAID query value.
     */
    private DynamicLayoutContentBean getMoreItemBean() {
        DynamicLayoutContentBean layoutContentBean = new DynamicLayoutContentBean();
        // Integer.MAX_VALUE makes every later sort place this entry after all real items.
        layoutContentBean.setOrder(Integer.MAX_VALUE);
        layoutContentBean.setItemID(DynamicConstantValue.INSTANCE.getMoreItemId());
        layoutContentBean.setItemName(DynamicConstantValue.INSTANCE.getMoreItemTitle());
        layoutContentBean.setDataID(layoutBean.getDataID());
        layoutContentBean.setImageResId(DynamicConstantValue.INSTANCE.getMoreIconId());
        layoutContentBean.setPath(DynamicConstantValue.INSTANCE.getMoreItemPath() + "?DYNAMIC_KEY_DATAID=" + layoutBean.getDataID());
        return layoutContentBean;
    }

    /**
     * 设置GridView行宽
     */
    private View setGridView(GridView nineGridView) {
        // Every grid, sections included, takes its column count from the top bean's numberInRow. A
        // blank value leaves the count set by the inflated layout.
        if (StringUtil.isNotBlank(layoutBean.getNumberInRow())) {
            nineGridView.setNumColumns(Integer.valueOf(layoutBean.getNumberInRow()));
        }
        nineGridView.setAdapter(adapter);
        return nineGridView;
    }

    public DynamicAdapter getDynamicAdapter() {
        return adapter;
    }

    public DynamicLayoutBean getLayoutBean() {
        return layoutBean;
    }

    public DynamicAdapter getAdapter() {
        return adapter;
    }

	public HashMap<String,DynamicAdapter> getAdapterMap() {
		return adapterMap;
	}
	public boolean isResetHeight() {
        return isResetHeight;
    }

    /**
     * Rebuilds the whole view from layoutBean. Tab info is passed as null, so custom tabs,
     * dividers, custom views and the default tab selection are not applied again. init forces the
     * flag back to true whenever sections exist.
     */
    public void setResetHeight(boolean resetHeight) {
        isResetHeight = resetHeight;
        //重新创建view
        removeAllViews();
        // Cleared so that init uses the tab_layout from nine_tabs instead of the old strip.
        reallyTab = null;
        init(context, layoutBean, isResetHeight,null);

    }

    /**
     * 创建默认的动态布局分隔线
     */
    private View lineView(DynamicDividerBean dynamicDividerBean) {
        // Color and height in dp both come from the divider bean.
        View v = new View(getContext());
        v.setBackgroundColor(dynamicDividerBean.getColor());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(dynamicDividerBean.getHeight()));
        v.setLayoutParams(layoutParams);
        return v;
    }
    /**
     * Blank spacer added as the last child of list_container so the final section can scroll to
     * the top.
     */
    private View bottomView(int height)  {
        View v = new View(getContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        v.setLayoutParams(layoutParams);
        return v;
    }

    /**
     * 创建默认的title头
     */
    private View titleView(String title,String parentDataId) {
        View v;
        // Title layout lookup: one registered for the parent data ID, then the global one, then
        // nine_title_item. The chosen layout must contain a TextView with the ID title_text.
        if(DynamicEvent.getInstance().getTitleViewResIdByParentDataId(parentDataId)!=0) {//title头自定义
            v = LayoutInflater.from(getContext()).inflate(DynamicEvent.getInstance().getTitleViewResIdByParentDataId(parentDataId), null);
        }else if(DynamicEvent.getInstance().getTitleViewResId()!=0){
            v = LayoutInflater.from(getContext()).inflate(DynamicEvent.getInstance().getTitleViewResId(), null);
        }else {
            v = LayoutInflater.from(getContext()).inflate(R.layout.nine_title_item, null);
        }
        TextView textView = (TextView) v.findViewById(R.id.title_text);
        textView.setText(title);
        return v;
    }
    private int getViewHeight(View v){

        // Measuring with both dimensions UNSPECIFIED gives the view's unconstrained height before
        // it is laid out; this is the height that lastItemHeight is built from.
        int w = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredHeight();

    }

}
