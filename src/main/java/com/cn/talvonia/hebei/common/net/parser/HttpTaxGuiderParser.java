/*
 * Returns the list of TaxGuiderBean items held in the value field once the inherited iParser has
 * run; this class only declares that field and hands it back as the result.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.fragment.homefragment.bean.TaxGuiderBean;

import java.util.List;

/**
 * 办税指引解析类
 */
public class HttpTaxGuiderParser extends HttpObjectParser {

    List<TaxGuiderBean> value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
