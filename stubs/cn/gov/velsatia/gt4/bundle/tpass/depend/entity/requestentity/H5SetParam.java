/*
 * Stand-in for the government identity (credible-auth) SDK's request bean
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.H5SetParam, no public artifact; the
 * tree holds its sibling beans). H5 设置参数
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

public class H5SetParam {
    public String appToken;
    public String accessToken;
}
