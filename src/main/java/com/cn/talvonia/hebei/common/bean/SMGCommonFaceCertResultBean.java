/*
 * Carries the outcome of one face verification as five strings, all set together by the
 * constructor. There are no getters or setters, so only code in this package can read the fields
 * directly.
 */
package com.cn.talvonia.hebei.common.bean;

/**
 * desc    : 微信、支付宝、百度人脸认证统一回传结果及字段含义
 */
public class SMGCommonFaceCertResultBean {
    String code;           //返回结果处理状态（从0开始）
    String msg;            //返回结果处理内容
    String certType;       //刷脸认证的方式(app内支付宝:FACE_SDK,百度AI:BAIDUAI_FACE,微信:WX_FACE)
    String appUserAgent;   //手机品牌型号
    String faceImage;      //认证人脸图片（base64）

    public SMGCommonFaceCertResultBean(String code, String msg, String certType, String appUserAgent, String faceImage) {
        this.code = code;
        this.msg = msg;
        this.certType = certType;
        this.appUserAgent = appUserAgent;
        this.faceImage = faceImage;
    }
}
