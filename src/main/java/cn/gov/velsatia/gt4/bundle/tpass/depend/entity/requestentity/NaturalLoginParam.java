/*
 * Holds six strings for an individual's login and carries them as a Parcelable: client token, ID
 * type and number, name, nationality and face photo. writeToParcel and the Parcel constructor
 * share one field order, and CREATOR links Android's unparcelling to that constructor.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录参数
 */
public class NaturalLoginParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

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

    public NaturalLoginParam() {

    }

    /**
     * Reads appToken first and face_picture last, matching writeToParcel. A mismatch would
     * silently swap values rather than fail.
     */
    public NaturalLoginParam(Parcel in) {
        this.appToken = in.readString();
        this.card_type = in.readString();
        this.id_card = in.readString();
        this.full_name = in.readString();
        this.nationality = in.readString();
        this.face_picture = in.readString();
    }

    public static final Creator<NaturalLoginParam> CREATOR = new Creator<NaturalLoginParam>() {
        @Override
        public NaturalLoginParam createFromParcel(Parcel in) {
            return new NaturalLoginParam(in);
        }

        // Returns an array of nulls of the requested size, which Android uses when unparcelling
        // arrays of this type.
        @Override
        public NaturalLoginParam[] newArray(int size) {
            return new NaturalLoginParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appToken);
        parcel.writeString(card_type);
        parcel.writeString(id_card);
        parcel.writeString(full_name);
        parcel.writeString(nationality);
        parcel.writeString(face_picture);
    }
}
