/*
 * Bundles eight strings for an enterprise login and makes them Parcelable, pairing the entity's
 * credit code and relationship type with the person's ID, name, nationality and face photo.
 * Serialisation and restoration go through writeToParcel and the Parcel constructor, which depend
 * on identical field order.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录参数
 */
public class EnterpriseLoginParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

    /**
     * 社会统一信用代码
     */
    public String creditCode;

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

    /**
     * Leaves every field null, so the caller fills the public fields directly before parcelling.
     */
    public EnterpriseLoginParam() {

    }

    /**
     * Field order here is creditCode then relatedType. Any new field must be added at the same
     * position in writeToParcel, or every later string is assigned to the wrong field.
     */
    public EnterpriseLoginParam(Parcel in) {
        this.appToken = in.readString();
        this.creditCode = in.readString();
        this.relatedType = in.readString();
        this.card_type = in.readString();
        this.id_card = in.readString();
        this.full_name = in.readString();
        this.nationality = in.readString();
        this.face_picture = in.readString();
    }

    public static final Creator<EnterpriseLoginParam> CREATOR = new Creator<EnterpriseLoginParam>() {
        @Override
        public EnterpriseLoginParam createFromParcel(Parcel in) {
            return new EnterpriseLoginParam(in);
        }

        @Override
        public EnterpriseLoginParam[] newArray(int size) {
            return new EnterpriseLoginParam[size];
        }
    };

    /**
     * Returns 0 because the object carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appToken);
        parcel.writeString(creditCode);
        parcel.writeString(relatedType);
        parcel.writeString(card_type);
        parcel.writeString(id_card);
        parcel.writeString(full_name);
        parcel.writeString(nationality);
        parcel.writeString(face_picture);
    }
}
