package cn.com.talvonia.dynamiclayout;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * <pre>
 *     desc   : 动态布局原生页面映射
 * </pre>
 */
public interface IDynamicNativeMappingListener {

    /**
     * @return true 已打开对应原生页面，否则按类名打开
     */
    boolean startActivity(Context context, DynamicLayoutContentBean dynamicLayoutContentBean);
}
