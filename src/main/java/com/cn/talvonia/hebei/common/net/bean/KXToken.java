/*
 * Serializable holder for two token strings, accessToken and appToken, with no behavior.
 */
package com.cn.talvonia.hebei.common.net.bean;

import java.io.Serializable;

public class KXToken implements Serializable {
	public String accessToken;
	public String appToken;
}
