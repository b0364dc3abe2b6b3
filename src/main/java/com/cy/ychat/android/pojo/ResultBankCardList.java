package com.cy.ychat.android.pojo;

import java.util.List;

/**
 * Reply holding the bound bank cards.
 */
public class ResultBankCardList extends ResultBase {

    private List<BankCardListInfo> data;

    public List<BankCardListInfo> getData() {
        return data;
    }
}
