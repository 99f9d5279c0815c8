/*
 * Read access to a company's id and its display name.
 */
package com.talvonia.bundle.account.bean.define;

/**
 * 企业信息
 */
public interface ICompany {

    String getCompanyId();

    String getCompanyName();
}
