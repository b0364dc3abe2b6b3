/*
 * Holds one delivery address and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the nine fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Parcel values carry no names, so the two
 * methods must stay in step field for field. The public no-argument constructor leaves every field
 * at its default, and the fields are exposed only through getters.
 */
package com.cy.ychat.android.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery address of the shop user.
 */
public class AddressInfo implements Parcelable {

    private int addressId;
    private String consignee;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String street;
    private String address;
    /**
     * Stored as an int and carried through the parcel with writeInt and readInt, not as a boolean.
     */
    private int isDefault;

    public AddressInfo() {
    }

    /**
     * The read order is addressId, then the seven strings from consignee to address, then
     * isDefault. It must match writeToParcel exactly, because moving one read shifts every later
     * field.
     */
    protected AddressInfo(Parcel in) {
        addressId = in.readInt();
        consignee = in.readString();
        phone = in.readString();
        province = in.readString();
        city = in.readString();
        area = in.readString();
        street = in.readString();
        address = in.readString();
        isDefault = in.readInt();
    }

    /**
     * Android finds this public static field by its name when it unparcels the object, so the
     * field must keep the name CREATOR.
     */
    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel in) {
            return new AddressInfo(in);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor; adding a field means adding it at
        // the same position in both.
        dest.writeInt(addressId);
        dest.writeString(consignee);
        dest.writeString(phone);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(area);
        dest.writeString(street);
        dest.writeString(address);
        dest.writeInt(isDefault);
    }

    public int getAddressId() {
        return addressId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }

}
