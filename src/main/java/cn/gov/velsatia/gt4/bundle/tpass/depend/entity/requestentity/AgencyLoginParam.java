/*
 * Carries nine string fields for a login request made on behalf of another party, and moves them
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and CREATOR rebuilds an instance through the Parcel constructor, which reads them back in that
 * same order.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录参数
 */
public class AgencyLoginParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

    /**
     * 社会统一信用代码
     */
    public String creditCode;

    /**
     * 税务代理方社会统一信用代码
     */
    public String agencyCreditCode;

    /**
     * 法定代表人关系类型
     */
    public String relatedType;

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

    public AgencyLoginParam() {

    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. Inserting, removing
     * or swapping a field on only one side shifts every later value, so agencyCreditCode could
     * land in relatedType.
     */
    public AgencyLoginParam(Parcel in) {
        this.appToken = in.readString();
        this.creditCode = in.readString();
        this.agencyCreditCode = in.readString();
        this.relatedType = in.readString();
        this.card_type = in.readString();
        this.id_card = in.readString();
        this.full_name = in.readString();
        this.nationality = in.readString();
        this.face_picture = in.readString();
    }

    /**
     * Android finds this field by its exact name when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<AgencyLoginParam> CREATOR = new Creator<AgencyLoginParam>() {
        @Override
        public AgencyLoginParam createFromParcel(Parcel in) {
            return new AgencyLoginParam(in);
        }

        @Override
        public AgencyLoginParam[] newArray(int size) {
            return new AgencyLoginParam[size];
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
        parcel.writeString(agencyCreditCode);
        parcel.writeString(relatedType);
        parcel.writeString(card_type);
        parcel.writeString(id_card);
        parcel.writeString(full_name);
        parcel.writeString(nationality);
        parcel.writeString(face_picture);
    }
}
