/*
 * Charges the wallet in three steps. onCreate fetches the bound cards and preselects the first
 * one. The user may replace that card through BankCardListActivity. charge then posts the amount
 * in cents together with the chosen account number. mAcctNo is the shared state: showCard sets it,
 * getBankCard won't overwrite it once set, and charge refuses to post without it. A successful
 * pay-apply reply hands its order data to CardVerifyCodeActivity.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.BankCardListInfo;
import com.cy.ychat.android.pojo.RequestPay;
import com.cy.ychat.android.pojo.ResultBankCardList;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPayApplyAgree;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.util.List;

import okhttp3.Call;

/**
 * Charge the wallet from a bound bank card: amount and card go to the pay-apply request, and its
 * order goes on to CardVerifyCodeActivity (type 2), which confirms it with the SMS code and
 * closes this screen.
 */
public class ChargeActivity extends BaseActivity {

    /**
     * Request code of the card chooser, which answers with "BankName" and "AcctNo".
     */
    private static final int CHOOSE_BANK_CARD_REQUEST = 18;

    private TextView tvBankCard;
    private EditText edtMoney;
    /**
     * Null until a card is shown, and charge is blocked while it is empty.
     */
    private String mAcctNo;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        tvBankCard = (TextView) findViewById(R.id.tv_bank_card);
        edtMoney = (EditText) findViewById(R.id.edt_money);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        tvBankCard.setOnClickListener(v -> chooseCard());
        findViewById(R.id.tv_charge).setOnClickListener(v -> charge());
        getBankCard();
    }

    private void chooseCard() {
        startActivityForResult(new Intent(mActivity, BankCardListActivity.class).putExtra("IsClickable", true),
                CHOOSE_BANK_CARD_REQUEST);
    }

    /**
     * The first bound card is chosen until the user picks another.
     */
    private void getBankCard() {
        HttpUtils.RequestParams pm = new HttpUtils.RequestParams();
        pm.add("token", DataManager.getInstance().readToken(mActivity));
        pm.add("isSuccess", 1);
        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, pm, new HttpUtils.ResultCallback<ResultBankCardList>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, ResultBankCardList response) {
                if (response.isSuccessful()) {
                    List<BankCardListInfo> cards = response.getData();
                    // If the user picked a card before this reply arrived, mAcctNo is already set
                    // and the reply does not replace it.
                    if (cards != null && cards.size() > 0 && mAcctNo == null) {
                        showCard(cards.get(0).getBankname(), cards.get(0).getAcctno());
                    }
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showCard(String bankName, String acctNo) {
        mAcctNo = acctNo;
        // The label shows the bank name and the last four characters of the account: account
        // "6222001234" is shown as the name followed by "(1234)".
        tvBankCard.setText(bankName + "(" + acctNo.substring(Math.max(0, acctNo.length() - 4)) + ")");
    }

    private void charge() {
        long money = 0;
        try {
            // Converts the typed amount to cents with rounding: "12.5" gives 1250, "0.004" gives
            // 0.4, which rounds to 0 and is refused below. Empty or non-numeric text throws and
            // leaves 0.
            money = Math.round(Double.valueOf(edtMoney.getText().toString().trim()) * 100);
        } catch (NumberFormatException e) {
            // Left at 0: the toast below asks for an amount.
        }
        if (money <= 0) {
            ToastUtils.showShort(mActivity, "请输入充值金额");
            return;
        }
        if (TextUtils.isEmpty(mAcctNo)) {
            ToastUtils.showShort(mActivity, "您还未选择银行卡");
            // With no card chosen, the chooser opens at once, and the user must tap charge again
            // after picking a card.
            chooseCard();
            return;
        }
        RequestPay request = new RequestPay(mActivity);
        request.setAcctno(mAcctNo);
        request.setMoney(money);
        mDlgSubmit.show();
        HttpUtils.postJson(Consts.PAY_APPLY_AGREE, request, new HttpUtils.ResultCallback<ResultPayApplyAgree>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultPayApplyAgree response) {
                if (response.isSuccessful()) {
                    Intent intent = new Intent(mActivity, CardVerifyCodeActivity.class);
                    intent.putExtra("CodeUseType", 2);
                    intent.putExtra("AcctNo", mAcctNo);
                    intent.putExtra("PayOrderInfo", response.getData());
                    startActivity(intent);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the chooser replaces the card; backing out keeps the current one.
        if (requestCode == CHOOSE_BANK_CARD_REQUEST && resultCode == RESULT_OK) {
            showCard(data.getStringExtra("BankName"), data.getStringExtra("AcctNo"));
        }
    }
}
