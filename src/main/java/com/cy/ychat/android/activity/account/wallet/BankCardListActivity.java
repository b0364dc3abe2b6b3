/*
 * Lists the user's bound bank cards, lets the user unbind one after confirming, and returns a
 * tapped card to the caller. The list is fetched from the server in onCreate, again in every
 * onResume, and after a successful unbind. The add-card button first fetches user info. It then
 * sends the user to real-name authentication, to face verification, or straight to
 * BindCardInfoActivity, depending on which steps the account has passed. Face verification runs in
 * aliface as a chain of three calls: the server issues a certifyId, the Aliyun ZIM SDK verifies
 * the face, and the server is then asked whether it passed.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aliyun.aliyunface.api.ZIMCallback;
import com.aliyun.aliyunface.api.ZIMFacade;
import com.aliyun.aliyunface.api.ZIMFacadeBuilder;
import com.aliyun.aliyunface.api.ZIMResponse;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.FaceAuthorizationActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.BankCardListInfo;
import com.cy.ychat.android.pojo.FaceAuthenticationReq;
import com.cy.ychat.android.pojo.ResultBankCardList;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultFaceAuthInfo;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.SaveFaceReq;
import com.cy.ychat.android.pojo.UnbindCardReq;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class BankCardListActivity extends BaseActivity {
    @BindView(R.id.rv_bank_card)
    RecyclerView rvBankCard;
    /**
     * Created in onCreate with the IsClickable flag; it receives each fetched list through
     * setData.
     */
    private BankCardListAdapter bankCardListAdapter;
    @BindView(R.id.nolist)
    TextView nolist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_list);
        ButterKnife.bind(this);
        // Defaults to false when the extra is absent. It must be read before the adapter is built,
        // since the adapter takes it in its constructor.
        isClickable = getIntent().getBooleanExtra("IsClickable",false);
        rvBankCard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bankCardListAdapter = new BankCardListAdapter(isClickable);
        rvBankCard.setAdapter(bankCardListAdapter);
        // Read once here and captured by the unbind callback, so unbinding and the reload after it
        // use the token present at creation.
        final String token = DataManager.getInstance().readToken(this);
        bankCardListAdapter.setOnDelCallBack(new OnDelCallBack() {
            @Override
            public void onDelClick(final BankCardListInfo info) {
                // Nothing is sent until the user confirms in the dialog, and the card is
                // identified to the server only by its account number.
                CustomDialog.alert(BankCardListActivity.this, "确认要解除绑定该银行卡么？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UnbindCardReq unbindCardReq = new UnbindCardReq(token,info.getAcctno());
                        HttpUtils.postJson(Consts.UN_BIND, unbindCardReq, new HttpUtils.ResultCallback<ResultBase>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }

                            @Override
                            public void onResponse(Call call, ResultBase response) {
                                if (response.isSuccessful()){
                                    ToastUtils.showShort(mActivity,"解绑成功");
                                    // Reloads from the server so the removed card disappears. A
                                    // failed request shows 当前网络不佳 and leaves the list
                                    // unchanged.
                                    getBankList(token);
                                }else{
                                    // handleError gets the whole response; the list is not
                                    // reloaded on this path.
                                    ResultBase.handleError(mActivity,response);
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                }).show();

            }
        });

        // Tapping a card returns its bank name and account number as BankName and AcctNo with
        // RESULT_OK and closes the screen, for a caller that started it for a result.
        bankCardListAdapter.setOnItemClickCallBack(new OnItemClickCallBack() {
            @Override
            public void onItemClick(BankCardListInfo info) {
                Intent intent = new Intent();
                intent.putExtra("BankName", info.getBankname());
                intent.putExtra("AcctNo", info.getAcctno());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // First load. onResume always follows onCreate, so it sends a second request right after
        // this one.
        getBankList(token);
    }

    /**
     * Fetches the card list for token and shows it, with isSuccess always sent as 1. On success
     * the empty-list text is shown exactly when the returned list has no entries. The adapter gets
     * the list either way, so an empty reply also clears cards shown before. Network errors and
     * unsuccessful replies leave the current list as it is.
     */
    private void getBankList(String token) {
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        params.add("token", token);
        params.add("isSuccess", 1);
        HttpUtils.get(this, Consts.GET_BANK_CARD_LIST, params, new HttpUtils.ResultCallback<ResultBankCardList>() {
            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBankCardList response) {
                if (response.isSuccessful()) {
                    if(response.getData().size()>0){
                        nolist.setVisibility(View.GONE);
                    }else {
                        nolist.setVisibility(View.VISIBLE);
                    }
                    bankCardListAdapter.setData(response.getData());
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Both ids are wired here by the generated binder; any other id falls through the switch and
     * does nothing.
     */
    @OnClick({R.id.llyt_back, R.id.tv_add_bank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_add_bank:
                // Checks the account's state before any card can be added. Only a successful reply
                // with user data acts; otherwise nothing happens and no message is shown. With no
                // hnapayId the user goes to real-name authentication. With one but facepassed 0,
                // the user goes to face verification. With any other facepassed value, the user
                // goes straight to the bind form.
                HttpUtils.get(getApplicationContext(), Consts.GET_USER_INFO_PATH, new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onResponse(Call call, ResultUserInfo response) {
                        if (response.isSuccessful()) {
                            final UserInfo userinfo = response.getData();
                            if (userinfo != null) {
                                if (userinfo.getHnapayId() == null) {
                                    Intent it = new Intent(BankCardListActivity.this,
                                            AuthenticationViewActivity.class);
                                    it.putExtra("type", 1);
                                    it.putExtra("title", "实名认证");
                                    startActivity(it);
                                } else {
                                    //还未人脸认证
                                    if (userinfo.getFacepassed() == 0) {
                                        // isFirstFaceAuth decides whether
                                        // FaceAuthorizationActivity is shown before verifying.
                                        // When it is, verification starts only from
                                        // onActivityResult.
                                        if (!AppManager.getInstance().isFirstFaceAuth(mActivity)) {
                                            aliface();
                                        }else {
                                            Intent intent= new Intent(mActivity, FaceAuthorizationActivity.class);
                                            // 202 is passed as the request code, but
                                            // onActivityResult switches on the result code.
                                            // Verification therefore starts only if
                                            // FaceAuthorizationActivity finishes with result code
                                            // 202.
                                            startActivityForResult(intent,202);
                                        }
                                    } else {//以认证
                                        startActivity(new Intent(BankCardListActivity.this, BindCardInfoActivity.class));
                                    }
                                }
                            }
                        }
                    }

                    // A failed user-info request shows 当前网络不佳; the add button does nothing more.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onFinish() {

                    }
                });
                break;
        }
    }
    /**
     * Set from the FACE_AUTH reply before verify runs, and read by the verify callback to send the
     * same id to NOTICE_FACE. Each aliface run overwrites it.
     */
    private String certifyId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including RESULT_OK or RESULT_CANCELED, is ignored, and the
        // request code is never checked.
        switch (resultCode){
            //授权
            case 202:
                aliface();
                break;
        }
    }
    /**
     * Filled from the IsClickable extra in onCreate; false when the extra is missing.
     */
    private boolean isClickable=false;
    /**
     * Runs face verification in three steps, each started from the previous one's success
     * callback. First the device meta info from ZIMFacade.getMetaInfos is posted with the token to
     * FACE_AUTH. The reply's certifyId is then passed to the ZIM verify screen. When that reports
     * code 1000, certifyId is posted to NOTICE_FACE, and the reply's passed flag decides whether
     * the bind form opens or the whole chain starts again. Network errors at either server step
     * show 失败 and stop the chain.
     */
    private void aliface(){
        final String token = DataManager.getInstance().readToken(this);
        String metaInfo = ZIMFacade.getMetaInfos(getApplicationContext());
        FaceAuthenticationReq faceAuthenticationReq = new FaceAuthenticationReq();
        faceAuthenticationReq.setToken(token);
        faceAuthenticationReq.setMetainfo(metaInfo);

        HttpUtils.postJson(Consts.FACE_AUTH, faceAuthenticationReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showLong(getApplicationContext(), "失败");
            }

            @Override
            public void onResponse(Call call, ResultFaceAuthInfo response) {
                if (response.isSuccessful()) {
                    Map<String, Object> map = response.getData();
                    certifyId = map.get("certifyId").toString();
                    ZIMFacadeBuilder.create(BankCardListActivity.this).verify(certifyId, true, new ZIMCallback() {
                        @Override
                        public boolean response(ZIMResponse zimResponse) {
                            // A null response or any code other than 1000 shows 认证失败 and ends the
                            // flow without contacting the server.
                            if (zimResponse != null && 1000 == zimResponse.code) {
                                SaveFaceReq saveFaceReq = new SaveFaceReq();
                                saveFaceReq.setToken(token);
                                saveFaceReq.setCertifyId(certifyId);
                                HttpUtils.postJson(Consts.NOTICE_FACE, saveFaceReq, new HttpUtils.ResultCallback<ResultFaceAuthInfo>() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showLong(getApplicationContext(), "失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, ResultFaceAuthInfo response) {
                                        // A server error stops the chain here, without another
                                        // attempt.
                                        if (!response.isSuccessful()) {
                                            ResultBase.handleError(mActivity, response);
                                            return;
                                        }
                                        Map<String, Object> query = response.getData();
                                        Object passed = query.get("passed");
                                        // Only the exact string "T" counts as passed. Any other
                                        // value, or none, starts the check again, which repeats until the
                                        // server reports "T" or a request fails.
                                        if ("T".equals(passed)) {
                                            ToastUtils.showLong(getApplicationContext(), "认证成功");
                                            //完成人脸认证
                                            startActivity(new Intent(BankCardListActivity.this, BindCardInfoActivity.class));
                                        } else {
                                            // The repeat takes the same branch as the add button:
                                            // straight into aliface, or through
                                            // FaceAuthorizationActivity when isFirstFaceAuth is
                                            // true.
                                            if (!AppManager.getInstance().isFirstFaceAuth(mActivity)) {
                                                aliface();
                                            }else {
                                                Intent intent= new Intent(mActivity, FaceAuthorizationActivity.class);
                                                startActivityForResult(intent,202);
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
                            return true;
                        }
                    });
                } else {
                    // On an unsuccessful FACE_AUTH reply the SDK is never started.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reads the token again on each resume, so the list shows cards bound while this screen
        // was in the background, such as from BindCardInfoActivity.
        String token = DataManager.getInstance().readToken(this);
        getBankList(token);
    }
}
