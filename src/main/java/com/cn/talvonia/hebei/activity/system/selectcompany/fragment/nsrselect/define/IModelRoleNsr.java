/*
 * Model contract that sends the switch and QySmrzxx requests, keyed by tgc and djxh.
 */
package com.cn.talvonia.hebei.activity.system.selectcompany.fragment.nsrselect.define;

public interface IModelRoleNsr {
    void requestNsrSelect(String tgc,String djxh);
    void requestQySmrzxx(String tgc,String djxh);
}
