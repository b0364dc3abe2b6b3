/*
 * Carries one card charge's order number, bank reference and result code as a Parcelable. The only
 * constructor reads from a Parcel. writeToParcel and that constructor use the same order of
 * orderNo, thpinfo and then resCode, which both sides must keep.
 */
package com.cy.ychat.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card charge order: its number and bank reference, and the result code (0 = charged).
 */
public class PayApplyAgreeReturnInfo implements Parcelable {

    private String orderNo;
    private String thpinfo;
    private int resCode;

    /**
     * This is protected and only CREATOR calls it here, so instances come from a Parcel.
     */
    protected PayApplyAgreeReturnInfo(Parcel in) {
        orderNo = in.readString();
        thpinfo = in.readString();
        resCode = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object.
     */
    public static final Creator<PayApplyAgreeReturnInfo> CREATOR = new Creator<PayApplyAgreeReturnInfo>() {
        @Override
        public PayApplyAgreeReturnInfo createFromParcel(Parcel in) {
            return new PayApplyAgreeReturnInfo(in);
        }

        @Override
        public PayApplyAgreeReturnInfo[] newArray(int size) {
            return new PayApplyAgreeReturnInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor's reads.
        dest.writeString(orderNo);
        dest.writeString(thpinfo);
        dest.writeInt(resCode);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getThpinfo() {
        return thpinfo;
    }

    public int getResCode() {
        return resCode;
    }
}
