/*
 * Returns the LauncherParserBean in data after the base success check, which throws NetException
 * when success is false.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.LauncherParserBean;

public class HttpLauncherParser extends HttpObjectParser {
    private LauncherParserBean data = null;
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
