package cn.com.talvonia.gstandard.common.xyqd;

import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

/**
 * Result of an agreement query: the agreement of the asked code, or null when there is none.
 */
public interface QueryCallBack {

    void onResult(XyqdBean xyqdBean);
}
