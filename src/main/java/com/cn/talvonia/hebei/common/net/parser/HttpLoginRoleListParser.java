/*
 * After the base success check, returns the bsrs list from value rather than value itself.
 */
package com.cn.talvonia.hebei.common.net.parser;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;
import com.cn.talvonia.hebei.common.net.parser.bean.LoginRoleListParserBean;

public class HttpLoginRoleListParser extends HttpObjectParser{

    private LoginRoleListParserBean value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        if(value != null){
            return value.bsrs;
        }
        // value is null on this path, so this returns null.
        return value;
    }
}
