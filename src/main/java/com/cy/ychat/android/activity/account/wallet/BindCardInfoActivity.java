/*
 * Collects a card number, id number, name and phone, and submits a bind request to AGREE_APPLY; on
 * success it opens CardVerifyCodeActivity for the card number. User info is requested in onCreate.
 * When the account has an hnapayId, the three identity fields are filled with masked text and the
 * real values are kept for the request. A bind tap shows a loading dialog, checks the four fields
 * in order and stops at the first empty one.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.AgreeapplyReq;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * Form for binding a new card. The user enters only the card number. The identity fields are
 * filled from the server's user info and shown masked; without that info they are typed.
 */
public class BindCardInfoActivity extends BaseActivity {

    @BindView(R.id.edt_card_number)
    EditText edtCardNumber;
    @BindView(R.id.edt_id_no)
    EditText edtIdNo;
    @BindView(R.id.edt_real_name)
    EditText edtRealName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;

    /**
     * acctno, idno, acctname and mobile hold the typed values. The req* fields hold the unmasked
     * server values, sent in place of the typed ones once loaded.
     */
    String acctno;
    String idno;
    String acctname;
    String reqAcctno;
    String reqIdno;
    String reqAcctname;
    String reqMobile;
    String mobile;
    /**
     * Created anew on each bind tap, and dismissed on a failed check or in the request's onFinish.
     */
    private MaterialDialog mDlgLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_card_info);
        ButterKnife.bind(this);
        // Values arrive in the callback. Until then the req fields are null, and a bind tap sends
        // the typed identity values.
        getUserInfo();
    }

    private void getUserInfo() {
        HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onResponse(Call call, ResultUserInfo response) {
                if (response.isSuccessful()) {
                    final UserInfo userinfo = response.getData();
                    if (userinfo != null) {
                        if (userinfo.getHnapayId() != null) {
                            // Keeps the first four characters and everything from index 14, with
                            // nine asterisks between: ABCDEFGHIJKLMNOPQR gives ABCD*********OPQR.
                            // A value shorter than 14 characters makes substring throw.
                            edtIdNo.setText(userinfo.getHnapayidno().substring(0, 4) + "*********"
                                    + userinfo.getHnapayidno().substring(14, userinfo.getHnapayidno().length()));
                            // Replaces the second character with one asterisk: ABC becomes A*C and
                            // AB becomes A*. A single-character name makes substring(2) throw.
                            edtRealName.setText(userinfo.getHnapayacctname().substring(0, 1) + "*"
                                    + userinfo.getHnapayacctname().substring(2, userinfo.getHnapayacctname().length())
                            );
                            // The length minus the length from index 3 is always 3, so this keeps
                            // the first three characters, adds four asterisks and resumes at index
                            // 7. For example, 01234567890 becomes 012****7890. Fewer than seven
                            // characters makes substring throw.
                            edtPhone.setText(userinfo.getHnapaymobile().substring(0, userinfo.getHnapaymobile().length() - userinfo.getHnapaymobile().substring(3).length()) + "****"
                                    + userinfo.getHnapaymobile().substring(7));
                            // Stored unmasked, so the request carries the real values rather than
                            // the asterisks shown.
                            reqIdno = userinfo.getHnapayidno();
                            reqAcctname = userinfo.getHnapayacctname();
                            reqMobile = userinfo.getHnapaymobile();
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // On a failed request the fields stay empty and the typed values are used.
                ToastUtils.showShort(BindCardInfoActivity.this, "当前网络不佳");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.iv_clear_card_number, R.id.iv_clear_id_no, R.id.iv_clear_real_name, R.id.iv_clear_phone, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.iv_clear_card_number:
                // Clearing a masked field makes its empty check fail, even though the stored
                // server value is what would be sent.
                edtCardNumber.setText(null);
                break;
            case R.id.iv_clear_id_no:
                edtIdNo.setText(null);
                break;
            case R.id.iv_clear_real_name:
                edtRealName.setText(null);
                break;
            case R.id.iv_clear_phone:
                edtPhone.setText(null);
                break;
            case R.id.tv_bind:
                // Shown before the checks below; a failed check or the request's onFinish dismisses it.
                mDlgLoading = CustomDialog.loading(this);
                mDlgLoading.show();
                acctno = edtCardNumber.getText().toString();
                idno = edtIdNo.getText().toString();
                acctname = edtRealName.getText().toString();
                mobile = edtPhone.getText().toString();

                // The masked text counts as filled, so loaded identity fields pass these checks
                // unchanged.
                if (acctno.isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的银行卡号");
                    mDlgLoading.dismiss();
                    return;
                }
                if (idno.isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的身份证号码");
                    mDlgLoading.dismiss();
                    return;
                }
                if (acctname.isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的姓名");
                    mDlgLoading.dismiss();
                    return;
                }
                if (mobile.isEmpty()) {
                    ToastUtils.showShort(this, "请输入您的手机号码");
                    mDlgLoading.dismiss();
                    return;
                }
                final String token = DataManager.getInstance().readToken(this);
                // Id, name and phone come from the stored server values once loaded, so edits to
                // those three fields are then not sent; without them the typed ones are sent.
                AgreeapplyReq apply = new AgreeapplyReq(token, acctno, reqIdno != null ? reqIdno : idno,
                        reqAcctname != null ? reqAcctname : acctname, reqMobile != null ? reqMobile : mobile);
                HttpUtils.postJson(Consts.AGREE_APPLY, apply, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BindCardInfoActivity.this, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase response) {
                        if (response.isSuccessful()) {
                            // The typed card number is passed on as AcctNo, and this screen stays
                            // open underneath.
                            startActivity(new Intent(BindCardInfoActivity.this, CardVerifyCodeActivity.class).putExtra("CodeUseType", 1)
                                    .putExtra("AcctNo", acctno));
                        } else {
                            // The server's error text is shown as is, and the form stays filled
                            // for another try.
                            ToastUtils.showShort(BindCardInfoActivity.this, response.getError());
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The only dismiss for a sent request; onResponse and onError leave the
                        // dialog open.
                        mDlgLoading.dismiss();
                    }
                });
                break;
        }
    }
}
