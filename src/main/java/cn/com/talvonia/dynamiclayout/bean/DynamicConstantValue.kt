package cn.com.talvonia.dynamiclayout.bean

import cn.com.talvonia.dynamiclayout.R

/**
 * @description 默认常量类
 */
object DynamicConstantValue {

    /**
     * 是否默认展示编辑模式
     */
    var isDefaultShowEditMode: Boolean = false

    /**
     * 是否显示第一个模块标题
     */
    var isShowFirstTitle: Boolean = false

    /**
     * 魔可方阵控件内容最大字数
     */
    var magicLayoutMaxWords: Int = 10

    /**
     * 魔可方阵编辑模式显示最大列数
     */
    var editLayoutMaxRows: Int = 3

    /**
     * 魔可方阵编辑模式选中最小数目
     */
    var editNumMin: Int = 2

    /**
     * 魔可方阵编辑模式列表 列数
     */
    var editSpanCount: Int = 4

    /**
     * 魔可方阵编辑模式默认标题（用于历史数据适配）
     */
    var editDefaultTitle: String = "更多功能"

    /**
     * 魔可方阵编辑模式标题
     */
    var editingTitle: String = "我的应用编辑"

    /**
     * 魔可方阵编辑模式需求提示标题
     */
    var editingTipsTitle: String = "我的应用"

    /**
     * 魔可方阵普通模式 无标题时的高度
     */
    var editPageNineItemHeight: Float = 72f

    /**
     * 魔可方阵普通模式 有标题的高度
     */
    var editPageNineTitleHeight: Float = 55f

    /**
     * 选中item 颜色
     */
    var editItemColor: Int = R.color.colorBackground

    /**
     * item 是否可编辑 (0 可选不可选)
     */
    var itemEditTypeNormal: String = "0"

    /**
     * item 是否可编辑 (1 不可选)
     */
    var itemEditTypeFixed: String = "1"

    /**
     * item 是否可编辑 (2 可移动但不可选)
     */
    var itemEditTypeOnlyMove: String = "2"

    /**
     * 更多按钮的id
     */
    var moreItemId: String = "999999"

    /**
     * 更多按钮的icon
     */
    var moreIconId: Int = R.drawable.dynamic_icon_more

    /**
     * 更多按钮的title
     */
    var moreItemTitle: String = "更多"

    /**
     * 更多按钮的path
     */
    var moreItemPath: String = "smgsquare://components/dynamicmodule/more"

    /**
     * 默认占位图（loading icon）
     */
    var defaultLoadingImg: Int = R.drawable.default_loading_icon

    /**
     * 调试环境URL
     */
    var requestDebugBaseUrl: String = "http://192.168.110.113"

    /**
     * 发布环境URL
     */
    var requestReleaseBaseUrl: String = "https://release.example"

    /**
     * 请求方法名
     */
    var requestMethodUrl: String = "/serviceApi/api/v1/dynamic/layout/get"
}
