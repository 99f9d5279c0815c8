/*
 * After the base success check, returns data's bindlist, a List of CompanyBean, or null when data
 * is null.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.CompanyListParserBean;

public class HttpCompanyListParser extends HttpObjectParser {

    private CompanyListParserBean data = null;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        if (data != null) {
            // May still be null when data exists but bindlist was never set.
            return data.bindlist;
        }
        return null;
    }
}
