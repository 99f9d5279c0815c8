/*
 * Returns the data string once the base success check passes, or throws NetException when success
 * is false.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

/**
 * @description: 返回String
 */

public class HttpDefaultParser extends HttpObjectParser  {
    String data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
