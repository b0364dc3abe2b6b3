/*
 * Settings screen that binds its views on creation, then asks the server for the latest app
 * version and shows a badge if that version is newer than the installed one. Each settings row
 * goes through one click handler, which closes the screen, opens a sub-screen, starts an update
 * check, or asks for confirmation before quitting. View binding must finish before the update
 * request so the badge field is set when the response arrives.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.ResultUpdate;
import com.cy.ychat.android.rc.YChatAppContext;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.flyt_private)
    FrameLayout flytPrivate;
    @BindView(R.id.flyt_logout)
    FrameLayout flytLogout;
    @BindView(R.id.flyt_update)
    FrameLayout flytUpdate;
    @BindView(R.id.flyt_change_pwd)
    FrameLayout flytChangePwd;
    @BindView(R.id.iv_contact_alert)
    ImageView ivContactAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since binding looks up views in it and fails on
        // any missing one.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        checkUpdate();
    }

    // Shows the update badge when the server reports a newer version code
    public void checkUpdate() {
        // For example, if the server reports version code 12 and the installed app is 11, the
        // badge becomes visible. At 12 or below it keeps the visibility the layout gave it,
        // because no branch here hides it.
        HttpUtils.get(mActivity, Consts.UPDATE_APP, new HttpUtils.ResultCallback<ResultUpdate>() {
            // Errors and the finish callback are ignored, so a failed check leaves the badge as it
            // was.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, ResultUpdate resultUpdate) {
                // getData is read only after isSuccessful holds.
                if (resultUpdate.isSuccessful()) {
                    if (resultUpdate.getData().getVersionCode() > SystemUtils.getAppVersionCode(mActivity)) {
                        ivContactAlert.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @OnClick({R.id.llyt_back, R.id.flyt_private, R.id.flyt_mute, R.id.flyt_change_pwd, R.id.flyt_update, R.id.flyt_logout})
    public void onViewClicked(View view) {
        // Every bound row shares this handler and is dispatched by view id. An id that matches no
        // case does nothing.
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_private:
                startActivity(new Intent(mActivity, PrivateActivity.class));
                break;
            case R.id.flyt_change_pwd:
                startActivity(new Intent(mActivity, ChangeLoginPwdActivity.class));
                break;
            case R.id.flyt_update:
                AppManager.getInstance().checkUpdate(mActivity, true);
                break;
            case R.id.flyt_logout:
                // Quit runs only from the dialog's button callback, so dismissing the dialog
                // leaves the app as it is.
                CustomDialog.alert(this, "确定要退出登录？", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        YChatAppContext.getInstance().quit(false);
                    }
                }).show();
                break;

            // The mute row has no bound field and reaches this handler only through its click
            // binding.
            case R.id.flyt_mute:
                startActivity(new Intent(mActivity, MuteActivity.class));
                break;
        }
    }
}
