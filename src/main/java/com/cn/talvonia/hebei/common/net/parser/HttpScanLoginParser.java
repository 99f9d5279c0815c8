/*
 * Copies the base result fields into a new ScanLoginParserBean and returns it, after the base
 * success check.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.ScanLoginParserBean;

public class HttpScanLoginParser extends HttpObjectParser {

    private ScanLoginParserBean parserBean = null;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        parserBean = new ScanLoginParserBean();
        // super.iParser() has already thrown if success was false, so the value stored here is
        // always true.
        parserBean.setSuccess(success);
        parserBean.setMessage(message);
        parserBean.setMessageCode(messageCode);
        return parserBean;
    }
}
