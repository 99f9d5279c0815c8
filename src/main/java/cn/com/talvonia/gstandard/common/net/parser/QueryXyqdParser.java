/*
 * Parser whose result is its value list of XyqdBean entries. The list is returned only after the
 * base check passes; a failed response throws instead.
 */
package cn.com.talvonia.gstandard.common.net.parser;

import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

public class QueryXyqdParser extends GStandardHttpObjectParser {

    private List<XyqdBean> value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
