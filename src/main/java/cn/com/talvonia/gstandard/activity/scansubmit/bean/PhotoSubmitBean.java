/*
 * Holds the seven string parameters of a photo submission, filled positionally from one array. It
 * implements Serializable, so it can be carried in a Bundle or Intent extra; the constructor is
 * the only place that checks the input, and each setter then replaces one field freely.
 */
package cn.com.talvonia.gstandard.activity.scansubmit.bean;

import java.io.Serializable;

public class PhotoSubmitBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String UploadUrl; //上传地址
    private String ChannelId; //渠道号
    private String TradeId; //业务指令
    private String sqxh; //申请序号
    private String nsrsbh; //纳税人识别号
    private String swsxdm; //税务事项代码
    private String fbzldm;

    /**
     * Needs a non-null array of exactly seven elements, read in a fixed order: index 0 upload
     * address, 1 channel, 2 trade, 3 sqxh, 4 nsrsbh, 5 swsxdm, 6 fbzldm. A null array or any other
     * length, such as six or eight, throws ScanException before any field is set, so a bean never
     * exists half-filled.
     */
    public PhotoSubmitBean(String[] arr) throws ScanException {
        if (arr != null && arr.length == 7) {
            UploadUrl = arr[0];
            ChannelId = arr[1];
            TradeId = arr[2];
            sqxh = arr[3];
            nsrsbh = arr[4];
            swsxdm = arr[5];
            fbzldm = arr[6];
        } else {
            throw new ScanException();
        }
    }

    public String getUploadUrl() {
        return UploadUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        UploadUrl = uploadUrl;
    }

    public String getChannelId() {
        return ChannelId;
    }

    public void setChannelId(String channelId) {
        ChannelId = channelId;
    }

    public String getTradeId() {
        return TradeId;
    }

    public void setTradeId(String tradeId) {
        TradeId = tradeId;
    }

    public String getSqxh() {
        return sqxh;
    }

    public void setSqxh(String sqxh) {
        this.sqxh = sqxh;
    }

    public String getNsrsbh() {
        return nsrsbh;
    }

    public void setNsrsbh(String nsrsbh) {
        this.nsrsbh = nsrsbh;
    }

    public String getSwsxdm() {
        return swsxdm;
    }

    public void setSwsxdm(String swsxdm) {
        this.swsxdm = swsxdm;
    }

    public String getFbzldm() {
        return fbzldm;
    }

    public void setFbzldm(String fbzldm) {
        this.fbzldm = fbzldm;
    }
}
