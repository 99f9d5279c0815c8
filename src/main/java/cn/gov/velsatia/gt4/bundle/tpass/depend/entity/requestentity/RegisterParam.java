/*
 * Gathers twenty strings for account registration: identity and ID validity, birth date, mobile
 * number with an SMS code and its id, tax authority and residence flag, address, email, three
 * agreement fields and a picture. It is Parcelable, so the whole form can be handed between
 * Android components. writeToParcel and the Parcel constructor each walk all twenty fields in one
 * fixed order, and CREATOR connects the framework to that constructor. Every value, including
 * dates and agreement flags, is kept as a string.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 注册参数
 */
public class RegisterParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

    /**
     * 全名
     */
    public String fullName;

    /**
     * 性别
     */
    public String gender;

    /**
     * 国籍
     */
    public String nationality;

    /**
     * 证件类型
     */
    public String idCardType;

    /**
     * 证件号码
     */
    public String idCard;

    /**
     * 证件有效期开始
     */
    public String startDate;

    /**
     * 证件有效期结束
     */
    public String endDate;

    /**
     * 出生日期
     */
    public String birthdate;

    /**
     * 手机号码
     */
    public String mobile;

    /**
     * smscode_id
     */
    public String smscode_id;

    /**
     * 短信验证码
     */
    public String smscode;

    /**
     * 税务机关代码
     */
    public String taxauthorityCode;

    /**
     * 户籍所在地标志
     */
    public String taxPlace;

    /**
     * 详细地址
     */
    public String address;

    /**
     * Email
     */
    public String email;

    /**
     * agreementA
     */
    public String agreementA;

    /**
     * agreementB
     */
    public String agreementB;

    /**
     * agreementC
     */
    public String agreementC;

    /**
     * 照片
     */
    public String pictureFile;

    /**
     * Leaves all twenty fields null for the caller to fill directly.
     */
    public RegisterParam() {

    }

    /**
     * Reads in the same order writeToParcel writes. The twenty strings are consecutive and
     * untagged, so one missing or extra read shifts every later field. For example, if the read of
     * mobile were dropped, smscode_id would receive the mobile number and smscode would receive
     * the SMS code id.
     */
    public RegisterParam(Parcel in) {
        this.appToken = in.readString();
        this.fullName = in.readString();
        this.gender = in.readString();
        this.nationality = in.readString();
        this.idCardType = in.readString();
        this.idCard = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.birthdate = in.readString();
        this.mobile = in.readString();
        this.smscode_id = in.readString();
        this.smscode = in.readString();
        this.taxauthorityCode = in.readString();
        this.taxPlace = in.readString();
        this.address = in.readString();
        this.email = in.readString();
        // The three agreement values are stored as opaque strings, and nothing here checks them.
        this.agreementA = in.readString();
        this.agreementB = in.readString();
        this.agreementC = in.readString();
        this.pictureFile = in.readString();
    }

    public static final Creator<RegisterParam> CREATOR = new Creator<RegisterParam>() {
        @Override
        public RegisterParam createFromParcel(Parcel in) {
            return new RegisterParam(in);
        }

        @Override
        public RegisterParam[] newArray(int size) {
            return new RegisterParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused, and all twenty fields are written in declaration order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appToken);
        parcel.writeString(fullName);
        parcel.writeString(gender);
        parcel.writeString(nationality);
        parcel.writeString(idCardType);
        parcel.writeString(idCard);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(birthdate);
        parcel.writeString(mobile);
        parcel.writeString(smscode_id);
        parcel.writeString(smscode);
        parcel.writeString(taxauthorityCode);
        parcel.writeString(taxPlace);
        parcel.writeString(address);
        parcel.writeString(email);
        parcel.writeString(agreementA);
        parcel.writeString(agreementB);
        parcel.writeString(agreementC);
        parcel.writeString(pictureFile);
    }
}
