/*
 * Holds the bsrs list of StandardRoleBean that HttpLoginRoleListParser returns.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import java.util.List;

public class LoginRoleListParserBean  {
    public List<StandardRoleBean> bsrs;
}
