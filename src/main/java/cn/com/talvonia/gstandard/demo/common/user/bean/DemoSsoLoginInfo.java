/*
 * Plain holder for login type, user type, the company list, the current company and user details.
 */
package cn.com.talvonia.gstandard.demo.common.user.bean;

import java.util.List;

public class DemoSsoLoginInfo {
    public String loginType;
    public String userType;
    public String userID;
    public List<DemoCompanyBean> nsrInfoList;
    public DemoCompanyBean nsrInfo;
    public DemoUserInfo userInfo;
}
