/*
 * Shows the signed-in user's profile and lets the user change parts of it. onCreate binds the
 * views and then calls init, which prepares the loading dialog and asks DataManager for the
 * profile. The callback stores it in mUserInfo and fills the text and avatar views. Most rows open
 * another screen with request code 1, and any RESULT_OK coming back triggers a reload. Gender is
 * changed in place by posting to the server through modifyUserInfo, which updates the stored
 * profile and then redraws.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.OSS;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.BaseSelectPhotosActivity;
import com.cy.ychat.android.activity.PreviewAvatarActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.flyt_avatar)
    FrameLayout flytAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.flyt_nickname)
    FrameLayout flytNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_my_code)
    FrameLayout flytMyCode;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.flyt_sex)
    FrameLayout flytSex;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.flyt_address)
    FrameLayout flytAddress;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.flyt_signature)
    FrameLayout flytSignature;
    @BindView(R.id.tv_platform_number)
    TextView tv_platform_number;

    /**
     * Null until the first getUserInfo callback runs. The clicks that read it do nothing while it
     * is null.
     */
    private UserInfo mUserInfo;
    /**
     * Loading dialog created once in init, shown when modifyUserInfo starts and dismissed in its
     * onFinish callback.
     */
    private MaterialDialog mDlgSubmit;
    private OSS mOss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must follow setContentView because binding looks the ids up in that layout, and must
        // precede init because the profile callback writes into the bound views.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mOss = AppManager.getInstance().getOssObject(this);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        // The first load passes true. Only the redraw after a successful modifyUserInfo passes
        // false.
        setUserInfoView(true);
    }

    private void setUserInfoView(boolean isGetOld) {
        // All view updates happen in the callback, so the screen shows the layout's defaults until
        // DataManager responds, and nothing changes if onError is called.
        DataManager.getInstance().getUserInfo(mActivity, isGetOld, new DataManager.OnGetInfoCallBack<UserInfo>() {
            @Override
            public void onResponse(UserInfo response) {
                mUserInfo = response;
                BitmapUtils.displayAvatar(mActivity, mUserInfo.getHeadPortrait(), rivAvatar);
                tvNickname.setText(mUserInfo.getNickName());
                tvPhone.setText(mUserInfo.getMobilePhone());
                // Only codes 0 and 1 have labels; any other gender value leaves tvSex as it was.
                if (mUserInfo.getGender() == 0) {
                    tvSex.setText("女");
                } else if (mUserInfo.getGender() == 1) {
                    tvSex.setText("男");
                }
                //addressText
                if (mUserInfo.getProvince() != null) {
                    tvAddress.setText(mUserInfo.getProvince() + " " + mUserInfo.getCity());
                }
                tvSignature.setText(mUserInfo.getSignature());
                tv_platform_number.setText(mUserInfo.getPlatformCode());
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * The ids listed here are the same rows the view binder attaches click listeners to, and each
     * case below handles one of them.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_avatar, R.id.flyt_nickname, R.id.flyt_my_code, R.id.flyt_sex, R.id.flyt_address,
            R.id.flyt_signature, R.id.flyt_platform_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_avatar:
                // Avatar, nickname, QR card and platform-number rows do nothing until the first
                // profile load has set mUserInfo.
                if (mUserInfo == null) break;
                Intent intent = new Intent(this, PreviewAvatarActivity.class);
                intent.putExtra("is_local", false);
                intent.putExtra("image_type", BaseSelectPhotosActivity.SelectPhotoType.AVATAR);
                // The single avatar URL is copied into an ArrayList so it can be passed as the
                // list extra.
                intent.putExtra("image_list", new ArrayList<>(Collections.singletonList(mUserInfo.getHeadPortrait())));
                // Every editor uses request code 1. onActivityResult checks only the result code,
                // so any of them returning RESULT_OK reloads the profile.
                startActivityForResult(intent, 1);
                break;
            case R.id.flyt_nickname:
                if (mUserInfo == null) break;
                Intent i = new Intent(mActivity, EditNameActivity.class);
                i.putExtra("name", mUserInfo.getNickName());
                startActivityForResult(i, 1);
                break;
            case R.id.flyt_my_code:
                if (mUserInfo == null) break;
                Intent qrCardIntent = new Intent(mActivity, PrivateQRCardActivity.class);
                qrCardIntent.putExtra("user_info", mUserInfo);
                startActivity(qrCardIntent);
                break;
            case R.id.flyt_sex:
                // The dialog lists the gender-1 label first. Index 0 therefore posts gender "1"
                // and index 1 posts "0", matching the labels setUserInfoView shows for those
                // codes.
                new BottomPopupDialog(mActivity, new String[]{"男", "女"}, new BottomPopupDialog.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(BottomPopupDialog dlg, int index) {
                        RequestUserInfo userInfo = new RequestUserInfo(mActivity);
                        userInfo.setGender(String.valueOf(index == 0 ? 1 : 0));
                        // The row view is passed so that modifyUserInfo can tell from its id which
                        // profile field to copy into the stored UserInfo.
                        modifyUserInfo(userInfo, flytSex);
                        dlg.dismiss();
                    }
                }).show();
                break;
            case R.id.flyt_address:
                startActivityForResult(new Intent(mActivity, SelectCityActivity.class), 1);
                break;
            case R.id.flyt_signature:
                startActivityForResult(new Intent(mActivity, EditSignatureActivity.class), 1);
                break;
            case R.id.flyt_platform_number:
                if (mUserInfo != null) {
                    // The platform code can be edited only while getIsSetPlatformCode() is 0.
                    // Otherwise a toast is shown and no screen is opened.
                    if (mUserInfo.getIsSetPlatformCode() == 0) {
                        Intent it = new Intent(mActivity, EditNameActivity.class);
                        // type 5 is read by EditNameActivity to decide what it edits. Here it
                        // opens the platform-code editor rather than the nickname editor.
                        it.putExtra("type", 5);
                        startActivityForResult(it, 1);
                    } else {
                        ToastUtils.showShort(this, "耀信号只能修改一次");
                    }
                }
                break;
        }
    }

    /**
     * Posts userInfo to the modify-profile endpoint while the loading dialog is shown. On success
     * it copies the changed field from userInfo into the stored profile, chosen by view's id,
     * saves the profile and redraws the screen. A response that is not successful goes to
     * ResultBase.handleError, and a failed request shows a network toast.
     */
    private void modifyUserInfo(final RequestUserInfo userInfo, final View view) {
        mDlgSubmit.show();
        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, userInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    // Called with a null callback, getUserInfo returns the stored profile
                    // directly, so the saved copy is patched in place instead of being fetched
                    // again.
                    UserInfo info = DataManager.getInstance().getUserInfo(mActivity, false, null);
                    switch (view.getId()) {
                        case R.id.flyt_avatar:
                            info.setHeadPortrait(userInfo.getHeadPortrait());
                            break;
                        case R.id.flyt_nickname:
                            info.setNickName(userInfo.getNickName());
                            break;
                        case R.id.flyt_sex:
                            // The request carries gender as a string, for example "1" from the sex
                            // dialog, so it is turned back into an Integer for the profile.
                            info.setGender(Integer.valueOf(userInfo.getGender()));
                            break;
                        case R.id.flyt_address:
                            info.setProvince(userInfo.getProvince());
                            info.setCity(userInfo.getCity());
                            break;
                        case R.id.flyt_signature:
                            info.setSignature(userInfo.getSignature());
                            break;
                        default:
                            break;
                    }
                    DataManager.getInstance().saveUserInfo(mActivity, info);
                    // Redraws from the profile that was just saved, so the changed field appears
                    // without opening another screen.
                    setUserInfoView(false);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown at the start of modifyUserInfo.
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When an editor returns RESULT_OK, the profile is reloaded and RESULT_OK is also set here
        // so the screen that opened this one is told the profile changed.
        if (resultCode == RESULT_OK) {
            setUserInfoView(true);
            setResult(RESULT_OK);
        }
    }

}
