/*
 * After the base success check, returns only the nsrmc string of data, or null when data is null.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.CompanyInfoParserBean;

public class HttpCompanyInfoParser extends HttpObjectParser {

    private CompanyInfoParserBean data = null;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        if (data != null) {
            // Returns "" rather than null when data exists but nsrmc was left at
            // CompanyInfoParserBean's default.
            return data.nsrmc;
        }
        return null;
    }
}
