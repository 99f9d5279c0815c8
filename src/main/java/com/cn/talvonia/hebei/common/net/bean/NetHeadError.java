/*
 * Serializable holder of code, msg and time strings, kept in HttpObjectParser's head field.
 */
package com.cn.talvonia.hebei.common.net.bean;

import java.io.Serializable;

public class NetHeadError implements Serializable {
	public String code;
	public String msg;
	public String time;

}
