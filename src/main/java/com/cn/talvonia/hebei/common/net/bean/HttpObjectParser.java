/*
 * Base response holder for the parser classes. iParser throws a NetException built from message
 * and messageCode when success is false, and otherwise returns null.
 */
package com.cn.talvonia.hebei.common.net.bean;

import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;

public class HttpObjectParser implements IHttpBaseParser {
	private static final long serialVersionUID = 1L;
	public boolean success; // 处理结果
	public NetHeadError head;
	public String message; // 服务器错误返回
	public String messageCode;  //服务器错误返回码
	@Override
	public Object iParser() throws NetException {
		if (!success) {
			throw new NetException(message, messageCode);
		}
		return null;
	}
}
