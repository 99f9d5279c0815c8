/*
 * Collects eight strings for a real-person identity check, including the ID validity start and end
 * and a picture, and carries them between Android components as a Parcelable. The Parcel
 * constructor restores exactly what writeToParcel wrote, in the same order, and CREATOR exposes
 * that constructor to the framework.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 实人认证参数
 */
public class RealPersonCertificationParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

    /**
     * 姓名
     */
    public String fullName;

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
     * 照片
     */
    public String pictureFile;

    public RealPersonCertificationParam() {

    }

    /**
     * startDate and endDate are read as plain strings with no parsing, so their format is whatever
     * the sender stored. On both sides they sit between idCard and pictureFile.
     */
    public RealPersonCertificationParam(Parcel in) {
        this.appToken = in.readString();
        this.fullName = in.readString();
        this.nationality = in.readString();
        this.idCardType = in.readString();
        this.idCard = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.pictureFile = in.readString();
    }

    public static final Creator<RealPersonCertificationParam> CREATOR = new Creator<RealPersonCertificationParam>() {
        @Override
        public RealPersonCertificationParam createFromParcel(Parcel in) {
            return new RealPersonCertificationParam(in);
        }

        @Override
        public RealPersonCertificationParam[] newArray(int size) {
            return new RealPersonCertificationParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and every field is written unconditionally, nulls included.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appToken);
        parcel.writeString(fullName);
        parcel.writeString(nationality);
        parcel.writeString(idCardType);
        parcel.writeString(idCard);
        parcel.writeString(startDate);
        parcel.writeString(endDate);
        parcel.writeString(pictureFile);
    }
}
