/*
 * Carries one user's profile as public fields, which are assigned directly; KXUtil receives it
 * whole from the SSO login response. It serves the IUser contract: getId returns id, getName
 * returns fullName and getUserType always returns null. Only id, swrybz, swjgDm and qxjb have
 * setters.
 */
package com.cn.talvonia.hebei.common.user.bean;

import com.talvonia.bundle.account.bean.define.IUser;

public class UserBean implements IUser {
    public String id;
    public String loginName;
    public String fullName;
	public String identityCardNo;
    public String loginToken;
    public String source; //信息来源：网页，APP
    public String createTime;
    public String lastModified; //最后修改时间
    public String activated;  //是否激活 T为激活 F为未激活
    public String email; //邮件
    public String mobile;
    public String cardNo; //身份证号
    public String address; //账户类型(0:银行卡，1:信用卡，2:支付宝，3:网银，4:地税营业厅（微信和贝壳）,5:个人密码登录)
    /**
     * This is a primitive int, so it reads 0 when the source never set it, not null.
     */
    public int roleId; //角色ID
    public String smrzZt; //  -1:未认证，0:企业账户，1：个人账户 ,null:未知注意如果是个人认证 接口返回的sources 是A
    public String sex; //性别(1:男性，0：女性)
    public String isDlr;// 是否是代理人（Y是代理人(默认为Y)，N不是代理人）

    /**
     * UserCommonBean reads these three fields through getSwrybz, getSwjgDm and getQxjb, which
     * makes them the values its own swry getters return.
     */
    public String swrybz;
    public String swjgDm;
    public String qxjb;

    /**
     * This always returns null. UserCommonBean reports the user type from its constructor argument
     * instead.
     */
    @Override
    public String getUserType() {
        return null;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public String getSwrybz() {
        return swrybz;
    }

    public void setSwrybz(String swrybz) {
        this.swrybz = swrybz;
    }

    public String getSwjgDm() {
        return swjgDm;
    }

    public void setSwjgDm(String swjgDm) {
        this.swjgDm = swjgDm;
    }

    public String getQxjb() {
        return qxjb;
    }

    public void setQxjb(String qxjb) {
        this.qxjb = qxjb;
    }

    public void setId(String id) {
        this.id = id;
    }

	public String getIdentityCardNo() {
		return identityCardNo;
	}

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

	public String getCardNo() {
		return cardNo;
	}
}
