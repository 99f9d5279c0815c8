package cn.com.talvonia.dynamiclayout;

import android.view.View;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * <pre>
 *     desc   : 动态布局点击监听
 * </pre>
 */
public interface IDynamicClickListener {

    /**
     * @return true 已处理，不再执行默认跳转
     */
    boolean onClick(View v, DynamicLayoutContentBean dynamicLayoutContentBean);
}
