/*
 * Shows one RongIM conversation, whose type and target come from the launching intent's data URI,
 * inside a ConversationFragmentEx that receives a rebuilt rong URI. For each conversation type it
 * sets up the title bar and installs a send listener. For groups it also loads member and group
 * details. The resulting isCanTalk and isAddFriend flags are later rewritten by EventBus notices,
 * and they are read by the send listener, the portrait tap path and back handling. Message taps
 * arrive through the behaviour listener: red packets fetch a cover and then show an overlay whose
 * open button claims the packet, transfers fetch their status, and contact cards reuse the
 * portrait path. An unread observer keeps a count on the back button.
 */
package com.cy.ychat.android.activity.conversion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.PreviewImagesActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.conversion.redpacket.RedPacketDetailActivity;
import com.cy.ychat.android.activity.conversion.transfer.TransferDetailActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.fragment.ConversationFragmentEx;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.RequestRedpacket;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.ResultGroupSetting;
import com.cy.ychat.android.pojo.ResultRedPacketCover;
import com.cy.ychat.android.pojo.ResultTransferCover;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.rc.message.RedPackageMessage;
import com.cy.ychat.android.rc.message.RedPackageOpenMessage;
import com.cy.ychat.android.rc.message.TransferMessage;
import com.cy.ychat.android.storage.FileCacheHelper;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.cy.ychat.android.view.Rotate3dAnimation;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.contactcard.message.ContactMessage;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Hosts one RongIM conversation (private, group or system) in a fragment and handles red packet,
 * transfer, image, contact card and portrait taps for it. It registers itself as the global
 * conversation behaviour listener, and again on each resume, so the chat in front receives these
 * callbacks.
 */
public class ConversationActivity extends BaseActivity implements RongIM.ConversationBehaviorListener {
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.flyt_content)
    FrameLayout flytContent;
    @BindView(R.id.iv_redp_close)
    ImageView ivRedpClose;
    @BindView(R.id.iv_redp_open)
    ImageView ivRedpOpen;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_alert)
    TextView tvAlert;
    @BindView(R.id.flyt_red_packet)
    FrameLayout flytRedPacket;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.iv_mute)
    ImageView ivMute;
    @BindView(R.id.seeDetailTV)
    TextView seeDetailTV;

    /**
     * Created by enterFragment as init's last step. setCanTalk on it is kept in step with
     * isCanTalk by the notice handler and by back handling.
     */
    private ConversationFragmentEx mFragment;
    /**
     * Parsed from the last path segment of the intent URI, so a path ending in group gives GROUP.
     * It decides the title bar setup, the send listener, the details screen and which claim
     * endpoint is used.
     */
    private Conversation.ConversationType mConversationType;
    /**
     * Taken from the targetId query parameter. It is a user id in private chats and the group id
     * in group chats. It is sent as groupId to the fragment and to the group endpoints.
     */
    String mTargetId;
    private String mTitle;
    /**
     * Id of the red packet tapped last. onMessageClick sets it before the cover request. The claim
     * requests, the detail screens and the see-details link read it later.
     */
    private String mRedPacketId;
    private MaterialDialog mDlgLoading;
    /**
     * The red packet message whose cover was fetched last. sendRedPacketOpenedMsg and
     * updateOpenRedPackageStatus read it, so a claim relies on a cover fetch having happened
     * first.
     */
    private Message currentMessage;
    /**
     * Message ids whose local status updateOpenRedPackageStatus has already handled. Each message
     * is changed at most once per instance of this activity.
     */
    private List<Integer> mHasDealIdList = new ArrayList<>();
    GroupInfo groupInfo;
    /**
     * In the group send listener, true means only red packet and open messages can be sent. It
     * starts as true and is rewritten by group details and by mute notices.
     */
    boolean isCanTalk = true;
    /**
     * Sent to the contact screen as is_need_show_add in group chats. After details load, the owner
     * and admins always have true. Notices can turn it false only for ordinary members.
     */
    boolean isAddFriend = true;
    /**
     * Error text from the last group detail request, or null after a success. While it holds the
     * banned-group text, the group send listener returns null for every message.
     */
    private String error;
    /**
     * Kept in a field so onDestroy can remove this same observer.
     */
    private IUnReadMessageObserver mUnreadObserver;
    /**
     * Reinstalled in onResume. It stays null when init returns early or the conversation type
     * matches none of the three branches.
     */
    private RongIM.OnSendMessageListener mSendListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        // Binding has to come before init, which writes to tvTitle, ivMore and the other bound
        // views.
        ButterKnife.bind(this);
        // Registering turns on the two onEventMainThread handlers. onDestroy unregisters them.
        EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        // The loading dialog is created once here. The cover requests show it and dismiss it.
        mDlgLoading = CustomDialog.loading(this);
        RongIM.setConversationBehaviorListener(this);
        Intent intent = getIntent();
        // Without a data URI nothing more is set up: there is no type, no target, no send
        // listener, no unread observer and no fragment.
        if (intent == null || intent.getData() == null) {
            return;
        }
        mTargetId = intent.getData().getQueryParameter("targetId");
        // Upper-casing with Locale.US makes the enum name match on every device locale; for
        // example, a Turkish locale would otherwise change the letter i. A segment that names no
        // ConversationType makes valueOf throw.
        mConversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(
                Locale.US));
        mTitle = intent.getData().getQueryParameter("title");
        if (Conversation.ConversationType.PRIVATE.equals(mConversationType)) { // 如果是单聊
            tvTitle.setText(mTitle);
            ivMore.setImageResource(R.mipmap.topgrzl_icon);
            // Target "2" gets no details button. The space is kept with INVISIBLE, so the title
            // does not shift. The button's frame holds its word too, so the frame shows or hides.
            if (mTargetId.equals("2")) {
                ((View) ivMore.getParent()).setVisibility(View.INVISIBLE);
            }else{
                ((View) ivMore.getParent()).setVisibility(View.VISIBLE);
            }
            // The private listener returns each outgoing message unchanged and returns false from
            // onSent.
            RongIM.getInstance().setSendMessageListener(mSendListener = new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {

                    return message;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });
        } else if (Conversation.ConversationType.GROUP.equals(mConversationType)) {  // 如果是群聊
            tvTitle.setText(mTitle);
            ivMore.setImageResource(R.mipmap.topgrzl_one_icon);
            // Both loads run with refresh. The group details arrive later, so until they do,
            // isCanTalk keeps its starting value of true.
            updateGroupUserInfo(true);
            updateGroupInfo(true);

            RongIM.getInstance().setSendMessageListener(mSendListener = new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(final Message message) {
                    MessageContent messageContent = message.getContent();
                    // The banned-group check runs first, so in a banned group even red packets get
                    // the toast and null.
                    if ("群被封禁".equals(ConversationActivity.this.error)) {
                        ToastUtils.showShort(mActivity,"群已被封禁");
                    }else{
                        // while isCanTalk is set, only red packet messages may be sent
                        if (!isCanTalk) {
                            // With the flag cleared, every content type is returned unchanged.
                            return message;
                        } else {
                            // RedPackageOpenMessage passes here as well as RedPackageMessage. Any
                            // other content shows the muted toast and reaches the null return.
                            if (messageContent instanceof RedPackageMessage || messageContent instanceof RedPackageOpenMessage) {
                                return message;
                            } else {
                                ToastUtils.showShort(mActivity,"群已被禁言");
                            }
                        }
                    }

                    // Reached only after one of the two toasts, so the message is not returned.
                    return null;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
                    // onSent looks only at text messages. Only content that equals the single
                    // character 查 exactly starts the bill query for this group.
                    MessageContent messageContent = message.getContent();
                    if (messageContent instanceof TextMessage) {
                        String token = DataManager.getInstance().readToken(ConversationActivity.this);
                        if (((TextMessage) messageContent).getContent().equals("查")) {
                            HttpUtils.RequestParams paramsSearch = new HttpUtils.RequestParams();
                            paramsSearch.add("token", token);
                            paramsSearch.add("groupId", mTargetId);
                            // A successful query shows nothing here. Only an unsuccessful result
                            // shows its error text as a toast, and a network error is only
                            // printed.
                            HttpUtils.get(ConversationActivity.this, Consts.GET_SEARCH_HBBILL, paramsSearch,
                                    new HttpUtils.ResultCallback<ResultBase>() {
                                        @Override
                                        public void onError(Call call, Exception e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onResponse(Call call, ResultBase result) {
                                            if (!result.isSuccessful()) {
                                                ToastUtils.showShort(ConversationActivity.this, result.getError());
                                            }
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    });
                        }
                    }
                    return false;
                }
            });
        } else if (Conversation.ConversationType.SYSTEM.equals(mConversationType)) { // 如果是系统消息
            // iv_more has no action for SYSTEM in onViewClicked, so its frame is GONE and no space
            // is kept for it.
            tvTitle.setText(mTitle);
            ((View) ivMore.getParent()).setVisibility(View.GONE);
            RongIM.getInstance().setSendMessageListener(mSendListener = new RongIM.OnSendMessageListener() {
                @Override
                public Message onSend(Message message) {
                    return message;
                }

                @Override
                public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
                    return false;
                }
            });
        }
        // The unread count covers all private, group and system conversations, not only this one.
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM};
        RongIM.getInstance().addUnReadMessageCountChangedObserver(mUnreadObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int count) {
                // Worked cases: 5 shows 返回(5), 99 shows 返回(99), and 100 or more shows 返回(99+).
                // Zero resets the text but leaves the visibility as it was. A negative count takes
                // the 99+ branch.
                if (count == 0) {
                    tvBack.setText("返回");
                } else if (count > 0 && count < 100) {
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setText("返回(" + String.valueOf(count) + ")");
                } else {
                    tvBack.setVisibility(View.VISIBLE);
                    tvBack.setText("返回(99+)");
                }
            }
        }, conversationTypes);
        RongIM.getInstance().enableNewComingMessageIcon(true);//显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);//显示未读消息数目
        // The fragment is added last because its URI is built from mConversationType and
        // mTargetId.
        enterFragment();
    }

    public void onEventMainThread(EventType.InfoMsg infoMsg) {
        // A private chat, or a group chat whose details have not loaded, has no group to apply the
        // notice to; the next load reads the group's flags.
        if (groupInfo == null) {
            return;
        }
        // Notices are matched by substring, and each check is independent, so one notice can
        // trigger more than one branch.
        String message = infoMsg.getInfo();
        // The mute-on notice sets the flag only for ordinary members. This handler never sets the
        // flag to true for the owner or admins, and the details load sets it to false for them.
        if (message.contains("开启群禁言")) {
            if (this.groupInfo.getAmIMaster() != 1 && this.groupInfo.getIsAdmin() != 1) {
                this.isCanTalk = true;
                this.mFragment.setCanTalk(this.isCanTalk);
            }
        }
        // The mute-off notice clears the flag for everyone. For the owner and admins, the fragment
        // is told only when the flag was still true.
        if (message.contains("关闭群禁言")) {
            if (this.groupInfo.getAmIMaster() != 1 && this.groupInfo.getIsAdmin() != 1) {

                this.isCanTalk = false;
                this.mFragment.setCanTalk(this.isCanTalk);
            } else {
                if (this.isCanTalk) {
                    this.isCanTalk = false;
                    this.mFragment.setCanTalk(this.isCanTalk);
                }
            }
        }
        // The allow notice sets isAddFriend for everyone. The forbid notice below clears it only
        // for ordinary members, which matches how updateGroupInfo treats the owner and admins.
        if (message.contains("允许该群添加好友")) {
            this.isAddFriend = true;
        }
        if (message.contains("禁止该群添加好友")) {
            if (this.groupInfo.getAmIMaster() != 1 && this.groupInfo.getIsAdmin() != 1) {
                this.isAddFriend = false;
            }
        }
    }

    /**
     * Each flag on the event reloads its own part, and both parts can reload from one event.
     */
    public void onEventMainThread(EventType.UpdateGroupInfo updateGroupInfo) {
        if (updateGroupInfo.isGroupInfoNeed()) {
            updateGroupInfo(true);
        }
        if (updateGroupInfo.isGroupUserInfoNeed()) {
            updateGroupUserInfo(true);
        }
    }

    /**
     * Coming back to this screen reloads only member info. Group details and the two flags are
     * reloaded only through an UpdateGroupInfo event.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateGroupUserInfo(true);
    }

    /**
     * The load is handed to DataManager with a null callback, so nothing here waits for its result
     * or reads it.
     */
    private void updateGroupUserInfo(boolean isNeedRefresh) {
        DataManager.getInstance().getGroupUserInfo(ConversationActivity.this, mTargetId, isNeedRefresh,
                null);
    }
    /**
     * Fetches group details and updates the title, the member count and both flags. It then
     * refreshes RongIM's group cache and stores the details in a per-user file cache map keyed by
     * group id.
     */
    private void updateGroupInfo(boolean isNeedRefresh) {
        String mUserId = DataManager.getInstance().getUserId(mActivity);
        final String cacheKeyGroupInfo = mUserId + "_group_info";
        final FileCacheHelper fileCacheHelper = FileCacheHelper.get(this);
        // The cached map is read before the request and written back in the callback. A null map
        // means nothing is cached yet, and the callback then creates a new map holding this one
        // group.
        final HashMap<String, GroupInfo> cacheGroupInfoMap = (HashMap<String, GroupInfo>) fileCacheHelper
                .getAsObject(cacheKeyGroupInfo);
        HttpUtils.get(this, Consts.GET_GROUP_DETAIL_PATH, new HttpUtils.RequestParams("groupId", mTargetId),
                new HttpUtils.ResultCallback<ResultGroupInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultGroupInfo result) {
                        // error is cleared on success, so once a later load succeeds, the
                        // banned-group check in the send listener stops blocking.
                        error = result.isSuccessful() ? null : result.getError();
                        if (result.isSuccessful()) {
                            GroupInfo data = result.getData();
                            tvTitle.setText(data.getGroupName());
                            tvCount.setText("(" + data.getMemberQuantity() + ")");
                            groupInfo = data;
                            // The owner or an admin gets isCanTalk false and isAddFriend true
                            // whatever the group's settings say. Everyone else copies the
                            // settings, where 0 gives false and any other value gives true.
                            if (groupInfo.getAmIMaster() == 1 || groupInfo.getIsAdmin() == 1) {
                                isCanTalk = false;
                                isAddFriend = true;
                            } else {
                                if (groupInfo.getIsCanTalk() == 0) {
                                    isCanTalk = false;
                                } else {
                                    isCanTalk = true;
                                }
                                if (groupInfo.getIsAddFriend() == 0) {
                                    isAddFriend = false;
                                } else {
                                    isAddFriend = true;
                                }
                            }
                            Uri uri;
                            // A null portrait is passed to RongIM as a null Uri instead of being
                            // parsed.
                            if (groupInfo.getGroupHeadPortrait() == null) {
                                uri = null;
                            } else {
                                uri = Uri.parse(groupInfo.getGroupHeadPortrait());
                            }

                            // Updates RongIM's cached group name and portrait, so the conversation
                            // views use the server's values.
                            RongIM.getInstance().refreshGroupInfoCache(new Group(groupInfo.getGroupId(), groupInfo
                                    .getGroupName(), uri));
                            if (cacheGroupInfoMap == null) {
                                HashMap<String, GroupInfo> newMap = new HashMap<>();
                                newMap.put(mTargetId, groupInfo);
                                fileCacheHelper.put(cacheKeyGroupInfo, newMap);
                            } else {
                                cacheGroupInfoMap.put(mTargetId, groupInfo);
                                fileCacheHelper.put(cacheKeyGroupInfo, cacheGroupInfoMap);
                            }
                        } else {
                            // Only the banned and not-in-group errors lead to the dialog.
                            // Confirming it clears the local conversation, posts an
                            // UpdateGroupInfo event and returns to the main screen. Any other
                            // error only shows a toast.
                            if (result.getError().equals("群被封禁") || result.getError().equals("您当前不在群组")) {
                                CustomDialog.alert(mActivity, result.getError(), "确定", new MaterialDialog
                                        .SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        CommonOperation.getInstance().clearConversion(Conversation.ConversationType
                                                .GROUP, mTargetId);
                                        EventBus.getDefault().post(new EventType.UpdateGroupInfo(true, false, false));
                                        Intent intent = new Intent(mActivity, MainActivity.class);
                                        startActivity(intent);
                                        // finish is called after MainActivity starts, so this chat
                                        // does not stay on the back stack.
                                        finish();
                                    }
                                })
                                        .show();
                            }else{
                                ToastUtils.showShort(getApplicationContext(),result.getError());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The mute icon follows the do-not-disturb state each time the screen resumes. Errors leave
     * the icon as it was. A chat closed above this one held the global listeners, so they are
     * taken back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RongIM.setConversationBehaviorListener(this);
        // Reinstalling the listener built in init brings back this chat's send rules, which read
        // this instance's flags and error text.
        RongIM.getInstance().setSendMessageListener(mSendListener);
        RongIM.getInstance().getConversationNotificationStatus(mConversationType, mTargetId, new
                RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(final Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            ivMute.setVisibility(View.VISIBLE);
                        } else {
                            ivMute.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The observer is an inner class that holds this activity, so it is removed when the
        // activity is destroyed.
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(mUnreadObserver);
    }

    public void enterFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mFragment = new ConversationFragmentEx();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        mFragment.setUri(uri);
        Bundle bundle = new Bundle();
        // groupId is set to the target for every conversation type, so a private chat passes the
        // user id under this key.
        bundle.putString("groupId", mTargetId);
        mFragment.setArguments(bundle);
        transaction.add(R.id.flyt_content, mFragment);
        // commitAllowingStateLoss lets the add go through even if state has already been saved.
        // The cost is that the add is not kept in saved state if that happens.
        transaction.commitAllowingStateLoss();
    }

    @OnClick({R.id.llyt_back, R.id.iv_more, R.id.iv_redp_close, R.id.iv_redp_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                onBackPressed();
                break;
            // A private chat opens the user's details and a group chat opens the group's details.
            // SYSTEM falls through both checks and does nothing.
            case R.id.iv_more: {
                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    Intent intent = new Intent(this, PrivateDetailActivity.class);
                    intent.putExtra("user_id", mTargetId);
                    startActivity(intent);
                } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
                    Intent intent = new Intent(this, GroupDetailActivity.class);
                    intent.putExtra("group_id", mTargetId);
                    startActivity(intent);
                }
            }
            break;
            // Closing the overlay also stops any spin and enables the open button again.
            case R.id.iv_redp_close:
                openAnimation(false);
                flytRedPacket.setVisibility(View.INVISIBLE);
                break;
            case R.id.iv_redp_open:
                // Every type other than private, system included, uses the group claim endpoint.
                if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
                    openSinagleRedpacket();
                } else {
                    openGroupRedpacket();
                }
                break;
        }
    }

    /**
     * true disables the open button and spins it around its vertical centre line until told to
     * stop. false enables it again and clears the animation. Both claim requests call false in
     * onFinish, so the spin lasts until the claim request finishes.
     */
    private void openAnimation(boolean isOpen) {
        if (isOpen) {
            ivRedpOpen.setEnabled(false);
            // The centre comes from the laid-out size. For example, a view 200 wide and 120 high
            // rotates about (100, 60).
            float centerX = ivRedpOpen.getWidth() / 2.0f;
            float centerY = ivRedpOpen.getHeight() / 2.0f;
            Rotate3dAnimation animation = new Rotate3dAnimation(0, 180, centerX, centerY, 0f,
                    Rotate3dAnimation.ROTATE_Y_AXIS, true);
            animation.setDuration(500);
            // Each 500 ms turn repeats until clearAnimation runs in the false branch.
            animation.setRepeatCount(Animation.INFINITE);
            ivRedpOpen.startAnimation(animation);
        } else {
            ivRedpOpen.setEnabled(true);
            ivRedpOpen.clearAnimation();
        }
    }

    /**
     * Loads the cover for mRedPacketId, which the caller has to set first. Depending on the result
     * it shows a toast, opens the detail screen, or fills in and shows the overlay. When the
     * server's state differs, the message's isGetDone is written back through
     * CommonOperation.updateMessage.
     */
    private void getRedpacketCover(final Message message, final RedPackageMessage redPackageMessage) {
        // Remembered for the claim path, which updates this message's status.
        currentMessage = message;
        mDlgLoading.show();
        HttpUtils.RequestParams params = new HttpUtils.RequestParams("redEnvelopeId", mRedPacketId);
        HttpUtils.get(mActivity, Consts.GET_RP_COVER_PATH, params,
                new HttpUtils.ResultCallback<ResultRedPacketCover>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultRedPacketCover result) {
                        if (result.isSuccessful()) {
                            // Status 2 shows a toast, sets the message to 2 if it is not 2
                            // already, and stops. Status 1 changes a stored 0 or 3 into 1 and
                            // opens details. Status 0 with isGrab 1 sets 3 and opens details.
                            // Status 0 otherwise falls through into default, as any other status
                            // does, and goes on to the type switch and the overlay.
                            switch (result.getData().getStatus()) {
                                case 2:
                                    ToastUtils.showShort(mActivity, "红包已退回");
                                    if (!redPackageMessage.getIsGetDone().equals("2")) {
                                        redPackageMessage.setIsGetDone("2");
                                        CommonOperation.getInstance().updateMessage(message);
                                    }
                                    return;
                                case 1:
                                    if (redPackageMessage.getIsGetDone().equals("0") || redPackageMessage
                                            .getIsGetDone().equals("3")) {
                                        redPackageMessage.setIsGetDone("1");
                                        CommonOperation.getInstance().updateMessage(message);
                                    }

                                    Intent intentHb = new Intent(mActivity, RedPacketDetailActivity.class);
                                    intentHb.putExtra("rp_id", mRedPacketId);
                                    startActivity(intentHb);
                                    return;
                                case 0:
                                    if (result.getData().getIsGrab() == 1) {
                                        redPackageMessage.setIsGetDone("3");
                                        CommonOperation.getInstance().updateMessage(message);
                                        Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                                        intent.putExtra("rp_id", mRedPacketId);
                                        startActivity(intent);
                                        return;
                                    }

                                default:
                                    break;
                            }
                            // Type 1 sends its own sender straight to details, and others see the
                            // single packet text. Type 10 ends with the ordinary packet text. Type
                            // 11 shows the random packet text. Types 10 and 11 show the
                            // see-details link only to their sender. Any other type keeps whatever
                            // alert text and link state the previous cover left.
                            String userId = RongIM.getInstance().getCurrentUserId();
                            switch (result.getData().getRedEnvelopeType()) {
                                case 1:
                                    if (result.getData().getUserId().equals(userId)) {
                                        Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                                        intent.putExtra("rp_id", mRedPacketId);
                                        startActivity(intent);
                                        return;
                                    }
                                    tvAlert.setText("发给你一个红包");
                                    seeDetailTV.setVisibility(View.GONE);
                                    break;
                                case 10:
                                    if (result.getData().getUserId().equals(userId)) {
                                        seeDetailTV.setVisibility(View.VISIBLE);
                                        // The listener is set again on each cover. It reads
                                        // mRedPacketId when clicked, so it opens the packet from
                                        // the latest tap.
                                        seeDetailTV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(mActivity, RedPacketDetailActivity
                                                        .class);
                                                intent.putExtra("rp_id", mRedPacketId);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        seeDetailTV.setVisibility(View.GONE);
                                    }
                                    if (result.getData().getRedEnvelopeType() == 1) {
                                        tvAlert.setText("发给你一个红包");
                                    } else {
                                        tvAlert.setText("发了一个普通红包");
                                    }
                                    break;
                                case 11:
                                    tvAlert.setText("发了一个拼手气红包");
                                    if (result.getData().getUserId().equals(userId)) {
                                        seeDetailTV.setVisibility(View.VISIBLE);
                                        seeDetailTV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(mActivity, RedPacketDetailActivity
                                                        .class);
                                                intent.putExtra("rp_id", mRedPacketId);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        seeDetailTV.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                            BitmapUtils.displayAvatar(mActivity, result.getData().getHeadPortrait(), rivAvatar);
                            String mNickname;
                            // TextUtils.isEmpty covers both null and empty, so either one falls
                            // back to the nickname.
                            if (TextUtils.isEmpty(result.getData().getNoteName())) {
                                mNickname = result.getData().getNickName();
                            } else {
                                mNickname = result.getData().getNoteName();
                            }
                            tvNickname.setText(mNickname);
                            flytRedPacket.setVisibility(View.VISIBLE);
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The dialog is dismissed in onFinish rather than in the response or error
                        // handler.
                        mDlgLoading.dismiss();
                    }
                });
    }

    /**
     * Claims a packet in a private chat. It starts the spin, posts the packet id, and on success
     * sends the open notice, opens details and hides the overlay. A failure goes to the shared
     * error handler. onFinish stops the spin.
     */
    private void openSinagleRedpacket() {
        openAnimation(true);
        RequestRedpacket requestRedpacket = new RequestRedpacket(this);
        requestRedpacket.setRedEnvelopeId(mRedPacketId);
        HttpUtils.postJson(Consts.GET_SINGLE_RP_PATH, requestRedpacket, new HttpUtils.ResultCallback<ResultRedPacketCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultRedPacketCover result) {
                if (result.isSuccessful()) {
                    // A receiveStatus of 0 sends isDeal 1, and any other value sends 3. These are
                    // the two values that updateOpenRedPackageStatus acts on.
                    int isDeal = 3;
                    if (result.getData().getReceiveStatus() == 0) {
                        isDeal = 1;
                    }

                    sendRedPacketOpenedMsg(mRedPacketId, result.getData().getUserId(), result.getData()
                            .getNickName(), isDeal);

                    Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                    intent.putExtra("rp_id", mRedPacketId);
                    startActivity(intent);

                    flytRedPacket.setVisibility(View.INVISIBLE);
                } else {
                    ResultBase.handleError(mActivity, result);
                }
            }

            @Override
            public void onFinish() {
                openAnimation(false);
            }
        });
    }

    /**
     * Same flow as the private claim, but against the group endpoint and with two extra failure
     * codes.
     */
    private void openGroupRedpacket() {
        openAnimation(true);
        RequestRedpacket requestRedpacket = new RequestRedpacket(this);
        requestRedpacket.setRedEnvelopeId(mRedPacketId);
        HttpUtils.postJson(Consts.GET_GROUP_RP_PATH, requestRedpacket, new HttpUtils.ResultCallback<ResultRedPacketCover>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultRedPacketCover result) {
                if (result.isSuccessful()) {
                    int isDeal = 3;
                    if (result.getData().getReceiveStatus() == 0) {
                        isDeal = 1;
                    }

                    sendRedPacketOpenedMsg(mRedPacketId, result.getData().getUserId(), result.getData()
                            .getNickName(), isDeal);

                    Intent intent = new Intent(mActivity, RedPacketDetailActivity.class);
                    intent.putExtra("rp_id", mRedPacketId);
                    startActivity(intent);

                    flytRedPacket.setVisibility(View.INVISIBLE);
                } else {


                    // Failure code 3 only shows the error text. Code 4 shows it and also opens the
                    // verification screen with type 0. Every other failure goes to the shared
                    // error handler.
                    if (result.getIsSuccessful() == 3) {
                        ToastUtils.showShort(getApplicationContext(), result.getError());
                    } else if (result.getIsSuccessful() == 4) {
                        ToastUtils.showShort(getApplicationContext(), result.getError());
                        Intent intentFriendAuthentication = new Intent(ConversationActivity.this,
                                AuthenticationViewActivity.class);
                        intentFriendAuthentication.putExtra("type", 0);
                        intentFriendAuthentication.putExtra("title", "实名认证");

                        startActivity(intentFriendAuthentication);
                    } else {

                        ResultBase.handleError(mActivity, result);
                    }


                }
            }

            @Override
            public void onFinish() {
                openAnimation(false);
            }
        });
    }

    /**
     * Builds an open notice holding the user id and nickname from the claim result, the current
     * user's id and nickname, the packet id and isDeal. It updates the tapped message first and
     * then sends the notice only to that user id.
     */
    private void sendRedPacketOpenedMsg(final String redPacketId, String userId, String nickname, int isDeal) {
        RedPackageOpenMessage mOpenMsg = RedPackageOpenMessage.obtain(
                userId, nickname, RongIM.getInstance()
                        .getCurrentUserId(),
                DataManager.getInstance().getUserInfo(this, false,
                        null).getNickName(),
                redPacketId, String.valueOf(isDeal));
        // The Message wrapper is used only to hand its content to sendDirectionalMessage. The type
        // and target are passed to it again separately.
        final Message message = Message.obtain(mTargetId, mConversationType, mOpenMsg);
        // currentMessage has to be the packet whose cover opened the overlay, because its status
        // is the one that gets updated.
        updateOpenRedPackageStatus(currentMessage.getMessageId(), mConversationType, mTargetId,
                mOpenMsg);
        String[] user = {userId};
        // Only the users in the array receive the notice. The two empty strings fill the push
        // content and push data arguments.
        RongIM.getInstance().sendDirectionalMessage(mConversationType, mTargetId, message.getContent(), user, "", "",
                new IRongCallback.ISendMessageCallback() {

                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onSuccess(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        // Send failures are only logged. The local status set just above stays as
                        // it is.
                        Log.e("SendMessageError", errorCode.getMessage());
                    }
                });

    }

    /**
     * Applies the notice's isGetDone to the tapped message at most once per message id. When the
     * packet ids match, 1 or 3 replaces a stored 0, and any other stored value is kept. Example:
     * message 7 stored as 0 gets a notice of 3, becomes 3, and 7 is recorded, so a later claim on
     * message 7 changes nothing. The id is recorded even when the packet ids differ.
     */
    private void updateOpenRedPackageStatus(int messageId, Conversation.ConversationType conversationType, String
            targetId, RedPackageOpenMessage receivedOpenMsg) {
        // The cast needs currentMessage to hold a RedPackageMessage, which is true when
        // getRedpacketCover set it.
        RedPackageMessage msg = (RedPackageMessage) currentMessage.getContent();
        if (receivedOpenMsg.getIsGetDone().equals("1") && !mHasDealIdList.contains(messageId)) { // 收到的为领取到的红包
            mHasDealIdList.add(messageId);
            if (msg.getBribery_ID().equals(receivedOpenMsg.getPacketId())) {
                if (msg.getIsGetDone().equals("0")) {
                    msg.setIsGetDone("1");
                    CommonOperation.getInstance().updateMessage(currentMessage);
                }
            }
        } else if (receivedOpenMsg.getIsGetDone().equals("3") && !mHasDealIdList.contains(messageId)) { // 收到的为被拆
            mHasDealIdList.add(messageId);
            if (msg.getBribery_ID().equals(receivedOpenMsg.getPacketId())) {
                if (msg.getIsGetDone().equals("0")) {
                    msg.setIsGetDone("3");
                    CommonOperation.getInstance().updateMessage(currentMessage);
                }
            }
        }


    }

    /**
     * Fetches a transfer's state by its trading id and may update the message's transferType. Like
     * the red packet cover, it shows the loading dialog until onFinish.
     */
    private void getTransferCover(final Message message, final TransferMessage msg) {
        mDlgLoading.show();
        HttpUtils.RequestParams params = new HttpUtils.RequestParams("tradingId", msg.getTransferId());
        HttpUtils.get(mActivity, Consts.GET_TRANSFER_COVER_PATH, params,
                new HttpUtils.ResultCallback<ResultTransferCover>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "当前网络不佳");
                    }

                    @Override
                    public void onResponse(Call call, ResultTransferCover result) {
                        if (result.isSuccessful()) {
                            // Status 99 shows a toast and changes type 1 into 3. Status 2 changes
                            // 1 into 2 and, having no break, continues into case 1. Case 1 opens
                            // details with the cover, the message content and the target id.
                            // Status 0 only shows a toast, and any other status does nothing.
                            switch (result.getData().getStatus()) {
                                case 99:
                                    ToastUtils.showShort(mActivity, "因超时未收已被退还");
                                    if (msg.getTransferType().equals("1")) {
                                        msg.setTransferType("3");
                                        CommonOperation.getInstance().updateMessage(message);
                                    }
                                    break;
                                case 2:
                                    if (msg.getTransferType().equals("1")) {
                                        msg.setTransferType("2");
                                        CommonOperation.getInstance().updateMessage(message);
                                    }
                                case 1:
                                    Intent intent = new Intent(mActivity, TransferDetailActivity.class);
                                    intent.putExtra("transfer_info", result.getData());
                                    intent.putExtra("message_info", msg);
                                    intent.putExtra("to_user_id", mTargetId);
                                    startActivity(intent);
                                    break;
                                case 0:
                                    ToastUtils.showShort(mActivity, "转账未付款");
                                    break;
                            }
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        mDlgLoading.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the overlay is visible, back only hides it and the chat stays open. Unlike the
        // close button, this does not call openAnimation.
        if (flytRedPacket.getVisibility() == View.VISIBLE) {
            flytRedPacket.setVisibility(View.INVISIBLE);
        } else {
            if (isCanTalk) {
                mFragment.setCanTalk(false);
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onUserPortraitClick(final Context context, Conversation.ConversationType conversationType,
                                       final UserInfo userInfo) {
        // Opens the contact screen for a portrait. Outside group chats it opens at once. In a
        // group chat it first needs loaded group details and a fresh settings fetch, which decide
        // the invite info, the isMaster extra and whether adding friends is allowed. Every path
        // returns true.
        final Intent intent = new Intent(context, ContactInfoActivity.class);
        UserInfoBrief userInfoBrief = new UserInfoBrief();
        userInfoBrief.setUserId(userInfo.getUserId());
        userInfoBrief.setShowName(userInfo.getName());
        userInfoBrief.setHeadPortrait(userInfo.getPortraitUri().toString());
        // conversationType, as passed in, decides whether the group id is attached. The branch
        // below uses this activity's own type, which contact cards also pass.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
           userInfoBrief.setGroupId(mTargetId);
        }
        if (Conversation.ConversationType.GROUP.equals(mConversationType)) {
            // Without loaded details there is no member list to search, so the tap only shows a
            // toast.
            if (groupInfo == null) {
                ToastUtils.showShort(mActivity, "群信息加载中");
                return true;
            }
            HttpUtils.get(mActivity, Consts.GET_GROUP_SETTING_PATH, new HttpUtils.RequestParams("groupId",
                    mTargetId), new HttpUtils.ResultCallback<ResultGroupSetting>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (!isFinishing()){
                        ToastUtils.showShort(mActivity,"当前网络不佳");
                    }
                }

                @Override
                public void onResponse(Call call, ResultGroupSetting result) {
                    // This user's isAdmin and isMaster come from the member list. If this user is
                    // not listed, both stay 0.
                    String userId = DataManager.getInstance().getUserId(mActivity);
                    int isAdmin = 0;
                    int isMaster=0;
                    for (int i = 0; i < groupInfo.getMembers().size(); i++) {
                        if (userId.equals(groupInfo.getMembers().get(i).getUserId())) {
                            isAdmin = groupInfo.getMembers().get(i).getIsAdmin();
                            isMaster=groupInfo.getMembers().get(i).getAmIMaster();
                        }
                    }
                    // The tapped user's inviter data and the isMaster extra are set only if that
                    // user is found in the member list.
                    for (int i = 0; i < groupInfo.getMembers().size(); i++) {
                        if (userInfo.getUserId().equals(groupInfo.getMembers().get(i).getUserId())) {
                            userInfoBrief.setInviteUser(groupInfo.getMembers().get(i)
                                    .getInviteUser());
                            // The extra is 1 only when this user is the owner and not an admin. An
                            // owner also marked as admin gets 0.
                            if (isMaster==1){
                                if(isAdmin==1){
                                    intent.putExtra("isMaster","0");
                                }else{
                                    intent.putExtra("isMaster","1");
                                }
                            }else{
                                intent.putExtra("isMaster","0");
                            }
                            userInfoBrief.setInviteUserId(groupInfo.getMembers().get(i).getInviteUserId());
                        }
                    }
                    intent.putExtra("user_info_brief", userInfoBrief);
                    // For ids 1 and 2, this false is replaced by isAddFriend whenever the allowed
                    // branch below runs.
                    if ("1".equals(userInfoBrief.getUserId()) || "2".equals(userInfoBrief.getUserId()))
                        intent.putExtra("is_need_show_add", false);

                    // Adding is allowed if the fresh settings allow it or this user is the owner
                    // or an admin. Otherwise a dialog explains the rule and the contact screen is
                    // not opened.
                    if (result.getData().getIsAddFriend() == 1 || isMaster==1 || isAdmin == 1) {
                        intent.putExtra("is_need_show_add", isAddFriend);
                        // isFinishing keeps the screen or dialog from starting if this activity
                        // began closing while the request was running.
                        if (!isFinishing())
                            context.startActivity(intent);
                    } else {
                        if (!isFinishing())
                            CustomDialog.alert(mActivity,
                                    "群主或管理员已启用\"禁止群成员相互添加好友\"，群成员不能添加好友。", "确定", null).show();
                    }
                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            intent.putExtra("user_info_brief", userInfoBrief);
            if ("1".equals(userInfoBrief.getUserId()) || "2".equals(userInfoBrief.getUserId()))
                intent.putExtra("is_need_show_add", false);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * Returns false, so this listener does not claim long presses on portraits.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType,
                                           UserInfo userInfo) {
        return false;
    }

    /**
     * Image and red packet taps return true. Transfer and contact card taps start their own work
     * but still return false, as do open notices, which get no handling, and every other type.
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof ImageMessage) {
            Intent intent = new Intent(context, PreviewImagesActivity.class);
            intent.putExtra("message", message);
            context.startActivity(intent);
            return true;
        } else if (message.getContent() instanceof RedPackageMessage) {
            RedPackageMessage msg = (RedPackageMessage) message.getContent();
            // The id is stored before the cover fetch, because the fetch and the later claim read
            // the field and not msg.
            mRedPacketId = msg.getBribery_ID();
            getRedpacketCover(message, msg);
            return true;
        } else if (message.getContent() instanceof RedPackageOpenMessage) {

        } else if (message.getContent() instanceof TransferMessage) {
            getTransferCover(message, (TransferMessage) message.getContent());
        } else if (message.getContent() instanceof ContactMessage) {
            ContactMessage contactCardMessage = (ContactMessage) message.getContent();
            UserInfo userInfo = new UserInfo(contactCardMessage.getId(), contactCardMessage.getName(), Uri.parse
                    (contactCardMessage.getImgUrl()));
            // A contact card reuses the portrait path, so group rules apply in group chats.
            onUserPortraitClick(context, mConversationType, userInfo);
        }
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }
}
