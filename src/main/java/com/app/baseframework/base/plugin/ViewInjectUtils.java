package com.app.baseframework.base.plugin;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the {@link ViewFinder} fields of an activity or fragment with the views of its layout.
 */
public final class ViewInjectUtils {

    private ViewInjectUtils() {
    }

    /**
     * Looks up each annotated field's id in rootView, from the target's class up through its
     * superclasses. A field whose id is not in the layout gets null. With value2 the target
     * becomes the view's click listener, so it must implement View.OnClickListener.
     *
     * @param target   持有注解字段的对象
     * @param rootView 布局根控件
     */
    public static void inject(Object target, View rootView) {
        if (target == null || rootView == null) {
            return;
        }
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                ViewFinder finder = field.getAnnotation(ViewFinder.class);
                if (finder == null) {
                    continue;
                }
                View view = rootView.findViewById(finder.value());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("can not inject " + field, e);
                }
                if (finder.value2() && view != null) {
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
