/*
 * Shows the account privacy screen and sends its changes to the server. On creation it loads the
 * cached user info and sets the add-me verification toggle from it. It also fetches the
 * small-change balance and closes the screen if that fetch fails. Flipping the toggle posts the
 * new value and, only on success, writes it back into the cached user info. The cancellation row
 * opens a confirm dialog that shows the fetched balance; confirming posts the stored token to the
 * account-cancellation endpoint and quits the app on success.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.FormatString;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.DismissGroupReq;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultPay;
import com.cy.ychat.android.pojo.ResultSamllCharge;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class PrivateActivity extends BaseActivity {


    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.sw_block)
    ToggleButton swBlock;
    @BindView(R.id.flyt_black_list)
    FrameLayout flytBlackList;

    /**
     * Small-change balance from the server. It stays 0 until getMoney's response arrives, so the
     * dialog shows 0 if the row is tapped before that.
     */
    private long mMoney;
    /**
     * Cached user info. setPrivate updates it and saves it back after a successful toggle change.
     */
    private UserInfo mUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private);
        // Binding must run before init because init reads and configures swBlock.
        ButterKnife.bind(this);

        init();


    }

    private void init() {
        mUserInfo = DataManager.getInstance().getUserInfo(this, false, null);
        // The stored value is applied before the listener is attached, so showing the current
        // setting does not send a request.
        swBlock.setChecked(mUserInfo.getNeedVerifyWhenAddMe() == 1);
        swBlock.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch to the server's flag: turning it on sends 1 and turning it off
                // sends 0.
                setPrivate(isChecked ? 1 : 0);
            }
        });
        // Fetches the balance on its own request; the toggle is usable while it is pending.
        getMoney();
    }


    private void getMoney() {
        HttpUtils.get(mActivity, Consts.GET_SMALL_CHANGE_PATH, new HttpUtils.ResultCallback<ResultSamllCharge>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");

                // A failed fetch closes the screen, as does an unsuccessful result below, after
                // handleError has reported it.
                finish();
            }

            @Override
            public void onResponse(Call call, ResultSamllCharge resultSamllCharge) {
                if (resultSamllCharge.isSuccessful()) {
                    mMoney = resultSamllCharge.getData().getSmallChange();
                } else {
                    ResultBase.handleError(mActivity, resultSamllCharge);
                    finish();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setPrivate(final int need) {
        RequestUserInfo requestUserInfo = new RequestUserInfo(this);
        // The flag goes out as text, for example "1" when verification is switched on.
        requestUserInfo.setNeedVerifyWhenAddMe(String.valueOf(need));
        HttpUtils.postJson(Consts.SET_NEED_EVRIFY_PATH, requestUserInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase resultBase) {
                if (resultBase.isSuccessful()) {
                    // Setting the switch to the state it already has does not fire the change
                    // listener again, so this confirmation does not trigger another request.
                    swBlock.setChecked(need == 1);
                    mUserInfo.setNeedVerifyWhenAddMe(need);
                    // Persisting the updated info means the next init of this screen starts from
                    // the new value.
                    DataManager.getInstance().saveUserInfo(mActivity, mUserInfo);
                } else {
                    ResultBase.handleError(mActivity, resultBase);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_black_list, R.id.flyt_cancellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
            case R.id.flyt_cancellation:


                // The prompt embeds the balance as formatted by FormatString from whatever mMoney
                // holds when the row is clicked.
                CustomDialog.alert(this, "您的零钱剩余" + FormatString.formatMoney(mMoney) + "注销后零钱清空，确定要注销么？", "确认", "取消"
                        , new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                String token = DataManager.getInstance().readToken(mActivity);


                                // The cancellation request carries only the token read from
                                // DataManager.
                                DismissGroupReq req = new DismissGroupReq(token);

                                HttpUtils.postJson(Consts.CANCEL_ACCOUNT, req, new HttpUtils.ResultCallback<ResultPay>() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showShort(mActivity, "当前网络不佳");
                                    }

                                    @Override
                                    public void onResponse(Call call, ResultPay resultPay) {
                                        if (resultPay.isSuccessful()) {
                                            // On success the app is quit through the app context
                                            // with true; an unsuccessful result is passed to
                                            // handleError and the screen stays open.
                                            YChatAppContext.getInstance().quit(true);
                                        } else {
                                            ResultBase.handleError(mActivity, resultPay);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });

                            }
                        }).show();

                break;
        }
    }


}
