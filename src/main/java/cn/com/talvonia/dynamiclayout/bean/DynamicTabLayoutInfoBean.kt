package cn.com.talvonia.dynamiclayout.bean

import android.view.View
import com.google.android.material.tabs.TabLayout

/**
 * @description 动态布局多块儿卡片布局实体类
 */
data class DynamicTabLayoutInfoBean(
    var customTablayout: TabLayout?,//自定义tablayout
    var defaultSelectedTabIndex: Int?,//默认选中tablayout 0开始
    var defaultSelectedTabId: String?,//默认选中tablayout 传路由时使用
    var isShowTab: Boolean = true,//是否显示tabLayout
    var customViewMap: HashMap<String, View>? = null,//自定义tablayout 模块
    var isVertical: Boolean = false,//是否是垂直tablayout
    var dynamicDividerBean: DynamicDividerBean? = null//模块间分割器
)
