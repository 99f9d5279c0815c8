package cn.com.talvonia.dynamiclayout;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

/**
 * <pre>
 *     desc   : 动态视图变化监听
 * </pre>
 */
public interface IDynamicViewListener {

    /**
     * @param dynamicLayoutBean 新数据，null 表示数据未变化
     */
    void setView(DynamicLayoutBean dynamicLayoutBean);

    void clearView();

    void showProgressView();
}
