/*
 * Returns the list of DynamicLayoutBean items held in the value field after the inherited iParser
 * has run; the class adds nothing beyond declaring that field.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

import java.util.List;

public class HttpTaxModularParser extends HttpObjectParser {

    List<DynamicLayoutBean> value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
