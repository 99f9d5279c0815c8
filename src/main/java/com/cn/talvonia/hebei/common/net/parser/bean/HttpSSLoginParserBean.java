/*
 * A parser, though it sits among the beans: after the base success check it returns its public
 * SSLoginInfoParserBean data field.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

public class HttpSSLoginParserBean extends HttpObjectParser {
    public SSLoginInfoParserBean data = null;
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
