/*
 * Holds every field a wallet request may need in one mutable object. The token is copied from
 * DataManager at construction, and the caller sets only the fields the current call uses, leaving
 * the others null or 0. There are setters only, no getters.
 */
package com.cy.ychat.android.pojo;

import android.content.Context;

import com.cy.ychat.android.manager.DataManager;

/**
 * Request of the wallet: pay accounts, withdraw, transfer receipt (money in fen). It carries the saved token.
 */
public class RequestPay {

    private String token;
    /**
     * The one-time guid from ResultCheckPayPwd, taken from a passed pay password check.
     */
    private String disposableGuid;
    private String alipayAccount;
    private String alipayName;
    private String weixinAccount;
    private String weixinName;
    private String weixinOpenId;
    private int cashType;
    /**
     * An amount in whole fen as a long, so 12.34 yuan is set as 1234. CartInfo and OrderInfo hold
     * float yuan instead, so a value taken from them needs converting.
     */
    private long money;
    private String payPassword;
    private String tradingId;
    private String oldPayPassword;
    private String verificationCode;
    private String loginPassword;
    private String acctno;

    /**
     * Token is read once; create a fresh object after login changes.
     */
    public RequestPay(Context context) {
        token = DataManager.getInstance().readToken(context);
    }

    public void setDisposableGuid(String disposableGuid) {
        this.disposableGuid = disposableGuid;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public void setWeixinAccount(String weixinAccount) {
        this.weixinAccount = weixinAccount;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public void setWeixinOpenId(String weixinOpenId) {
        this.weixinOpenId = weixinOpenId;
    }

    public void setCashType(int cashType) {
        this.cashType = cashType;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setTradingId(String tradingId) {
        this.tradingId = tradingId;
    }

    public void setOldPayPassword(String oldPayPassword) {
        this.oldPayPassword = oldPayPassword;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }
}
