/*
 * Gathers the fields of an account request in one mutable object. The constructor copies the token
 * saved through DataManager, and the caller then sets only the fields the current request needs,
 * leaving the rest null. There are setters only, no getters. The token is read once, so a token
 * saved after construction is not picked up.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Request of the account screens: register, login, SMS code, passwords. It carries the saved token.
 */
public class RequestAccount {

    private String token;
    private String mobilePhone;
    private String areaCode;
    private String password;
    private String deviceUUID;
    private String verificationCode;
    private String type;
    private String nickName;
    private String headPortrait;
    private String oldPassword;
    private String newPassword;
    private String loginPassword;
    /**
     * The one-time guid returned by the pay password check, as in ResultCheckPayPwd, goes here for
     * the next request.
     */
    private String disposableGuid;

    /**
     * Needs a Context for DataManager.readToken. An object built before login or before a token
     * change keeps the old value, so build a new one per request.
     */
    public RequestAccount(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }
}
