/*
 * Collects or shows the user's identity details and, depending on the "type" extra, follows a
 * successful submission with face verification. On start it fetches the user info. With no
 * HnapayId, the three fields stay editable and the clear icons and bind button are shown;
 * otherwise masked values appear read-only. The bind button checks the fields, posts them to
 * CERTIFICATION, then either returns result 14 (type 0) or enters face verification (type 1),
 * directly or after FaceAuthorizationActivity returns result 202. aliface chains three steps: get
 * a certifyId from FACE_AUTH, run the ZIMFacade check, then report to NOTICE_FACE and read its
 * "passed" value.
 */
package com.cy.ychat.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.wallet.BindCardInfoActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.AuthenticationReq;
import com.cy.ychat.android.pojo.FaceAuthenticationReq;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultFaceAuthInfo;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.SaveFaceReq;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class AuthenticationViewActivity extends BaseActivity {

    /**
     * Intent extra key for the screen title, read in init.
     */
    public static final String TITLE = "title";

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.edt_id_no)
    EditText edtIdNo;
    @BindView(R.id.edt_real_name)
    EditText edtRealName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.iv_clear_id_no)
    ImageView clearIdNo;
    @BindView(R.id.iv_clear_real_name)
    ImageView clearRealName;
    @BindView(R.id.iv_clear_phone)
    ImageView clearPhone;
    /**
     * Shown when bind is tapped, and dismissed on every early return and in the request's
     * onFinish.
     */
    private MaterialDialog mDlgLoading;
    /**
     * Snapshot of the three fields, taken when bind is tapped.
     */
    String  idno, acctname, mobile;
    /**
     * From the "type" extra, default 0. Only 0 and 1 act after a successful submission; any other
     * value leaves the screen open.
     */
    int type;
    /**
     * Set from the FACE_AUTH reply and reused for the NOTICE_FACE report after the check. Each
     * aliface call overwrites it.
     */
    private String certifyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_view);

        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 0);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        String title = getIntent().getStringExtra(TITLE);
        tvTitle.setText(title);
        // The field state is settled only when this reply arrives. On a network error or an
        // unsuccessful reply, the layout's own state stays.
        getUserInfo();

    }

    private void getUserInfo() {
        HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(AuthenticationViewActivity.this, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultUserInfo resultUserInfo) {
                if (resultUserInfo.isSuccessful()) {
                    UserInfo data = resultUserInfo.getData();
                    if (data != null) {
                        // A null HnapayId takes the editable path; any non-null value, even an
                        // empty one, takes the masked read-only path.
                        if (data.getHnapayId() == null) {

                            tvBind.setVisibility(View.VISIBLE);
                            // Each clear button sits in a frame with its word; the frame shows or hides.
                            ((View) clearIdNo.getParent()).setVisibility(View.VISIBLE);
                            ((View) clearRealName.getParent()).setVisibility(View.VISIBLE);
                            ((View) clearPhone.getParent()).setVisibility(View.VISIBLE);
                            edtIdNo.setFocusable(true);
                            edtRealName.setFocusable(true);
                            edtPhone.setFocusable(true);
                        } else {
                            tvBind.setVisibility(View.GONE);

                            // Masks the id number as its first 4 characters, nine stars, then
                            // everything from index 14, so an 18-character value comes out as 4 +
                            // 9 + 4 = 17 characters. The substring calls require at least 14
                            // characters.
                            edtIdNo.setText(data.getHnapayidno().substring(0, 4) + "*********" + data.getHnapayidno().substring(14, data.getHnapayidno().length()));
                            // Masks the name as its first character, one star, then everything
                            // from index 2, so a three-character name keeps its first and last
                            // characters.
                            edtRealName.setText(data.getHnapayacctname().substring(0, 1) + "*" + data.getHnapayacctname().substring(2, data.getHnapayacctname().length()));
                            // The prefix length is the length minus the length of substring(3),
                            // which is 3 whenever the call succeeds. The result is the first 3
                            // characters, four stars, then everything from index 7, so an 11-digit
                            // number shows 3 + 4 + 4 digits.
                            edtPhone.setText(data.getHnapaymobile().substring(0, data.getHnapaymobile().length() - data.getHnapaymobile().substring(3).length()) + "****" + data.getHnapaymobile().substring(7));
                            ((View) clearIdNo.getParent()).setVisibility(View.GONE);
                            ((View) clearRealName.getParent()).setVisibility(View.GONE);
                            ((View) clearPhone.getParent()).setVisibility(View.GONE);
                            // Non-focusable fields take no keyboard input, so the masked values
                            // stay as shown.
                            edtIdNo.setFocusable(false);
                            edtRealName.setFocusable(false);
                            edtPhone.setFocusable(false);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.iv_clear_id_no, R.id.iv_clear_real_name, R.id.iv_clear_phone, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            // Each clear icon only empties its own field; nothing is sent.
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
                // The dialog is shown before validation, so every early return below has to
                // dismiss it.
                mDlgLoading = CustomDialog.loading(AuthenticationViewActivity.this);
                mDlgLoading.show();
                idno = edtIdNo.getText().toString();
                acctname = edtRealName.getText().toString();
                mobile = edtPhone.getText().toString();
                // Only emptiness is checked, in the order id, name, phone. The first empty field
                // is reported and the rest are not checked.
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
                String token = DataManager.getInstance().readToken(this);
                AuthenticationReq authenticationReq = new AuthenticationReq(token,
                        idno, acctname, mobile);

                // The outcome of this request decides between returning to the caller and starting
                // face verification.
                HttpUtils.postJson(Consts.CERTIFICATION, authenticationReq, new HttpUtils.ResultCallback<ResultBase>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(AuthenticationViewActivity.this, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultBase resultBase) {
                        if (resultBase.isSuccessful()) {
                            // Type 1 needs a face check. When isFirstFaceAuth reports true,
                            // FaceAuthorizationActivity is shown first under request 202, and its
                            // return comes back through onActivityResult; otherwise verification
                            // starts at once.
                            if (type == 1) {
                                boolean firstFaceAuth = AppManager.getInstance().isFirstFaceAuth(mActivity);
                                if (!firstFaceAuth) {
                                    aliface();
                                } else {
                                    Intent it = new Intent(mActivity, FaceAuthorizationActivity.class);
                                    startActivityForResult(it, 202);
                                }
                            } else if (type == 0) {
                                // Result code 14 is also what a passed face check returns, so the
                                // caller sees the same code on both success paths.
                                setResult(14);
                                finish();
                            }


                        } else {
                            // The server's error text is shown and the screen stays open.
                            ToastUtils.showShort(AuthenticationViewActivity.this, resultBase.getError());
                        }
                    }

                    @Override
                    public void onFinish() {
                        mDlgLoading.dismiss();
                    }
                });


                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keyed on the result code, not the request code: any child that returns 202 starts
        // verification, and any other code does nothing.
        if (resultCode == 202) {

            aliface();
        }
    }

    /**
     * Starts one face-verification round. The token read here is captured by the nested callbacks,
     * and a failed pass check starts another round by calling this method again.
     */
    private void aliface() {

        // 获取手机客户端信息
        String metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());

        // 向服务端请求certifyId
        String token = DataManager.getInstance().readToken(this);
        // The token and meta info form the request; the reply is read for certifyId in its data
        // map.
        FaceAuthenticationReq faceAuthenticationReq = new FaceAuthenticationReq();
        faceAuthenticationReq.setToken(token);
        faceAuthenticationReq.setMetainfo(metaInfos);


        HttpUtils.postJson(Consts.FACE_AUTH, faceAuthenticationReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call call, ResultFaceAuthInfo resultFaceAuthInfo) {
                if (resultFaceAuthInfo.isSuccessful()) {
                    // certifyId is read from the reply's data map, and the toString call requires
                    // that key to be present.
                    certifyId = resultFaceAuthInfo.getData().get("certifyId").toString();
                    ZIMFacade zim = ZIMFacadeBuilder.create(AuthenticationViewActivity.this);
                    // verify runs the SDK's face check and calls response with the outcome. Only
                    // code 1000 moves on to reporting; any other code, or a null response, shows a
                    // failure toast.
                    zim.verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse response) {
                            if (response != null && 1000 == response.code) {
                                SaveFaceReq saveFaceReq = new SaveFaceReq();
                                saveFaceReq.setToken(token);
                                saveFaceReq.setCertifyId(certifyId);
                                // Reports the certifyId to NOTICE_FACE; the "passed" entry in the
                                // reply decides the outcome.
                                HttpUtils.postJson(Consts.NOTICE_FACE, saveFaceReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showLong(getApplicationContext(), "失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, ResultFaceAuthInfo resultFaceAuthInfo) {
                                        if (!resultFaceAuthInfo.isSuccessful()) {
                                            ToastUtils.showShort(AuthenticationViewActivity.this, resultFaceAuthInfo.getError());
                                            return;
                                        }
                                        // String.valueOf turns a missing entry into "null", which
                                        // falls to the retry branch.
                                        String passed = String.valueOf(resultFaceAuthInfo.getData().get("passed"));
                                        // "T" counts as passed. Any other value, or none, starts a new
                                        // verification round through the same first-time check,
                                        // with no retry limit.
                                        if ("T".equals(passed)) {

                                            ToastUtils.showLong(getApplicationContext(), "认证成功");
                                            setResult(14);
                                            finish();
                                            // finish only schedules the close, so the card-binding
                                            // screen still starts after it.
                                            startActivity(new Intent(AuthenticationViewActivity.this, BindCardInfoActivity.class));
                                        } else {
                                            boolean firstFaceAuth = AppManager.getInstance().isFirstFaceAuth(mActivity);
                                            if (!firstFaceAuth) {
                                                aliface();
                                            } else {
                                                Intent it = new Intent(mActivity, FaceAuthorizationActivity.class);
                                                startActivityForResult(it, 202);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                });

                            } else {
                                ToastUtils.showLong(getApplicationContext(), "认证失败");
                            }
                            // The callback returns true for every outcome.
                            return true;
                        }

                    });

                } else {
                    ToastUtils.showShort(AuthenticationViewActivity.this, resultFaceAuthInfo.getError());
                }

            }

            @Override
            public void onFinish() {

            }
        });


    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        // Runs right after onViewClicked(View) has already called finish for the same back click.
        onBackPressed();
    }
}
