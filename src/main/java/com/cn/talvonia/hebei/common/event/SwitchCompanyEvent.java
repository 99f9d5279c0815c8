/*
 * Event that carries the company picked during a switch; the bean given to the constructor is
 * returned as is, possibly null.
 */
package com.cn.talvonia.hebei.common.event;

import com.cn.talvonia.hebei.common.user.bean.CompanyBean;

/**
 * 切换纳税人事件
 */
public class SwitchCompanyEvent {
    private CompanyBean selectedCompanyBean = null;

    public SwitchCompanyEvent(CompanyBean bean) {
        this.selectedCompanyBean = bean;
    }

    public CompanyBean getSelectedCompanyBean() {
        return selectedCompanyBean;
    }
}
