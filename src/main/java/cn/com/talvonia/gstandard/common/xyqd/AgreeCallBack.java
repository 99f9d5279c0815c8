package cn.com.talvonia.gstandard.common.xyqd;

import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

/**
 * Answer to an agreement dialog; the bean is null when no agreement was found.
 */
public interface AgreeCallBack {

    void onAgree(XyqdBean xyqdBean);

    void onDisagree(XyqdBean xyqdBean);
}
