/*
 * Declares the controller call that starts a logout from the me screen.
 */
package com.cn.talvonia.hebei.fragment.me.define;

public interface ICtrlMeFragment {
    void requestLogout();
}
