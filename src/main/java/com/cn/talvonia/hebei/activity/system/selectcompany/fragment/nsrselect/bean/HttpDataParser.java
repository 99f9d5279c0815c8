/*
 * Runs the base HttpObjectParser parsing, letting any NetException propagate, then returns this
 * class's own data field.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.bean;

import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.hebei.common.net.bean.HttpObjectParser;

public class HttpDataParser extends HttpObjectParser{
    Object data;
    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return data;
    }
}
