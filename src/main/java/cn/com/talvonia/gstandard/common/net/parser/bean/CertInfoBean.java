/*
 * Plain data holder with a numeric userId, the certificate strings certId, certPin, certStatus and
 * certSeq, and further string fields kept under their own names.
 */
package cn.com.talvonia.gstandard.common.net.parser.bean;

public class CertInfoBean {

    public long userId;
    public String certId;
    public String certPin;
    public String certStatus;
    public String certSeq;
    public String zgswjMc;
    public String djxh;
    public String nsrmc;
    public String nsrsbh;
    public String fddbrxm;
    public String fddbryddh;
    public String bsrxm;
    public String bsryddh;
    public String yxqq;
    public String yxqz;

}
