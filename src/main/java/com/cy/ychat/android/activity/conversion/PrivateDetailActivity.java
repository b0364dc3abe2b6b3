/*
 * Builds the details screen for a private chat. The friend's name and avatar come from the friend
 * list, or the raw user id is shown when no friend matches. The top and do-not-disturb switches
 * start in their layout state. They are then set from the RongIM conversation queries when those
 * answer. Taps on the switches push the new state through CommonOperation. The screen also opens
 * the chat-record search as a private chat and clears the chat after a confirm dialog.
 */
package com.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * Details of a private chat with "user_id": the friend, top and do-not-disturb switches, search
 * and clear of the chat records.
 */
public class PrivateDetailActivity extends BaseActivity {

    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_detail);
        String userId = getIntent().getStringExtra("user_id");
        ((TextView) findViewById(R.id.tv_title)).setText("聊天详情");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        TextView tvName = findViewById(R.id.tv_name);
        // The raw id stays as the name when no friend in the list has this id.
        tvName.setText(userId);
        // A null list is allowed and leaves the id and the layout's avatar in place.
        List<UserInfo> friends = DataManager.getInstance().getFriendList(this, false, null, true);
        if (friends != null) {
            for (UserInfo info : friends) {
                // Every match is applied; with duplicate ids the last one wins.
                if (userId.equals(info.getUserId())) {
                    tvName.setText(DataManager.showName(info));
                    BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), findViewById(R.id.riv_avatar));
                }
            }
        }

        // Clicks (not check changes) send the switches, so showing the loaded state sends nothing.
        ToggleButton swTop = findViewById(R.id.sw_top);
        ToggleButton swNotif = findViewById(R.id.sw_notif);
        // isChecked is read after the click has already toggled the button, so it gives the new
        // state to send.
        swTop.setOnClickListener(v -> CommonOperation.getInstance()
                .setConversationTop(mActivity, PRIVATE, userId, swTop.isChecked()));
        swNotif.setOnClickListener(v -> CommonOperation.getInstance()
                .setConverstionNotif(mActivity, PRIVATE, userId, swNotif.isChecked()));
        RongIM.getInstance().getConversation(PRIVATE, userId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null conversation leaves the top switch in its layout state.
                if (conversation != null) {
                    swTop.setChecked(conversation.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        RongIM.getInstance().getConversationNotificationStatus(PRIVATE, userId,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                        // Only the do-not-disturb status checks the switch; any other status
                        // unchecks it.
                        swNotif.setChecked(status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });

        findViewById(R.id.tv_search_chat_record).setOnClickListener(v -> startActivity(
                new Intent(mActivity, SearchChatRecordActivity.class).putExtra("id", userId).putExtra("type", 1)));
        findViewById(R.id.tv_clear_chat_record).setOnClickListener(v ->
                CustomDialog.alert(mActivity, "确定要清空聊天记录?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The chat is cleared only after the user confirms in the dialog.
                        CommonOperation.getInstance().clearConversion(PRIVATE, userId);
                        // The toast follows the call right away and does not wait for any result
                        // from it.
                        ToastUtils.showShort(mActivity, "清空成功");
                    }
                }).show());
    }
}
