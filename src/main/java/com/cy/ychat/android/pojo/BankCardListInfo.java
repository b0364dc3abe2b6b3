/*
 * Holds one bound card's account number and bank name, read-only; ResultBankCardList holds a list
 * of these.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

/**
 * A bound bank card.
 */
public class BankCardListInfo implements Serializable {

    private String acctno;
    private String bankname;

    public String getAcctno() {
        return acctno;
    }

    public String getBankname() {
        return bankname;
    }
}
