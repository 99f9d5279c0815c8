package com.cn.talvonia.hebei.common.utils.stringfilter.define;

/**
 * @description 过滤器基类 通过采用策略模式和过滤链StringInterceptor以达到对输入字串过滤判断的效果
 */
public abstract class StringFilter {
	/**
	 * This is the message shown when doFilter returns false. StringInterceptor passes it to
	 * iShowToast unchanged.
	 */
	private Object error;

	public StringFilter(Object error) {
		this.error = error;
	}

	public Object getError() {
		return error;
	}

	/**
	 * @description 执行逻辑判断
	 * @return true代表满足判断条件 false代表不符合判断条件
	 */
	public abstract boolean doFilter(String ch);
}
