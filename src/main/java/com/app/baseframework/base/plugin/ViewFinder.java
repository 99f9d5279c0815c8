package com.app.baseframework.base.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件注入：ViewInjectUtils 把 id 为 value 的控件赋给该字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewFinder {
    /**
     * 控件id
     */
    int value();

    /**
     * 是否把所在对象（须实现 View.OnClickListener）设为该控件的点击监听
     */
    boolean value2() default false;
}
