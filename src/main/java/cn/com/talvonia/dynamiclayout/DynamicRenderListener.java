/*
 * Hook that DynamicAdapter calls after its own binding of each item, so an implementation can
 * restyle or rebind that item.
 */
package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.ViewHolder;

/**
 * <pre>
 *     desc   : 动态布局渲染监听，可在默认绑定后修改每一项
 * </pre>
 */
public interface DynamicRenderListener {

    void setViews(DynamicAdapter adapter);

    /**
     * position is the item's index in the adapter's full data list. In magic mode this is 2·row or
     * 2·row+1, not the row number.
     */
    void convert(ViewHolder holder, DynamicLayoutContentBean data, int position);
}
