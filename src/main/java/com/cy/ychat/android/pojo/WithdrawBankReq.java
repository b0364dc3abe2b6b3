/*
 * Filled through setters and then sent as the request body; postJson in HttpUtils turns a
 * non-String body into JSON with gson. It has no getters.
 */
package com.cy.ychat.android.pojo;

/**
 * Request to withdraw to a bank card (money in fen).
 */
public class WithdrawBankReq {

    private String token;
    private String acctno;
    /**
     * Whole fen, so 12.50 yuan is sent as 1250.
     */
    private long money;
    private String payPassword;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public void setMoney(long money) {
        this.money = money;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
