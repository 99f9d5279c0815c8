/*
 * Holds the app-wide list of click rules and, for each tap, offers the item's extraInfo to them in
 * priority order until one consumes the tap.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动态模块点击规则管理
 */
public class DynamicClickManager {

    private final List<IDynamicInterceptor> mInterceptor = new ArrayList<>();

    private DynamicClickManager() {
    }

    private static final class DynamicClickManagerHolder {
        private static final DynamicClickManager instance = new DynamicClickManager();
    }

    public static DynamicClickManager getInstance() {
        return DynamicClickManagerHolder.instance;
    }

    /**
     * 添加点击规则，按 priority 从小到大执行（相同 priority 按添加顺序）
     */
    public void addInterceptor(IDynamicInterceptor interceptor) {
        mInterceptor.add(interceptor);
        // The list is re-sorted after every add; Collections.sort is stable, so adding A(5), B(1),
        // C(5) yields the order B, A, C.
        Collections.sort(mInterceptor, (lhs, rhs) -> Integer.compare(lhs.getPriority(), rhs.getPriority()));
    }

    /**
     * Every rule that fits the item's extraInfo runs in turn until one returns true.
     *
     * @return true 点击已被某条规则中断
     */
    public boolean onAction(Context context, DynamicLayoutContentBean contentBean) {
        for (IDynamicInterceptor interceptor : mInterceptor) {
            // doAction runs only for a rule that fits; a fitting rule that returns false still
            // lets later rules try.
            if (interceptor.fit(contentBean.getExtraInfo()) && interceptor.doAction(context, contentBean)) {
                return true;
            }
        }
        return false;
    }
}
