/*
 * Opens an item's path in whatever app answers a view intent, for items whose extra info carries
 * externalBrowser set to Y. fit pulls the value with the inherited getKey and accepts only the
 * exact string Y. doAction then turns the bean's path into a Uri and starts an ACTION_VIEW
 * activity, returning true only when that launch went through.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * 用外部浏览器打开地址
 * 当externalBrowser=Y时使用
 */
public class DynamicBrowser extends IDynamicInterceptor{
    private static final String key = "externalBrowser";
    private static final String RULE = "Y";
    public DynamicBrowser(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        String value = getKey(extraInfo,key);
        // A null from getKey is ruled out first, and the match is case-sensitive, so y or yes do
        // not fit.
        if(value != null && value.equals(RULE)){
            return true;
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean contentBean) {

        if(context != null && contentBean != null && contentBean.getPath() != null){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(contentBean.getPath());
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return false;
            }
            return true;
        }
        return false;
    }
}
