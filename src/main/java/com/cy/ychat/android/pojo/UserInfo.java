/*
 * Holds one user's profile as it comes from replies: ids and tokens, contact and display fields,
 * int flags and payment account fields. Flags the body leaves out stay 0, and absent strings stay
 * null. Only the editable profile fields, the disposable guid and the pay-password flag have
 * setters, so the rest keep their parsed values. Because it is Serializable, a whole object can be
 * written with FileCacheHelper.put or put into an Intent.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A user: the signed-in one (with token and IM token), a friend, or a group member.
 */
public class UserInfo implements Serializable {

    private String userId;
    private String token;
    private String imToken;
    /**
     * The only id with a setter, so it can be replaced on a kept object while userId, token and
     * imToken keep their parsed values.
     */
    private String disposableGuid;
    private String mobilePhone;
    private String headPortrait;
    private String nickName;
    /**
     * Kept as an int as received; it gets no mapping to text here.
     */
    private int gender;
    private String province;
    private String city;
    private String signature;
    private String platformCode;
    /**
     * isSetPlatformCode and isSetPayPassword are int flags read as they arrive; only the
     * pay-password one can be changed afterwards.
     */
    private int isSetPlatformCode;
    private int isSetPayPassword;
    private int needVerifyWhenAddMe;
    private String noteName;
    /**
     * isFriend, isBlack, isAdmin and amIMaster are int flags with no setters, so a change in them
     * needs a newly parsed object.
     */
    private int isFriend;
    private int isBlack;
    private String nickNameInGroup;
    private int isAdmin;
    private int amIMaster;
    private String inviteUser;
    private String inviteUserId;
    /**
     * The hnapay fields are read-only payment account values, null when the reply does not carry
     * them.
     */
    private String hnapayId;
    private String hnapayidno;
    private String hnapayacctname;
    private String hnapaymobile;
    private int facepassed;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getImToken() {
        return imToken;
    }

    public String getDisposableGuid() {
        return disposableGuid;
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    /**
     * The profile setters (portrait, nickname, gender, province, city, signature) let a kept
     * object be updated in place without parsing a new reply.
     */
    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public int getIsSetPlatformCode() {
        return isSetPlatformCode;
    }

    public int getIsSetPayPassword() {
        return isSetPayPassword;
    }

    /**
     * The only way to change this flag after parsing; isSetPlatformCode has no matching setter.
     */
    public void setIsSetPayPassword(int isSetPayPassword) {
        this.isSetPayPassword = isSetPayPassword;
    }

    public int getNeedVerifyWhenAddMe() {
        return needVerifyWhenAddMe;
    }

    public void setNeedVerifyWhenAddMe(int needVerifyWhenAddMe) {
        this.needVerifyWhenAddMe = needVerifyWhenAddMe;
    }

    public String getNoteName() {
        return noteName;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public String getNickNameInGroup() {
        return nickNameInGroup;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getAmIMaster() {
        return amIMaster;
    }

    public String getInviteUser() {
        return inviteUser;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public String getHnapayId() {
        return hnapayId;
    }

    public String getHnapayidno() {
        return hnapayidno;
    }

    public String getHnapayacctname() {
        return hnapayacctname;
    }

    public String getHnapaymobile() {
        return hnapaymobile;
    }

    public int getFacepassed() {
        return facepassed;
    }
}
