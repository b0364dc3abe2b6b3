/*
 * Wallet home screen: it shows the small-change balance and routes taps on its rows to other
 * screens. The balance is fetched from the server in onCreate and again on every onResume. Charge
 * and withdraw first fetch the user's info and send a user with no HnapayId to real-name
 * verification; withdraw also checks the last fetched balance. Gather, bank cards, payment
 * password and trading records open directly. mMoney is the shared state: getMoney's callback
 * writes it and the withdraw branch reads it.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.conversion.gather.GatherActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultSamllCharge;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Balance in hundredths of a yuan, as the withdraw check shows, where 100 is the 1-yuan
     * minimum. It stays 0 until the first balance response succeeds.
     */
    private long mMoney = 0;
    private String certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        // onResume also runs right after onCreate, so the first launch sends two balance requests.
        getMoney();
    }


    /**
     * On success this stores the balance in mMoney and shows it as "¥ " plus
     * FormatString.formatMoney(mMoney). A failed request shows a short "network is poor" toast and
     * keeps the old balance; an unsuccessful result goes to ResultBase.handleError.
     */
    private void getMoney() {
        HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {


            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultSamllCharge result) {
                if (result.isSuccessful()) {
                    mMoney = result.getData().getSmallChange();
                    tvMoney.setText("¥ " + FormatString.formatMoney(mMoney));
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_record, R.id.flyt_pay_pwd, R.id.bind_card_layout, R.id.flyt_gather, R.id.ll_withdraw, R.id.ll_charge})
    public void onViewClicked(View view) {
        // One handler serves all seven bound rows and picks the action by view id; any other id
        // does nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            // Charge fetches the user info again on each tap. With no HnapayId it opens real-name
            // verification (type 1, request code 15); otherwise it opens ChargeActivity with
            // request code 1. A null data object or an unsuccessful result does nothing and shows
            // no message.
            case R.id.ll_charge:
                //充值
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH,
                        new HttpUtils.ResultCallback<ResultUserInfo>() {

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }

                            @Override
                            public void onResponse(Call call, ResultUserInfo result) {
                                if (result.isSuccessful()) {

                                    UserInfo mine = result.getData();
                                    //还没有实名认证
                                    if (null != mine && null == mine.getHnapayId()) {
                                        //用户暂无实名认证
                                        Intent intent = new Intent(MyWalletActivity.this, AuthenticationViewActivity.class);
                                        intent.putExtra("type", 1);
                                        intent.putExtra("title", "实名认证");
                                        startActivityForResult(intent, 15);
                                    } else {
                                        if (null != mine) {
                                            Intent pay = new Intent(getApplicationContext(), ChargeActivity.class);
                                            startActivityForResult(pay, 1);
                                        }
                                    }

                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                break;
            // Withdraw runs the same verification check as charge and then checks the balance. The
            // check reads mMoney from the last getMoney reply, not from this response. With mMoney
            // 99 (0.99 yuan) a toast says withdrawal needs at least 1 yuan; with 100,
            // WithdrawActivity opens. Before the first balance reply mMoney is 0, so withdrawal is
            // refused.
            case R.id.ll_withdraw:
                //提现
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH,
                        new HttpUtils.ResultCallback<ResultUserInfo>() {

                            @Override
                            public void onError(Call call, Exception e) {
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }

                            @Override
                            public void onResponse(Call call, ResultUserInfo result) {
                                if (result.isSuccessful()) {

                                    UserInfo mine = result.getData();
                                    if (null != mine) {
                                        //还没有实名认证
                                        if (null == mine.getHnapayId()) {
                                            //用户暂无实名认证
                                            Intent intent = new Intent(MyWalletActivity.this, AuthenticationViewActivity.class);
                                            intent.putExtra("type", 1);
                                            intent.putExtra("title", "实名认证");
                                            startActivityForResult(intent, 15);
                                        } else {
                                            if (mMoney >= 100) {
                                                Intent pay = new Intent(getApplicationContext(), WithdrawActivity.class);
                                                startActivityForResult(pay, 1);
                                            } else {
                                                ToastUtils.showShort(getApplicationContext(), "零钱少于1元，无法提现");
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });

                break;
            case R.id.flyt_gather:
                startActivity(new Intent(mActivity, GatherActivity.class));
                break;
            case R.id.bind_card_layout:
                startActivity(new Intent(this, BankCardListActivity.class).putExtra("IsClickable", false));
                break;
            case R.id.flyt_pay_pwd:
                startActivity(new Intent(this, PayPwdManageActivity.class));
                break;
            case R.id.flyt_record:
                startActivity(new Intent(this, TradingRecordActivity.class));
                break;
        }
    }

    /**
     * 每次回来都刷新余额
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This class does not override onActivityResult, so the balance shown after returning from
        // charge, withdraw or any other screen comes from this fetch.
        getMoney();
    }
}
