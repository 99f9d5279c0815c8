package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

/**
 * 动态模块导航映射拦截器
 * DynamicMappingManager asks the mappings in the order they were added with the item's path.
 */
public abstract class IDynamicMappingInterceptor {

    /**
     * @param url 动态项的访问地址（path）
     * @return true 由该映射处理
     */
    public abstract boolean fit(String url);

    /**
     * @return true 已处理，不再交给后续映射和默认打开
     */
    public abstract boolean doAction(Context context, DynamicLayoutContentBean contentBean);
}
