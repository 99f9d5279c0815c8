/*
 * Wraps the value string in a new TgcOutLoginBean as its dzswj_tgc, after the base success check.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.TgcOutLoginBean;

public class HttpTgcParser extends HttpObjectParser {

    TgcOutLoginBean bean = null;

    String value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        // A fresh bean replaces the field on every call, so earlier results are not reused.
        bean = new TgcOutLoginBean();
        bean.setDzswj_tgc(value);
        return bean;
    }

}
