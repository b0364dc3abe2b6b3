/*
 * Shows another user's card and the actions that fit the relation. onCreate fills name, avatar and
 * the optional inviter from the brief and wires the buttons, then loadInfo fetches full details
 * into mInfo. showInfo uses those details to decide which buttons appear. post sends friend and
 * blacklist requests and reloads the card on success. onActivityResult does the same after
 * AddFriendAccceptActivity reports an acceptance.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.imkit.RongIM;
import okhttp3.Call;

/**
 * Another user's card ("user_info_brief"): message a friend, add a stranger (unless
 * "is_need_show_add" is false), accept a pending request ("msg_id"), or move the user in or out of
 * the blacklist. A group master ("isMaster" "1") also sees who invited the member. Any change
 * returns RESULT_OK.
 */
public class ContactInfoActivity extends BaseActivity {

    /**
     * Request code for AddFriendAccceptActivity, matched in onActivityResult.
     */
    private static final int REQ_ACCEPT = 1;

    /**
     * Comes from the intent and is required; its user id keys every request made here.
     */
    private UserInfoBrief mBrief;
    /**
     * Non-null while a friend request from this user awaits an answer; cleared once it is
     * accepted.
     */
    private String mMsgId;
    private TextView tvPlatformNumber;
    private TextView tvSendMsg;
    private TextView tvAdd;
    private TextView tvAccept;
    private TextView tvBlack;
    /**
     * Null until the first loadInfo response, and replaced on every reload.
     */
    private UserInfo mInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_info);
        mBrief = (UserInfoBrief) getIntent().getSerializableExtra("user_info_brief");
        mMsgId = getIntent().getStringExtra("msg_id");
        ((TextView) findViewById(R.id.tv_name)).setText(mBrief.getShowName());
        BitmapUtils.displayAvatar(this, mBrief.getHeadPortrait(), (ImageView) findViewById(R.id.riv_avatar));
        // The inviter line appears only when the caller passes isMaster "1" and the brief has an
        // inviter name.
        if ("1".equals(getIntent().getStringExtra("isMaster")) && !TextUtils.isEmpty(mBrief.getInviteUser())) {
            TextView tvInvite = (TextView) findViewById(R.id.tv_invite);
            tvInvite.setText("邀请人：" + mBrief.getInviteUser());
            tvInvite.setVisibility(View.VISIBLE);
        }
        tvPlatformNumber = (TextView) findViewById(R.id.tv_platform_number);
        tvSendMsg = (TextView) findViewById(R.id.tv_send_msg);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvAccept = (TextView) findViewById(R.id.tv_accept);
        tvBlack = (TextView) findViewById(R.id.tv_black);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        tvSendMsg.setOnClickListener(v -> {
            // Opens the private chat and closes the card, so back from the chat skips this screen.
            RongIM.getInstance().startPrivateChat(mActivity, mBrief.getUserId(), mBrief.getShowName());
            finish();
        });
        // The text typed in the dialog becomes the verification message sent with the add-friend
        // request.
        tvAdd.setOnClickListener(v -> CustomDialog.inputDialog(mActivity, "好友验证", "请输入验证信息", "", 0, 30,
                (dialog, which) -> post(Consts.ADD_FRIEND_PATH, dialog.getInputEditText().getText().toString(), "已发送好友申请"))
                .show());
        tvAccept.setOnClickListener(v -> startActivityForResult(
                new Intent(mActivity, AddFriendAccceptActivity.class).putExtra("msg_id", mMsgId), REQ_ACCEPT));
        tvBlack.setOnClickListener(v -> {
            // Reads the blacklist flag from the loaded details; removing happens at once, while
            // adding asks for confirmation first.
            if (mInfo.getIsBlack() == 1) {
                post(Consts.REMOVE_BLACK_LIST_PATH, null, "已移出黑名单");
            } else {
                CustomDialog.alert(mActivity, "加入黑名单后，你将不再收到对方的消息", (dialog, which) ->
                        post(Consts.ADD_BLACK_LIST_PATH, null, "已加入黑名单")).show();
            }
        });
        loadInfo();
    }

    private void loadInfo() {
        // The server is asked by the brief's user id; the response replaces mInfo and redraws the
        // buttons.
        HttpUtils.get(mActivity, Consts.GET_FRIEND_INFO_PATH, new HttpUtils.RequestParams("userId", mBrief.getUserId()),
                new HttpUtils.ResultCallback<ResultUserInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultUserInfo result) {
                        // A successful reply with no data is treated like a failure and goes to
                        // handleError.
                        if (result.isSuccessful() && result.getData() != null) {
                            mInfo = result.getData();
                            showInfo();
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void showInfo() {
        // A null platform code leaves the label with nothing after it.
        tvPlatformNumber.setText("耀信号：" + (mInfo.getPlatformCode() == null ? "" : mInfo.getPlatformCode()));
        // Compares the card's user with the signed-in user; your own card hides the friend and
        // blacklist actions.
        boolean isMe = mBrief.getUserId().equals(DataManager.getInstance().getUserId(mActivity));
        boolean isFriend = mInfo.getIsFriend() == 1;
        tvSendMsg.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // Accept shows only for a non-friend with a pending msg id; add shows only for a
        // non-friend without one, and only when "is_need_show_add" is not false. A stranger whose
        // request is pending gets accept; the same stranger opened from a search gets add.
        tvAccept.setVisibility(!isMe && !isFriend && mMsgId != null ? View.VISIBLE : View.GONE);
        tvAdd.setVisibility(!isMe && !isFriend && mMsgId == null
                && getIntent().getBooleanExtra("is_need_show_add", true) ? View.VISIBLE : View.GONE);
        // Everyone but yourself gets the blacklist button, friends included.
        tvBlack.setVisibility(isMe ? View.GONE : View.VISIBLE);
        tvBlack.setText(mInfo.getIsBlack() == 1 ? "移出黑名单" : "加入黑名单");
    }

    /**
     * Friend and blacklist requests all name the other user; a message goes only with ADD_FRIEND.
     */
    private void post(String url, String message, final String doneText) {
        RequestMakeFriend request = new RequestMakeFriend(mActivity);
        request.setFriendId(mBrief.getUserId());
        // Is null for the blacklist paths, so only the add path sends text.
        request.setMessage(message);
        HttpUtils.postJson(url, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, doneText);
                    // Keeps the cached contacts in step when adding made the two friends at once.
                    DataManager.getInstance().getFriendList(mActivity, true, null, false);
                    setResult(RESULT_OK);
                    // Reloads the details so the button visibility and the blacklist label match
                    // the server.
                    loadInfo();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ACCEPT && resultCode == RESULT_OK) {
            // Clearing the msg id hides the accept button on the reload, and the new friend flag
            // then shows send-message.
            mMsgId = null;
            setResult(RESULT_OK);
            loadInfo();
        }
    }
}
