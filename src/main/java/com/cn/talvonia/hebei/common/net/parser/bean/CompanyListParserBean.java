/*
 * Holds the bindlist of CompanyBean that HttpCompanyListParser returns.
 */
package com.cn.talvonia.hebei.common.net.parser.bean;

import com.cn.talvonia.hebei.common.user.bean.CompanyBean;

import java.util.List;

public class CompanyListParserBean {

    public List<CompanyBean> bindlist;
}
