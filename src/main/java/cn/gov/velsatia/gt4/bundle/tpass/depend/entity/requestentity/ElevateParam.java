/*
 * Holds eight string fields for a permission-elevation request tied to a QR code id, and passes
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * walk the fields in one shared order: appToken, creditCode, qrcode_id, then the identity and face
 * fields.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 权限提升参数
 */
public class ElevateParam implements Parcelable {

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

    public ElevateParam() {

    }

    /**
     * Mirrors writeToParcel field for field. A null written for any field comes back as null, so
     * callers must not assume values are present.
     */
    public ElevateParam(Parcel in) {
        this.appToken = in.readString();
        this.creditCode = in.readString();
        this.qrcode_id = in.readString();
        this.card_type = in.readString();
        this.id_card = in.readString();
        this.full_name = in.readString();
        this.nationality = in.readString();
        this.face_picture = in.readString();
    }

    public static final Creator<ElevateParam> CREATOR = new Creator<ElevateParam>() {
        @Override
        public ElevateParam createFromParcel(Parcel in) {
            return new ElevateParam(in);
        }

        @Override
        public ElevateParam[] newArray(int size) {
            return new ElevateParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not consulted, so the output is the same whether or not the parcel is
     * a return value.
     */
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
