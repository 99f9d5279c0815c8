/*
 * Holds login strings plus a CompanyBean list, a single CompanyBean and a UserBean;
 * SSLoginParserBean reads it through its getters, with null guards.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

import com.cn.talvonia.hebei.common.user.bean.CompanyBean;
import com.cn.talvonia.hebei.common.user.bean.UserBean;

import java.util.List;

public class SSLoginInfoParserBean
{
    public String loginType;
    public String userID;
    public String userType;
    public List<CompanyBean> nsrInfoList;
    public CompanyBean nsrInfo;
    public UserBean userInfo;
}
