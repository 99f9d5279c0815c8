/*
 * No-op DynamicRenderListener that leaves DynamicAdapter's default binding unchanged. It is open
 * so subclasses can override only the hook they need.
 */
package cn.com.talvonia.gstandard.activity.eldermode

import cn.com.talvonia.dynamiclayout.DynamicAdapter
import cn.com.talvonia.dynamiclayout.DynamicRenderListener
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean

import com.app.baseframework.view.ViewHolder

/**
 * 长辈版“更多”列表的渲染监听：默认保持 DynamicAdapter 的绑定结果，子类按需覆写
 */
open class ElderModeMoreRenderListener : DynamicRenderListener {

    override fun setViews(adapter: DynamicAdapter?) {}

    /**
     * The parameters are nullable because the interface is declared in Java.
     */
    override fun convert(holder: ViewHolder?, data: DynamicLayoutContentBean?, position: Int) {}
}
