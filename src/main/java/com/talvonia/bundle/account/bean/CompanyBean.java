package com.talvonia.bundle.account.bean;

import com.talvonia.bundle.account.bean.define.ICompany;

import java.io.Serializable;

/**
 * 企业基类，各业务的企业信息继承此类
 */
public abstract class CompanyBean implements ICompany, Serializable {
}
