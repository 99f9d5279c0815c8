/*
 * Returns the value string as is once the base success check passes.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

public class HttpValueParser extends HttpObjectParser {
    String value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
