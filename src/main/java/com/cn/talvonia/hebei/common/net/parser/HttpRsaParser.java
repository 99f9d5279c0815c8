/*
 * Returns the RsaPublicKeyBean held in data after the base success check; a failed response throws
 * NetException first.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.RsaPublicKeyBean;

public class HttpRsaParser extends HttpObjectParser {

    RsaPublicKeyBean data;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
