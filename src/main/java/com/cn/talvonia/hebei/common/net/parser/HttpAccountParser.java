/*
 * Runs the base success check, which throws NetException on failure, then returns the
 * SSLoginParserBean in data.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.SSLoginParserBean;

public class HttpAccountParser extends HttpObjectParser
{
    /**
     * Stays null unless it is set from outside this class.
     */
    private SSLoginParserBean data = null;

    @Override
    public Object iParser() throws NetException
    {
        super.iParser();
        return data;
    }
}
