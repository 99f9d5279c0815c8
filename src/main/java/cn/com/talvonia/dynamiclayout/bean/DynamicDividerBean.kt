package cn.com.talvonia.dynamiclayout.bean

import android.graphics.Color

/**
 * @description 动态布局分割线实体类
 */
data class DynamicDividerBean(
    var color: Int = Color.parseColor("#F0F0F0"),//颜色
    var height: Int = 10,//高度
    var isShowFirstLine: Boolean = false//是否显示第一条分割线
)
