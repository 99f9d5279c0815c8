/*
 * Holds three strings for a QR-code second authentication, a client token, a QR code id and a face
 * photo, and transports them as a Parcelable. writeToParcel writes the three in order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that order.
 */
package cn.gov.velsatia.gt4.bundle.tpass.depend.entity.requestentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 二维码：二次认证
 */
public class UseQrCodeSecondCertificationParam implements Parcelable {

    /**
     * 客户端Token
     */
    public String appToken;

    /**
     * 二维码id
     */
    public String qrcode_id;

    /**
     * 活体照片
     */
    public String face_picture;

    public UseQrCodeSecondCertificationParam() {

    }

    /**
     * Reads appToken, qrcode_id, then face_picture. Swapping the last two on only one side would
     * put the photo into the QR code id.
     */
    public UseQrCodeSecondCertificationParam(Parcel in) {
        this.appToken = in.readString();
        this.qrcode_id = in.readString();
        this.face_picture = in.readString();
    }

    public static final Creator<UseQrCodeSecondCertificationParam> CREATOR = new Creator<UseQrCodeSecondCertificationParam>() {
        @Override
        public UseQrCodeSecondCertificationParam createFromParcel(Parcel in) {
            return new UseQrCodeSecondCertificationParam(in);
        }

        @Override
        public UseQrCodeSecondCertificationParam[] newArray(int size) {
            return new UseQrCodeSecondCertificationParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(appToken);
        parcel.writeString(qrcode_id);
        parcel.writeString(face_picture);
    }
}
