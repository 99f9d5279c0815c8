/*
 * Holds one company record as public String fields and exposes some of them through getters. The
 * parent's getCompanyId maps to djxh and getCompanyName maps to gsNsrmc. Equality depends only on
 * djxh: two beans are equal only when both djxh values are non-null and equal, so any pair with a
 * null djxh compares unequal.
 */
package com.cn.talvonia.hebei.common.user.bean;

/**
 * 公司实体类
 */

public class CompanyBean extends com.talvonia.bundle.account.bean.CompanyBean {
	private static final long serialVersionUID = 1L;
	/**
	 * This is the key used by equals and returned by getCompanyId. While it is null the bean
	 * equals nothing, not even itself, because equals needs both sides non-null.
	 */
	public String djxh;
	//纳税人识别号
	public String nsrsbhGs = "";
	//纳税人名称
	public String gsNsrmc = "";
	//登记注册类型代码
	public String djzclxDm;
	//国税机关代码
	public String gsSwjgDm;
	//企业注册地址
	public String zcdz;
	//注册地行政区划
	public String zcdxzqh;
	//生产经营地址
	public String scjydz;
	//生产经营邮政编码
	public String scjydyzbm;
	//生产经营电话
	public String scjydlxdh;
	//是否默认
	public String isDefault;
	//法定代表人姓名
	public String fddbrxm;
	//法定代表人姓名固定电话
	public String fddbrxmgddh;
	//法定代表人姓名移动电话
	public String fddbrxmyddh;
	//法定代表人姓名证件号码
	public String fddbrxmzjhm;
	//财务负责人姓名
	public String cwfzrxm;
	//财务负责人证件号码
	public String cwfzrzjhm;
	//财务负责人手机号码
	public String cwfzrsjhm;
	//登记日期
	public String djrq;
	//有效标志
	public String yxbz;
	//社会信用代码
	public String shxyDm;

	public String roleId;
	public String roleName;

	public String getFddbrxmzjhm() {
		return fddbrxmzjhm;
	}

	public String getScjydlxdh() {
		return scjydlxdh;
	}

	public String getDjrq() {
		return djrq;
	}

	public String getScjydz() {
		return scjydz;
	}

	public String getGsSwjgDm() {
		return gsSwjgDm;
	}

	@Override
	public boolean equals(Object o) {
		// The instanceof check already rejects null, so any non-CompanyBean argument falls through
		// to false.
		if (o != null && o instanceof CompanyBean) {
			if (djxh != null && ((CompanyBean) o).djxh != null) {
				return djxh.equals(((CompanyBean) o).djxh);
			} else {
				return false;
			}
		}
		return false;
	}

	public String getShxyDm() {
		return shxyDm;
	}

	@Override
	public String getCompanyId() {
		return djxh;
	}

	@Override
	public String getCompanyName() {
		return gsNsrmc;
	}

	public String getDjxh() {
		return djxh;
	}

	public String getNsrsbhGs() {
		return nsrsbhGs;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getZcdxzqh() {
		return zcdxzqh;
	}

	public String getFddbrxmyddh() {
		return fddbrxmyddh;
	}

	public String getFddbrxm() {
		return fddbrxm;
	}

	public String getCwfzrxm() {
		return cwfzrxm;
	}

	public String getCwfzrzjhm() {
		return cwfzrzjhm;
	}

	public String getCwfzrsjhm() {
		return cwfzrsjhm;
	}

	public String getRoleId() {
		return roleId;
	}
}
