/*
 * Returns the CompanyBean held in data once the base success check passes; a failed response
 * throws NetException instead.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.user.bean.CompanyBean;

/**
 * <公司详情解析>
 */

public class HttpCompanyParser extends HttpObjectParser
{
    private CompanyBean data = null;

    @Override
    public Object iParser() throws NetException
    {
        super.iParser();
        return data;
    }
}
