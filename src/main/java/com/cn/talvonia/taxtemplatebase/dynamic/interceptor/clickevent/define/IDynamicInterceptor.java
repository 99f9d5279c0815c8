package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import org.json.JSONObject;

/**
 * 动态模块点击规则拦截器
 * DynamicClickManager asks the rules in ascending priority with the item's extraInfo (a JSON
 * string); a fitting rule whose doAction returns true ends the click.
 */
public abstract class IDynamicInterceptor {

    private final int priority;

    public IDynamicInterceptor(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * @param extraInfo 动态项的扩展信息（JSON字符串）
     * @return true 由该规则处理
     */
    public abstract boolean fit(String extraInfo);

    /**
     * @return true 中断点击链路；false 继续执行
     */
    public abstract boolean doAction(Context context, DynamicLayoutContentBean contentBean);

    /**
     * @return key 在扩展信息中的值；无此 key 或扩展信息不是 JSON 时为 null
     */
    protected String getKey(String extraInfo, String key) {
        JSONObject json = parse(extraInfo);
        return json != null && json.has(key) ? json.optString(key) : null;
    }

    /**
     * @return 扩展信息中是否有此 key
     */
    protected boolean checkKey(String extraInfo, String key) {
        JSONObject json = parse(extraInfo);
        return json != null && json.has(key);
    }

    private JSONObject parse(String extraInfo) {
        try {
            return new JSONObject(extraInfo);
        } catch (Exception e) {
            return null;
        }
    }
}
