/*
 * Parser whose result is its value list of DynamicLayoutContentBean entries. The list is returned
 * only after the base check passes; a failed response throws instead.
 */
package cn.com.talvonia.gstandard.common.net.parser;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;

import com.app.baseframework.net.bean.NetException;

import java.util.List;

public class SearchHotKeyParser extends GStandardHttpObjectParser {

    private List<DynamicLayoutContentBean> value;

    @Override
    public Object iParser() throws NetException {
        super.iParser();
        return value;
    }
}
