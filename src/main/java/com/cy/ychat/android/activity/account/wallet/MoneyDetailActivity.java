/*
 * Shows the user's small-change balance and opens the charge or withdraw screens. init first shows
 * the amount passed in the "money" extra. onResume then fetches the current balance from the
 * server and overwrites both mMoney and the label. Because onResume also runs on returning from
 * charge or withdraw, the balance is refreshed after each of them. A network error or a failed
 * result closes the screen.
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
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultSamllCharge;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

public class MoneyDetailActivity extends BaseActivity {


    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;

    /**
     * This key matches the literal "money" that init reads from the intent.
     */
    public static final String MONEY = "money";
    /**
     * The balance is held in units of which 100 make up the 1 yuan named in the withdraw toast,
     * and FormatString.formatMoney turns it into display text.
     */
    private long mMoney;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);
        ButterKnife.bind(this);

        init();
    }

    private void init(){
        // A missing extra defaults to 0, which shows until the server reply arrives.
        mMoney = getIntent().getLongExtra("money",0);
        tvMoney.setText("¥ "+ FormatString.formatMoney(mMoney));
    }

    private void getMoney() {
        HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH,
                new HttpUtils.ResultCallback<ResultSamllCharge>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                        // On a network failure the screen closes instead of showing a stale
                        // balance.
                        finish();
                    }

                    @Override
                    public void onResponse(Call call, ResultSamllCharge result) {
                        if (result.isSuccessful()) {
                            // Updating mMoney here as well as the label keeps the withdraw
                            // threshold check based on the server value.
                            mMoney = result.getData().getSmallChange();
                            tvMoney.setText("¥ "+ FormatString.formatMoney(mMoney));
                        } else {
                            ResultBase.handleError(mActivity, result);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @OnClick({R.id.llyt_back, R.id.tv_charge, R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_withdraw:
                // With a threshold of 100, a balance of 99 only shows the toast, while a balance
                // of 100 opens WithdrawActivity.
                if (mMoney>=100) {
                    startActivityForResult(new Intent(this,WithdrawActivity.class),1);
                }else{
                    ToastUtils.showShort(this,"零钱少于1元，无法提现");
                }

                break;
            case R.id.tv_charge:
                startActivityForResult(new Intent(this,ChargeActivity.class),1);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate means the balance reloads whenever the screen
        // comes back to the foreground.
        getMoney();
    }
}
