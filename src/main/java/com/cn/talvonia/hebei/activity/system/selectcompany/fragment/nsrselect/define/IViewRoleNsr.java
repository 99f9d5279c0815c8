/*
 * View callbacks for a finished switch and for QySmrzxx query success or failure.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define;

import com.app.baseframework.base.mvp.define.IViewBase;

public interface IViewRoleNsr extends IViewBase {
    void resultNsrSelectSuccess();
    void resultQySmrzxxSuccess(Object data);
    void resultQySmrzxxFailure(String reason);
}
