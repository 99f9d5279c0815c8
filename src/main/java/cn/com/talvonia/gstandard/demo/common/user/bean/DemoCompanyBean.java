/*
 * Describes one company or identity entry, keyed by djxh, which serves as both the CompanyBean id
 * and the equality key. A static factory builds a fixed personal-identity entry with isPerson set.
 */
package cn.com.talvonia.gstandard.demo.common.user.bean;

import com.talvonia.bundle.account.bean.CompanyBean;

import java.io.Serializable;

public class DemoCompanyBean extends CompanyBean implements Serializable {
    public String djxh;
    public String nsrsbhGs;
    public String gsNsrmc;
    public String gsSwjgDm;
    public String shxydm;
    public String swjgDm;

    public boolean isPerson;

    public String roleName;

    public String roleId;

    /**
     * Two entries are equal only when both djxh values are non-null and match; an entry whose djxh
     * is null is not equal even to itself.
     */
    public boolean equals(Object o) {
        if (o != null && o instanceof DemoCompanyBean) {
            if (this.djxh != null && ((DemoCompanyBean) o).djxh != null) {
                return this.djxh.equals(((DemoCompanyBean) o).djxh);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public String getCompanyId() {
        return djxh;
    }

    @Override
    public String getCompanyName() {
        return gsNsrmc;
    }

    /**
     * Returns a new instance on each call with djxh "1" and roleId "5"; because djxh is set,
     * equals matches any other entry whose djxh is "1".
     */
    public static DemoCompanyBean getPrsonIdentity() {
        DemoCompanyBean demoCompanyBean = new DemoCompanyBean();
        demoCompanyBean.djxh = "1";
        demoCompanyBean.gsNsrmc = "个人身份";
        demoCompanyBean.roleName = "个人身份";
        demoCompanyBean.roleId = "5";
        demoCompanyBean.isPerson = true;
        return demoCompanyBean;
    }
}
