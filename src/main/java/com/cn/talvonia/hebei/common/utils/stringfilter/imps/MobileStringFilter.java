/*
 * Passes exactly when PattenUtil.isMobile accepts the string; otherwise the interceptor shows the
 * error given to the constructor.
 */
package com.cn.talvonia.hebei.common.utils.stringfilter.imps;

import com.app.baseframework.util.PattenUtil;
import com.cn.talvonia.hebei.common.utils.stringfilter.define.StringFilter;

public class MobileStringFilter extends StringFilter {

	public MobileStringFilter(Object error) {
		super(error);
	}

	@Override
	public boolean doFilter(String sourceStr) {
		return PattenUtil.isMobile(sourceStr);
	}
}
