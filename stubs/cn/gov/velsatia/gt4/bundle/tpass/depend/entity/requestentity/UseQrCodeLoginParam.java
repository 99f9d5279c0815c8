/*
 * Stand-in for the government identity (credible-auth) SDK's request bean
 * (cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity.UseQrCodeLoginParam, no public artifact; the
 * tree holds its sibling beans). 二维码：扫码登录
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

public class UseQrCodeLoginParam {
    public String appToken;
    public String qrcode_id;
    public String access_token;
}
