/*
 * Holds a profile change request. The token is copied from DataManager at construction, and every
 * profile field starts null, so only the fields a caller sets carry a value. Six of the fields
 * have getters and setters. platformCode and needVerifyWhenAddMe can only be set.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Request to change the profile; only the fields set are changed. It carries the saved token.
 */
public class RequestUserInfo {

    private String token;
    private String headPortrait;
    private String nickName;
    /**
     * Gender is a String, not a number or enum, and is kept as given.
     */
    private String gender;
    private String province;
    private String city;
    private String signature;
    private String platformCode;
    /**
     * This switch is a String like the rest, so the caller passes its value already as text.
     */
    private String needVerifyWhenAddMe;

    /**
     * Reads the saved token once here; the setters never refresh it.
     */
    public RequestUserInfo(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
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

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setNeedVerifyWhenAddMe(String needVerifyWhenAddMe) {
        this.needVerifyWhenAddMe = needVerifyWhenAddMe;
    }
}
