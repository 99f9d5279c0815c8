/*
 * Single-method callback that receives the layout data after a tag change.
 */
package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

/**
 * <pre>
 *     desc   : 动态标签切换监听
 * </pre>
 */
public interface ITagChangedListener {

    void changed(DynamicLayoutBean dynamicLayoutBean);
}
