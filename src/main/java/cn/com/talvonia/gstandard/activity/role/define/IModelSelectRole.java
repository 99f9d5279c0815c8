/*
 * Data operations for role selection: checking an nsrsbh value, loading companies, switching
 * identity and changing company.
 */
package cn.com.talvonia.gstandard.activity.role.define;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

/**
 * description: SelectRole 数据层-基类
 */
public interface IModelSelectRole {
    void iJudgeNsrsbh(String nsrsbh);
    void iGetCompanyList();
    void onChangeIdentity(StandardRoleBean standardRoleBean);
    void iChangeCompany();
}
