/*
 * Passes a string whose length is at most max, inclusive: with max 11, an 11-character string
 * passes and a 12-character one fails.
 */
package com.cn.talvonia.hebei.common.utils.stringfilter.imps;

import com.cn.talvonia.hebei.common.utils.stringfilter.define.StringFilter;

public class MaxSizeStringFilter extends StringFilter {
	private int max;

	public MaxSizeStringFilter(Object error, int maxsize) {
		super(error);
		max = maxsize;
	}

	@Override
	public boolean doFilter(String sourceStr) {
		return sourceStr.length() <= max;
	}
}
