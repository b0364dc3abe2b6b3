/*
 * Confirms a pending friend request. The complete button posts the "msg_id" extra as the invite id
 * to AGREE_FRIEND_PATH. On success it reloads the friend list, sets RESULT_OK and closes. On
 * failure the screen stays open for another try.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * Accepts the friend request "msg_id" (the counterpart of REFUSE_FRIEND_PATH); RESULT_OK once
 * the two are friends.
 */
public class AddFriendAccceptActivity extends BaseActivity {

    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_accept);
        // The loading dialog is shown for the request and closed in onFinish after either outcome.
        mDlgSubmit = CustomDialog.loading(this, "处理中...");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_complete).setOnClickListener(v -> accept());
    }

    private void accept() {
        mDlgSubmit.show();
        RequestMakeFriend request = new RequestMakeFriend(mActivity);
        // Carries the invite id taken from the "msg_id" extra, which the caller supplies.
        request.setInviteId(getIntent().getStringExtra("msg_id"));
        HttpUtils.postJson(Consts.AGREE_FRIEND_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "已添加");
                    // Reloads the friend list through DataManager so the newly added friend
                    // appears in the cached contacts.
                    DataManager.getInstance().getFriendList(mActivity, true, null, false);
                    // ContactInfoActivity waits for this result, then clears its msg id and
                    // reloads the card.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // A refused request leaves the screen open, so the user can try again.
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Runs after both the error and the response path, so the dialog never stays up.
                mDlgSubmit.dismiss();
            }
        });
    }
}
