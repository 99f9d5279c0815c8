/*
 * Fails when StringUtil.isEmpty reports the string empty; placed first in a chain, it stops the
 * chain before length filters call length().
 */
package com.cn.talvonia.hebei.common.utils.stringfilter.imps;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.hebei.common.utils.stringfilter.define.StringFilter;

public class NoNullStringFilter extends StringFilter {
	public NoNullStringFilter(Object error) {
		super(error);
	}

	@Override
	public boolean doFilter(String sourceStr) {
		return !StringUtil.isEmpty(sourceStr);
	}
}
