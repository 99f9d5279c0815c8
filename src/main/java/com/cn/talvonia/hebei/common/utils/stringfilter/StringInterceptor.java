/*
 * Runs a chain of StringFilter checks over one string, in argument order, stopping at the first
 * one that fails.
 */
package com.cn.talvonia.hebei.common.utils.stringfilter;

import com.app.baseframework.base.mvp.define.IViewBase;
import com.cn.talvonia.hebei.common.utils.stringfilter.define.StringFilter;

/**
 * 
 * @功能：输入过滤器拦截器
 */
public class StringInterceptor {
	/**
	 * @description 输入字符串进行过滤拦截判断
	 */
	public static boolean intercept(String sourceStr, IViewBase iViewBase,
			StringFilter... stringFilters) {
		for (StringFilter stringFilter : stringFilters) {
			// The failing filter's error is shown as a toast and later filters are skipped; with
			// no filters the loop never runs and true is returned.
			if (!stringFilter.doFilter(sourceStr)) {
				iViewBase.iShowToast(stringFilter.getError());
				return false;
			}
		}
		return true;
	}
	

}
