/*
 * Operations a module's ad container offers so ads can fill it.
 */
package com.talvonia.advertis.define

import android.view.View

/**
 * 模块广告容器的操作：设置广告 View、清空、显示加载中
 */
interface IAdvertisViewListener {
    fun setView(view: View)

    fun clearView()

    fun showProgressView()
}
