/*
 * Passes a string whose length is at least min, inclusive: with min 6, "abcdef" passes and "abcde"
 * fails; a null input throws.
 */
package com.cn.talvonia.hebei.common.utils.stringfilter.imps;

import com.cn.talvonia.hebei.common.utils.stringfilter.define.StringFilter;

public class MinSizeStringFilter extends StringFilter {
	private int min;

	public MinSizeStringFilter(Object error, int minsize) {
		super(error);
		min = minsize;
	}

	@Override
	public boolean doFilter(String sourceStr) {
		return sourceStr.length() >= min;
	}
}
