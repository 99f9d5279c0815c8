/*
 * Holds a timestamp, a tag and a list of LauncherDataBean; HttpLauncherParser returns it.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

import com.cn.talvonia.hebei.activity.launcher.bean.LauncherDataBean;

import java.util.List;

public class LauncherParserBean {

	public String timestamp; //当前时间戳
	public String tag; //和本地最新的tag进行比较 看是否需要从新下载新的广告页
	public List<LauncherDataBean> dataList;
}
