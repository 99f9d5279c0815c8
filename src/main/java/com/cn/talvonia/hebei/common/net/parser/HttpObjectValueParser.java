/*
 * Returns the fastjson JSONObject held in value after the base success check, leaving any further
 * parsing to the caller.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.alibaba.fastjson.JSONObject;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

public class HttpObjectValueParser extends HttpObjectParser {
    JSONObject value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
