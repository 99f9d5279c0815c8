/*
 * Carries eight strings for a QR-code second authentication and moves them as a Parcelable,
 * combining a credit code and QR code id with the person's ID data and face photo. Fields are
 * written and read in this order: appToken, creditCode, qrcode_id, card_type, id_card, full_name,
 * nationality, face_picture.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码：二次认证
 */
public class SecondCertificationParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

    /**
     * 社会统一信用代码
     */
    public String creditCode;
    /**
     * 二维码id
     */
    public String qrcode_id;

    /**
     * 证件类型
     */
    public String card_type;

    /**
     * 证件号码
     */
    public String id_card;

    /**
     * 姓名
     */
    public String full_name;

    /**
     * 国籍
     */
    public String nationality;

    /**
     * 活体照片
     */
    public String face_picture;

    public SecondCertificationParam() {

    }

    /**
     * Must read in the exact order writeToParcel writes. The format has no field names, so a
     * misordering produces wrong values rather than an error.
     */
    public SecondCertificationParam(Parcel in) {
        this.appToken = in.readString();
        this.creditCode = in.readString();
        this.qrcode_id = in.readString();
        this.card_type = in.readString();
        this.id_card = in.readString();
        this.full_name = in.readString();
        this.nationality = in.readString();
        this.face_picture = in.readString();
    }

    /**
     * Kept public, static, final and named CREATOR so the framework can find it when rebuilding
     * instances.
     */
    public static final Creator<SecondCertificationParam> CREATOR = new Creator<SecondCertificationParam>() {
        @Override
        public SecondCertificationParam createFromParcel(Parcel in) {
            return new SecondCertificationParam(in);
        }

        @Override
        public SecondCertificationParam[] newArray(int size) {
            return new SecondCertificationParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appToken);
        parcel.writeString(creditCode);
        parcel.writeString(qrcode_id);
        parcel.writeString(card_type);
        parcel.writeString(id_card);
        parcel.writeString(full_name);
        parcel.writeString(nationality);
        parcel.writeString(face_picture);
    }
}
