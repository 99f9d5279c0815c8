package com.app.baseframework.web.choosedialog.bean

/**
 * “更多”弹框中的一个选项
 * @param title 显示的文字
 * @param url 打开的地址(openView/openAppView使用)
 * @param actionType 选项类型，对应AbsChooseInterceptor.returnType
 * @param navTitle 打开新网页时的标题
 */
class ChooseItemBean(
    val title: String?,
    val url: String?,
    val actionType: String?,
    val navTitle: String?
)
