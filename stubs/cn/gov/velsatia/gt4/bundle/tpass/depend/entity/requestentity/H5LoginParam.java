/*
 * Stand-in for the government identity (credible-auth) SDK's request bean
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.H5LoginParam, no public artifact; the
 * tree holds its sibling beans). H5 登录参数
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

public class H5LoginParam {
    public String appToken;
}
