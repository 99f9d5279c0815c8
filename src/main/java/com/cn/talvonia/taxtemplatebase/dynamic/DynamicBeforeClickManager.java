/*
 * Resolves a tap on a dynamic-layout item in three stages: click rules keyed on extraInfo, then
 * path mappings, then, when allowed, opening the item's address directly. The stages run in that
 * fixed order, and the first one to report true ends the tap, so a matching rule suppresses both
 * the mappings and the default open.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.WebNewActivity;

/**
 * 动态模块点击处理：先走点击规则（DynamicClickManager），再走导航映射（DynamicMappingManager），
 * 都未处理时按地址打开页面
 */
public class DynamicBeforeClickManager {

    private DynamicBeforeClickManager() {
    }

    private static final class DynamicBeforeClickManagerHolder {
        private static final DynamicBeforeClickManager instance = new DynamicBeforeClickManager();
    }

    public static DynamicBeforeClickManager getInstance() {
        return DynamicBeforeClickManagerHolder.instance;
    }

    /**
     * @param isOpen 规则和映射都未处理时，是否按 visitPath（为空时 path）打开页面：
     *               http 地址和 htm 资源文件用 WebNewActivity，其它按原生类名打开
     * @return true 已处理（被拦截、映射或已打开）
     */
    public boolean onAction(Context context, DynamicLayoutContentBean contentBean, boolean isOpen) {
        if (DynamicClickManager.getInstance().onAction(context, contentBean)) {
            return true;
        }
        if (DynamicMappingManager.getInstance().onAction(context, contentBean)) {
            return true;
        }
        // visitPath wins when it is present; path is only the fallback.
        String path = StringUtil.isEmpty(contentBean.getVisitPath()) ? contentBean.getPath() : contentBean.getVisitPath();
        if (!isOpen || StringUtil.isBlank(path)) {
            return false;
        }
        Intent intent = new Intent();
        try {
            if (path.contains("http") || path.contains("htm")) {
                intent.putExtra(WebActivity.Key_Url, path.contains("http") ? path : "file:///android_asset/" + path);
                intent.putExtra(WebActivity.Key_Title, contentBean.getItemName());
                intent.setClass(context, WebNewActivity.class);
            } else {
                // Anything else must be a fully qualified class name; an unknown name ends in the
                // catch below and returns false without opening anything.
                intent.setClass(context, Class.forName(path));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        // A non-Activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
