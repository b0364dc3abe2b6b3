package com.cy.ychat.android.activity.account.wallet;

import com.cy.ychat.android.pojo.BankCardListInfo;

/**
 * A tap on a bank-card row while the list is used to choose a card.
 */
public interface OnItemClickCallBack {
    void onItemClick(BankCardListInfo info);
}
