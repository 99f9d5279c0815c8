/*
 * Model contract that sends the identity-switch request carrying the given token.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.userselect.define;

public interface IModelRoleUser {
    void requestUserSelect(String tgc);
}
