/*
 * Looks up a user by mobile number and opens that user's contact screen. Typing into the phone
 * field copies the text into a search row, which appears only while the field is non-empty.
 * Tapping the row reads the copied text and issues a GET behind a loading dialog. A successful
 * result becomes a UserInfoBrief for ContactInfoActivity and this screen closes; a failure shows a
 * toast or the server's error handling.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultSearch;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class AddFriendSearchActivity extends BaseActivity {

    @BindView(R.id.flyt_search)
    FrameLayout flytSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.llyt_search)
    LinearLayout llytSearch;
    @BindView(R.id.edt_phone)
    EditText edtPhone;

    private MaterialDialog mDlgSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_search);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Created once in init and reused for every search; search shows it and onFinish dismisses
        // it.
        mDlgSearch = CustomDialog.loading(this, "搜索中...");
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With empty input the row is INVISIBLE and so takes no taps, which keeps an empty
                // number from being searched; typing "138" shows the row reading "138".
                if (s.length() == 0) {
                    llytSearch.setVisibility(View.INVISIBLE);
                } else {
                    llytSearch.setVisibility(View.VISIBLE);
                    tvPhone.setText(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.tv_cancel, R.id.llyt_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.llyt_search:
                // Reads the copied label, which holds the same text as the input field after each
                // change.
                String phone = tvPhone.getText().toString();
                search(phone);
                break;
        }
    }

    private void search(String phone) {
        mDlgSearch.show();
        HttpUtils.RequestParams params = new HttpUtils.RequestParams();
        // The number goes to the server as the query parameter mobilePhoneToCheck.
        params.add("mobilePhoneToCheck", phone);
        HttpUtils.get(mActivity, Consts.CHECK_FRIEND_BY_MOBILE_PATH, params, new HttpUtils.ResultCallback<ResultSearch>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultSearch resultSearch) {
                if (resultSearch.isSuccessful()) {
                    UserInfo userInfo = resultSearch.getData().getFriendInfo();
                    Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                    UserInfoBrief userInfoBrief = new UserInfoBrief();
                    userInfoBrief.setUserId(userInfo.getUserId());
                    // Falls back to the nickname only when the note name is null; an empty note
                    // name is passed through as it is.
                    String name = userInfo.getNoteName() == null ? userInfo.getNickName() : userInfo.getNoteName();
                    userInfoBrief.setShowName(name);
                    userInfoBrief.setHeadPortrait(userInfo.getHeadPortrait());
                    intent.putExtra("user_info_brief", userInfoBrief);
                    startActivity(intent);
                    // finish follows startActivity, so back from the contact screen skips the
                    // search screen.
                    finish();
                } else {
                    // An unsuccessful result keeps this screen open, so the user can edit the
                    // number and search again.
                    ResultBase.handleError(mActivity, resultSearch);
                }
            }

            @Override
            public void onFinish() {
                mDlgSearch.dismiss();
            }
        });
    }
}
