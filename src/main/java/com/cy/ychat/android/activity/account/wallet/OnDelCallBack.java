package com.cy.ychat.android.activity.account.wallet;

import com.cy.ychat.android.pojo.BankCardListInfo;

/**
 * The unbind button of a bank-card row.
 */
public interface OnDelCallBack {
    void onDelClick(BankCardListInfo info);
}
