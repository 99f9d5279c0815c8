/*
 * Holds the app-wide list of path mappings and, for each tap, offers the item's path to them in
 * the order they were added until one handles it.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态模块导航映射管理（把动态项的地址映射到原生功能）
 */
public class DynamicMappingManager {

    private final List<IDynamicMappingInterceptor> mInterceptor = new ArrayList<>();

    private DynamicMappingManager() {
    }

    private static final class DynamicMappingManagerHolder {
        private static final DynamicMappingManager instance = new DynamicMappingManager();
    }

    public static DynamicMappingManager getInstance() {
        return DynamicMappingManagerHolder.instance;
    }

    /**
     * 添加映射，按添加顺序执行
     */
    public void addInterceptor(IDynamicMappingInterceptor interceptor) {
        // Unlike click rules, mappings are not sorted: the first mapping added is asked first.
        mInterceptor.add(interceptor);
    }

    /**
     * Every mapping that fits the item's path runs in turn until one returns true.
     *
     * @return true 已映射到原生功能
     */
    public boolean onAction(Context context, DynamicLayoutContentBean contentBean) {
        for (IDynamicMappingInterceptor interceptor : mInterceptor) {
            // Matching uses getPath only, even when DynamicBeforeClickManager would open
            // visitPath; a fitting mapping that returns false passes the tap on.
            if (interceptor.fit(contentBean.getPath()) && interceptor.doAction(context, contentBean)) {
                return true;
            }
        }
        return false;
    }
}
