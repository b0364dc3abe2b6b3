/*
 * Shows one conversation as a list of text summaries and sends plain text into it through RongIM.
 * setUri must run before the fragment is shown, since loadMessages and sendText do nothing while
 * the conversation type is null. onResume starts a polling loop: loadMessages fetches the
 * messages, and each success or error posts the next reload REFRESH_INTERVAL later, but only while
 * mShown is true. onPause clears that flag and the pending post. Row taps, long presses and sender
 * taps go to RongIM's conversation behaviour listener when one is registered.
 */
package com.cy.ychat.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.RedPackageOpenMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

/**
 * One conversation: its messages (reloaded every few seconds while shown) and a text input, with
 * an entry that sends a picture from the collections. Taps go to RongIM's behaviour listener.
 */
public class ConversationFragmentEx extends BaseFragment {
    /**
     * Milliseconds between reloads, so the list refreshes every 5 seconds while shown.
     */
    private static final long REFRESH_INTERVAL = 5000;
    /**
     * Request code for the collections screen; a RESULT_OK reply triggers an immediate reload.
     */
    private static final int REQUEST_COLLECTION = 31;

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private boolean mMuted;
    /**
     * The adapter and the click listeners share this list. It is replaced whole on each load, so a
     * row's position is its index here.
     */
    private final List<Message> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;
    private EditText edtMessage;
    private TextView tvSend;
    /**
     * Bound to the main looper, so mRefresh and the list updates run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Gates rescheduling, so a callback that arrives after onPause cannot restart polling.
     */
    private boolean mShown;
    private final Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            loadMessages();
        }
    };

    /** Takes the conversation from rong://<package>/conversation/<type>?targetId=<id>. */
    public void setUri(Uri uri) {
        // The last path segment is upper-cased with Locale.US, then looked up by name, e.g.
        // ".../conversation/group" gives GROUP. A segment naming no ConversationType makes valueOf
        // throw IllegalArgumentException.
        mConversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        mTargetId = uri.getQueryParameter("targetId");
    }

    /** True while the group mutes this user: the text input is off. */
    public void setCanTalk(boolean muted) {
        // This may run before the view exists; applyInputState then skips, and onCreateView
        // applies the state later.
        mMuted = muted;
        applyInputState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_ex, container, false);
        ListView lvMessages = view.findViewById(R.id.lv_messages);
        edtMessage = view.findViewById(R.id.edt_message);
        tvSend = view.findViewById(R.id.tv_send);
        mAdapter = new MessageAdapter();
        lvMessages.setAdapter(mAdapter);
        // The list has no header views, so position indexes mMessages directly.
        lvMessages.setOnItemClickListener((parent, itemView, position, id) -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            if (listener != null) {
                listener.onMessageClick(mActivity, itemView, mMessages.get(position));
            }
        });
        lvMessages.setOnItemLongClickListener((parent, itemView, position, id) -> {
            RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
            // Returning false when no listener is registered leaves the long press unconsumed.
            return listener != null && listener.onMessageLongClick(mActivity, itemView, mMessages.get(position));
        });
        tvSend.setOnClickListener(v -> sendText());
        view.findViewById(R.id.tv_collection).setOnClickListener(v -> startActivityForResult(
                new Intent(mActivity, MyCollectionsActivity.class).putExtra("isFromChat", true)
                        .putExtra("targetId", mTargetId).putExtra("conversationType", mConversationType),
                REQUEST_COLLECTION));
        applyInputState();
        return view;
    }

    private void applyInputState() {
        // The input is null before onCreateView, so state set earlier waits for the view.
        if (edtMessage == null) {
            return;
        }
        edtMessage.setEnabled(!mMuted);
        edtMessage.setHint(mMuted ? "禁言中" : "输入消息");
        tvSend.setEnabled(!mMuted);
    }

    /** The conversation's send listener may still refuse the text; then it stays in the input. */
    private void sendText() {
        final String text = edtMessage.getText().toString().trim();
        // Text that is only whitespace trims to empty and is not sent.
        if (TextUtils.isEmpty(text) || mConversationType == null) {
            return;
        }
        Message message = Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                // The input clears once RongIM has stored the message; onError puts the trimmed
                // text back.
                edtMessage.setText(null);
            }

            @Override
            public void onSuccess(Message message) {
                loadMessages();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // After the fragment detaches, its views and mActivity must not be touched, so the
                // failure is dropped.
                if (isAdded()) {
                    edtMessage.setText(text);
                    ToastUtils.showShort(mActivity, "发送失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COLLECTION && resultCode == Activity.RESULT_OK) {
            loadMessages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mShown = true;
        loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShown = false;
        mHandler.removeCallbacks(mRefresh);
    }

    /** Reloads the list, and again after REFRESH_INTERVAL while the fragment is shown. */
    private void loadMessages() {
        // Clearing the pending post first means a manual load (on resume, after a send or after
        // the collections screen) never leaves two loops running.
        mHandler.removeCallbacks(mRefresh);
        if (mConversationType == null) {
            return;
        }
        RongIMClient.getInstance().getMessages(mConversationType, mTargetId,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Returning without rescheduling ends the loop once the fragment is gone.
                        if (!isAdded()) {
                            return;
                        }
                        mMessages.clear();
                        mMessages.addAll(messages);
                        mAdapter.notifyDataSetChanged();
                        scheduleRefresh();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // An error still reschedules, so polling goes on after a failed fetch.
                        scheduleRefresh();
                    }
                });
    }

    private void scheduleRefresh() {
        mHandler.removeCallbacks(mRefresh);
        if (mShown) {
            mHandler.postDelayed(mRefresh, REFRESH_INTERVAL);
        }
    }

    /** The text a row shows for a message content. */
    static String summary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof RedPackageMessage) {
            RedPackageMessage packet = (RedPackageMessage) content;
            // IsGetDone "1", "2" and "3" add a state label; any other value, null included, adds
            // none, since equals on a literal handles null.
            String state = "1".equals(packet.getIsGetDone()) ? " 已领取" : "2".equals(packet.getIsGetDone())
                    ? " 已退回" : "3".equals(packet.getIsGetDone()) ? " 已领完" : "";
            // A packet with no name shows the default blessing text instead.
            return "[红包] " + (packet.getBribery_Name() == null ? "恭喜发财，大吉大利" : packet.getBribery_Name()) + state;
        } else if (content instanceof RedPackageOpenMessage) {
            RedPackageOpenMessage open = (RedPackageOpenMessage) content;
            return open.getOpenNickName() + " 领取了 " + open.getSendNickName() + " 的红包";
        } else if (content instanceof TransferMessage) {
            String type = ((TransferMessage) content).getTransferType();
            // Transfer type "2" reads as received and "3" as returned; other types show just
            // "[转账]".
            return "[转账]" + ("2".equals(type) ? " 已收款" : "3".equals(type) ? " 已退还" : "");
        } else if (content instanceof ContactMessage) {
            return "[名片] " + ((ContactMessage) content).getName();
        } else if (content instanceof InformationNotificationMessage) {
            return ((InformationNotificationMessage) content).getMessage();
        }
        // Any other content type, and a null content (instanceof is false for null), shows the
        // generic label.
        return "[消息]";
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, since rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.itemlist_conversation_message, parent, false);
            final Message message = mMessages.get(position);
            // A message counts as the user's own only when its sender id equals the current user
            // id; a null sender is never the user's own.
            boolean mine = message.getSenderUserId() != null
                    && message.getSenderUserId().equals(RongIM.getInstance().getCurrentUserId());
            ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
            TextView tvSender = row.findViewById(R.id.tv_sender);
            TextView tvContent = row.findViewById(R.id.tv_content);
            // Falls back to the sender's user id when no display name is set.
            final String name = message.getSenderName() != null ? message.getSenderName() : message.getSenderUserId();
            tvSender.setText(mine ? "我" : name);
            tvContent.setText(summary(message.getContent()));
            tvSender.setOnClickListener(v -> {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) {
                    String portrait = message.getSenderPortrait();
                    // A null portrait is replaced by "" so Uri.parse always gets a string.
                    listener.onUserPortraitClick(mActivity, mConversationType, new UserInfo(message.getSenderUserId(),
                            name, Uri.parse(portrait == null ? "" : portrait)));
                }
            });
            return row;
        }
    }
}
