/*
 * Shows the settings screen of one group chat: a grid of members with add and remove cells, plus
 * the group name, number, notice, the user's nickname in the group, and switches for pinning,
 * do-not-disturb, friend-adding between members and muting. init takes the group id from the
 * intent and attaches GroupMembersAdapter to the shared member list. setGroupInfoView then loads
 * the group through DataManager and fills the views and adapter by the user's role: master, admin
 * or member. Screens opened with request code 1, by the adapter or by onViewClicked, lead to a
 * reload from the server when they return RESULT_OK. mShowingGroup keeps switch changes made by
 * code from being posted back to the server.
 */
package com.cy.ychat.android.activity.conversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.activity.MainActivity;
import com.cy.ychat.android.activity.account.ContactInfoActivity;
import com.cy.ychat.android.activity.account.EditNameActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.SelectFriendActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.common.EventType;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ModifyGroupReq;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.SortModelUser;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.rc.CommonOperation;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.cy.ychat.android.view.GridViewForScrollView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GroupDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the group id; init reads it once and every
     * request and conversation call uses that value.
     */
    public static final String GROUP_ID = "group_id";

    @BindView(R.id.llyt_back) LinearLayout llytBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.gv_members) GridViewForScrollView gvMembers;
    @BindView(R.id.tv_group_name) TextView tvGroupName;
    @BindView(R.id.tv_group_number) TextView tvGroupNumber;
    @BindView(R.id.flyt_group_name) FrameLayout flytGroupName;
    @BindView(R.id.flyt_group_code) FrameLayout flytGroupCode;
    @BindView(R.id.tv_group_notice) TextView tvGroupNotice;
    @BindView(R.id.iv_notice) ImageView ivNotice;
    @BindView(R.id.flyt_group_notice) FrameLayout flytGroupNotice;
    @BindView(R.id.flyt_group_manage) FrameLayout flytGroupManage;
    @BindView(R.id.tv_my_group_nick_name) TextView tvMyGroupNickName;
    @BindView(R.id.flyt_my_group_nick_name) FrameLayout flytMyGroupNickName;
    @BindView(R.id.sw_notif) ToggleButton swNotif;
    @BindView(R.id.flyt_notif) FrameLayout flytNotif;
    @BindView(R.id.sw_top) ToggleButton swTop;
    @BindView(R.id.flyt_top) FrameLayout flytTop;
    @BindView(R.id.flyt_search_chat_record) FrameLayout flytSearchChatRecord;
    @BindView(R.id.flyt_clear_chat_record) FrameLayout flytClearChatRecord;
    @BindView(R.id.flyt_complain) FrameLayout flytComplain;
    @BindView(R.id.tv_quite) TextView tvQuite;
    @BindView(R.id.sw_can_add_friend) ToggleButton swCanAddFriend;
    @BindView(R.id.sw_stop_send) ToggleButton swStopSend;
    @BindView(R.id.flyt_can_add_friend) FrameLayout flytCanAddFriend;
    @BindView(R.id.flyt_stop_send) FrameLayout flytStopSend;
    @BindView(R.id.tv_dissolution) TextView tvDissolution;
    @BindView(R.id.tv_ckqcy)
    TextView tv_ckqcy;

    /**
     * Loading dialog created once in init and shown only while leaveGroup's request runs; that
     * request's onFinish dismisses it.
     */
    private MaterialDialog mDlgSubmit;

    private String mGroupId;
    /**
     * Stays null until the first successful load; later loads replace it, and the click handlers
     * read roles and names from whichever copy is current.
     */
    private GroupInfo mGroupInfo;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place;
     * notifyDataSetChanged then shows the new members.
     */
    private List<UserInfo> mDataList = new ArrayList<>();
    private GroupMembersAdapter mAdapter;
    private String groupHeadPortrait;
    /** True while a load sets the switches, so their listeners do not post MODIFY_GROUP. */
    private boolean mShowingGroup;
    /**
     * ButterKnife.bind has to follow setContentView so the views exist, and init has to follow
     * bind because it uses the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // Loading dialog with the text shown while a request is processed.
        mDlgSubmit = CustomDialog.loading(this, "处理中...");

        mGroupId = getIntent().getStringExtra(GROUP_ID);

        // The adapter starts with an empty list and with master and admin off, so until the first
        // load it shows a single add cell.
        mAdapter = new GroupMembersAdapter(mActivity, mGroupId, mDataList);
        gvMembers.setAdapter(mAdapter);

        // true is passed as isGetFromHttp, asking DataManager to fetch the group from the server
        // rather than settle for a stored copy.
        setGroupInfoView(true);

        // Reads the pin state from the Rong client. A null conversation leaves the switch
        // unchecked, and errors are ignored, so the switch keeps its default.
        RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null)
                    return;
                swTop.setChecked(conversation.isTop());
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }
        });

        // Each later change of the pin switch is passed to CommonOperation.setConversationTop with
        // the new checked state.
        swTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonOperation.getInstance().setConversationTop(mActivity, Conversation.ConversationType.GROUP, mGroupId, isChecked);
            }
        });

        // Only DO_NOT_DISTURB checks the switch; any other status unchecks it.
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, mGroupId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    swNotif.setChecked(true);
                } else {
                    swNotif.setChecked(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        // Each later change of the do-not-disturb switch is passed to setConverstionNotif with the
        // new state.
        swNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommonOperation.getInstance().setConverstionNotif(mActivity, Conversation.ConversationType.GROUP, mGroupId, isChecked);
            }
        });

        // Only a change by the user posts the two settings. Whenever the user is neither master
        // nor admin, the adapter's friend-adding flag is also reset from the loaded group, not
        // from the switch.
        swCanAddFriend.setOnCheckedChangeListener((compoundButton, b) -> {
            if (!mShowingGroup) changeGroup(compoundButton);
            if (mGroupInfo.getAmIMaster() != 1 && mGroupInfo.getIsAdmin() != 1) mAdapter.setIsCanAddFriend(mGroupInfo.getIsAddFriend());
        });

        swStopSend.setOnCheckedChangeListener((compoundButton, b) -> { if (!mShowingGroup) changeGroup(compoundButton); });


        // mDataList is declared as a List, and putExtra has no List overload, so the members are
        // copied into an ArrayList, which is Serializable, before being sent.
        tv_ckqcy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //到群成员详情页面
                ArrayList<UserInfo> userInfoList=new ArrayList<>();
                for(UserInfo userInfo:mDataList){
                    userInfoList.add(userInfo);
                }
                Intent intent = new Intent(mActivity, GroupMemberDetailActivity.class);
                intent.putExtra("group_id", mGroupId);
                intent.putExtra("members_list", userInfoList);
                startActivity(intent);
            }
        });

    }



    /**
     * Sends both switches together, whichever one moved. For example, with stop-send checked and
     * can-add-friend unchecked, the request carries isCanTalk=1 and isAddFriend=0, plus the group
     * id and the stored token.
     */
    private void changeGroup(final CompoundButton toggled) {
        int isCanTalk = (swStopSend.isChecked() ? 1 : 0);
        int isAddFriend = (swCanAddFriend.isChecked() ? 1 : 0);
        String token = DataManager.getInstance().readToken(mActivity);
        ModifyGroupReq modifyGroupReq = new ModifyGroupReq(isCanTalk, isAddFriend, mGroupId, token);
        HttpUtils.postJson(Consts.MODIFY_GROUP, modifyGroupReq, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
                // The reverting toggle runs with mShowingGroup raised, so the listener does not
                // post the old value back to the server.
                mShowingGroup = true;
                toggled.toggle();
                mShowingGroup = false;
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                // A refused change is shown, and the switch goes back to the setting the server
                // kept.
                if (!response.isSuccessful()) {
                    ResultBase.handleError(mActivity, response);
                    mShowingGroup = true;
                    toggled.toggle();
                    mShowingGroup = false;
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads the group through DataManager, with isGetFromHttp deciding whether a server fetch is
     * asked for, and fills the screen. Called from init and from onActivityResult.
     */
    private void setGroupInfoView(boolean isGetFromHttp) {
        DataManager.getInstance().getGroupInfo(mActivity, mGroupId, isGetFromHttp, new DataManager.OnGetInfoCallBack<GroupInfo>() {
            @Override
            public void onResponse(GroupInfo response) {
                // Hidden first on every load; the master branch below is the only place that shows
                // it again.
                tvDissolution.setVisibility(View.GONE);
                mGroupInfo = response;
                // The count comes from the server's member quantity, not from the list size; for
                // example, 23 gives 聊天信息(23).
                tvTitle.setText("聊天信息(" + mGroupInfo.getMemberQuantity() + ")");

                // Clearing before addAll stops members from a previous load from staying in the
                // grid.
                mDataList.clear();
                mDataList.addAll(mGroupInfo.getMembers());

                // A group of 15 or more listed members shows the link to the full member screen; a
                // group of 14 hides it.
                int i=mGroupInfo.getMembers().size();
                if(i>=15){
                    tv_ckqcy.setVisibility(View.VISIBLE);
                }else{
                    tv_ckqcy.setVisibility(View.GONE);
                }

                // Both master and admin get setIsMaster(true), which adds the remove cell, and
                // friend-adding set to 1. An admin is also marked with setIsAdmin(true), which
                // narrows the remove list and the profile rights in the adapter. A plain member
                // takes the group's isAddFriend value.
                if (mGroupInfo.getAmIMaster() == 1) {
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsCanAddFriend(1);
                } else if (mGroupInfo.getIsAdmin() == 1) {
                    mAdapter.setIsMaster(true);
                    mAdapter.setIsAdmin(true);
                    mAdapter.setIsCanAddFriend(1);
                } else {
                    mAdapter.setIsMaster(false);
                    mAdapter.setIsCanAddFriend(mGroupInfo.getIsAddFriend());
                }
                mAdapter.notifyDataSetChanged();
                groupHeadPortrait = response.getGroupHeadPortrait();
                // Only master or admin see the notice here and have the switches set; the switch
                // rows are hidden in this branch, and the deeper check shows the manage row and
                // the dissolve button only to the master.
                if (mGroupInfo.getAmIMaster() == 1 || mGroupInfo.getIsAdmin() == 1) {
                    ivNotice.setVisibility(View.VISIBLE);
                    tvGroupNotice.setVisibility(View.VISIBLE);
                    if (mGroupInfo.getAmIMaster() == 1) {
                        flytGroupManage.setVisibility(View.VISIBLE);
                        tvDissolution.setVisibility(View.VISIBLE);
                    } else {
                        flytGroupManage.setVisibility(View.GONE);
                        tvDissolution.setVisibility(View.GONE);
                    }
                    flytCanAddFriend.setVisibility(View.GONE);
                    flytStopSend.setVisibility(View.GONE);
                    // Raised around the two setChecked calls so their listeners update the adapter
                    // without calling changeGroup.
                    mShowingGroup = true;
                    swCanAddFriend.setChecked(mGroupInfo.getIsAddFriend() == 1);
                    swStopSend.setChecked(mGroupInfo.getIsCanTalk() == 1);
                    mShowingGroup = false;
                    if (!TextUtils.isEmpty((mGroupInfo.getGroupNotice()))) {
                        tvGroupNotice.setText(mGroupInfo.getGroupNotice());
                    } else {
                        tvGroupNotice.setText("未设置");
                    }
                }
                // the displayed group number is the group id offset by 10000
                Integer number = Integer.parseInt(mGroupInfo.getGroupId()) + 10000;
                tvGroupName.setText(mGroupInfo.getGroupName());
                // For example, group id "25" is shown as 群号[10025]. parseInt accepts only a
                // decimal id and throws on anything else.
                tvGroupNumber.setText("群号[" + number + "]");
                tvMyGroupNickName.setText(mGroupInfo.getMyNickNameInGroup());
            }

            @Override
            public void onError(Exception e) {
                // A network failure, or the server's refusal; without a group the rows have
                // nothing to act on, so the screen closes.
                ToastUtils.showShort(mActivity, e instanceof IOException ? "当前网络不佳" : e.getMessage());
                // Only a first load that fails closes the screen; a failed reload keeps the group
                // already shown.
                if (mGroupInfo == null) {
                    finish();
                }
            }
        });
    }

    /**
     * Lists the members first, then an add cell, then, when mIsMaster is set, a remove cell.
     * Clicks open selection or profile screens through the owning activity with request code 1.
     */
    public static class GroupMembersAdapter extends BaseAdapter {

        private BaseActivity mContext;
        private List<UserInfo> mDataList;
        private String mGroupId;
        /**
         * Set for both master and admin by the activity, so it controls whether the remove cell
         * exists rather than true ownership; mIsAdmin tells the two roles apart.
         */
        private boolean mIsMaster = false;
        private boolean mIsAdmin = false;
        /**
         * 1 allows members to add each other as friends; any other value blocks it for users who
         * are neither master nor admin.
         */
        private int isCanAddFriend = 0;

        public GroupMembersAdapter(BaseActivity context, String groupId, List<UserInfo> dataList) {
            this.mContext = context;
            this.mDataList = dataList;
            this.mGroupId = groupId;
        }

        public void setIsCanAddFriend(int isCanAddFriend1) {
            isCanAddFriend = isCanAddFriend1;
        }

        public void setIsMaster(boolean isMaster) {
            this.mIsMaster = isMaster;
        }

        public void setIsAdmin(boolean isAdmin) {
            this.mIsAdmin = isAdmin;
        }

        // members plus an "add" cell, and a "delete" cell for master/admin
        @Override
        public int getCount() {
            // With 5 members a master or admin sees 7 cells: 0 to 4 members, 5 add and 6 remove. A
            // plain member sees 6 cells, with 5 as the add cell.
            return mIsMaster ? mDataList.size() + 2 : mDataList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled cells reuse their ViewHolder from the tag, so every branch below must set
            // visibility, text and image again rather than rely on a fresh layout.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.itemgird_group_member, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell's kind depends only on its position counted from the end: the last cell is
            // remove for a master or admin and add otherwise, and the one before it is add for a
            // master or admin.
            if (mIsMaster) {
                if (pos == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.del_img);
                } else if (pos == getCount() - 2) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            } else {
                if (pos == getCount() - 1) {
                    holder.llytMember.setVisibility(View.GONE);
                    holder.flytAddDelete.setVisibility(View.VISIBLE);
                    holder.ivOption.setImageResource(R.mipmap.add_img);
                } else {
                    holder.llytMember.setVisibility(View.VISIBLE);
                    holder.flytAddDelete.setVisibility(View.GONE);
                }
            }

            // Member cells come first, so pos is also the member's index in mDataList; add and
            // remove cells skip this binding.
            if (((mIsMaster && pos < getCount() - 2)) || ((!mIsMaster && pos < getCount() - 1))) {
                UserInfo info = mDataList.get(pos);
                BitmapUtils.displayGroupAvatar(mContext, info.getHeadPortrait(), holder.rivAvatar);
                // A note name wins, then the nickname in the group, then the plain nickname.
                String name = "";
                if (!TextUtils.isEmpty(info.getNoteName())) {
                    name = info.getNoteName();
                } else if (!TextUtils.isEmpty(info.getNickNameInGroup())) {
                    name = info.getNickNameInGroup();
                } else {
                    name = info.getNickName();
                }
                holder.tvNickname.setText(name);
                // The master badge takes precedence when a member has both flags.
                if (info.getAmIMaster() == 1 || info.getIsAdmin() == 1) {
                    holder.flag.setVisibility(View.VISIBLE);
                    if (info.getAmIMaster() == 1) {
                        holder.flag.setText("群主");
                        holder.flag.setBackgroundResource(R.drawable.bg_leader);
                    } else if (info.getIsAdmin() == 1) {
                        holder.flag.setText("管理员");
                        holder.flag.setBackgroundResource(R.drawable.bg_manage);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so names line up across
                    // cells.
                    holder.flag.setVisibility(View.INVISIBLE);
                }
            }

            // A new listener is set on every bind so it captures this call's pos, which a recycled
            // cell would otherwise carry over from its last position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remove cell. It builds the list for the remove screen, with the current user
                    // marked as neither selectable nor selected.
                    if (mIsMaster && pos == getCount() - 1) {
                        ArrayList<SortSelectFriend> memberList = new ArrayList<>();
                        String userId = DataManager.getInstance().getUserId(mContext);
                        for (UserInfo info : mDataList) {
                            SortSelectFriend sortModelUser = new SortSelectFriend();
                            if (userId.equals(info.getUserId())) {
                                sortModelUser.setCanSelect(false);
                                sortModelUser.setSelected(false);
                            }
                            // A master sees every member. An admin (mIsMaster and mIsAdmin both
                            // true) sees only members who are neither admins nor the master, so an
                            // admin cannot remove another admin or the master.
                            if(mIsMaster){
                                if(mIsAdmin){
                                    if(info.getIsAdmin() == 0 && info.getAmIMaster() != 1){
                                        sortModelUser.setUserInfo(info);
                                        memberList.add(sortModelUser);
                                    }
                                }else{
                                    sortModelUser.setUserInfo(info);
                                    memberList.add(sortModelUser);

                                }
                            }else{
                                if(mIsAdmin&& info.getIsAdmin() == 0){
                                    sortModelUser.setUserInfo(info);
                                    memberList.add(sortModelUser);
                                }
                            }
                        }
                        // Started through the activity with code 1, so its onActivityResult
                        // reloads the group once the selection screen returns RESULT_OK.
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        intent.putExtra("type", SelectFriendActivity.TYPE_REMOVE);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", memberList);

                        mContext.startActivityForResult(intent, 1);

                    } else if ((mIsMaster && pos == getCount() - 2) || (!mIsMaster && pos == getCount() - 1)) {
                        // Add cell. Every friend is listed, and friends who are already members
                        // are shown selected and locked; the inner loop stops at the first
                        // matching user id.
                        List<UserInfo> friendList = DataManager.getInstance().getFriendList(mContext, false,null,true);
                        ArrayList<SortSelectFriend> selectedList = new ArrayList<>();
                        for (UserInfo friend : friendList) {
                            SortSelectFriend sortModelUser = new SortSelectFriend();
                            for (UserInfo member : mDataList) {
                                if (friend.getUserId().equals(member.getUserId())) {
                                    sortModelUser.setCanSelect(false);
                                    sortModelUser.setSelected(true);
                                    break;
                                }
                            }
                            sortModelUser.setUserInfo(friend);
                            selectedList.add(sortModelUser);
                        }
                        Intent intent = new Intent(mContext, SelectFriendActivity.class);
                        intent.putExtra("type", SelectFriendActivity.TYPE_ADD);
                        intent.putExtra("id", mGroupId);
                        intent.putExtra("friends_list", selectedList);

                        mContext.startActivityForResult(intent, 1);
                    } else if ((mIsMaster && pos < getCount() - 2) || (!mIsMaster && pos < getCount() - 1)) {
                        Intent intent = new Intent(mContext, ContactInfoActivity.class);

                        UserInfoBrief userInfoBrief = new UserInfoBrief();
                        UserInfo info = mDataList.get(pos);
                        userInfoBrief.setUserId(info.getUserId());
                        String name = "";
                        if (!TextUtils.isEmpty(info.getNoteName())) {
                            name = info.getNoteName();
                        } else if (!TextUtils.isEmpty(info.getNickNameInGroup())) {
                            name = info.getNickNameInGroup();
                        } else {
                            name = info.getNickName();
                        }
                        userInfoBrief.setShowName(name);
                        userInfoBrief.setGroupId(mGroupId);
                        userInfoBrief.setHeadPortrait(info.getHeadPortrait());
                        userInfoBrief.setInviteUser(info.getInviteUser());
                        userInfoBrief.setInviteUserId(info.getInviteUserId());

                        // Only a true master, with mIsMaster set and mIsAdmin not set, passes "1";
                        // admins and members pass "0".
                        if(mIsMaster){
                            if(mIsAdmin){
                                intent.putExtra("isMaster","0");
                            } else {
                                intent.putExtra("isMaster","1");
                            }
                        }else{
                            intent.putExtra("isMaster","0");
                        }

                        intent.putExtra("user_info_brief", userInfoBrief);

                        // A plain member is stopped with an alert when friend-adding is off;
                        // everyone else opens the profile, with the add button shown only when the
                        // flag is 1.
                        if (isCanAddFriend != 1 && !mIsMaster && !mIsAdmin) {
                            CustomDialog.alert(mContext, "群主或管理员已启用\"禁止群成员相互添加好友\"，群成员不能添加好友。", "确定", null).show();
                        } else {
                            intent.putExtra("is_need_show_add", isCanAddFriend == 1);
                            mContext.startActivityForResult(intent, 1);
                        }
                    }
                }
            });

            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.riv_avatar) RoundedImageView rivAvatar;
            @BindView(R.id.iv_option) ImageView ivOption;
            @BindView(R.id.flag) TextView flag;
            @BindView(R.id.tv_nickname) TextView tvNickname;
            @BindView(R.id.flyt_add_delete) FrameLayout flytAddDelete;
            @BindView(R.id.llyt_member) LinearLayout llytMember;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Handles the eleven rows and buttons wired in the binder. Screens that can change the group
     * start with request code 1, so a RESULT_OK return reloads the screen.
     */
    @OnClick({R.id.llyt_back, R.id.flyt_group_name, R.id.flyt_group_code, R.id.flyt_group_notice,
            R.id.flyt_group_manage, R.id.flyt_my_group_nick_name,
            R.id.flyt_search_chat_record, R.id.flyt_clear_chat_record, R.id.flyt_complain,
            R.id.tv_quite, R.id.tv_dissolution})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.flyt_group_name:
                // Master and admin can rename the group; for other members the tap does nothing.
                // Type 3 is what EditNameActivity receives for a group name.
                if(mGroupInfo.getAmIMaster() == 1||mGroupInfo.getIsAdmin() == 1){
                    Intent nameIntent = new Intent(mActivity, EditNameActivity.class);
                    nameIntent.putExtra("name", mGroupInfo.getGroupName());
                    nameIntent.putExtra("type", 3);
                    nameIntent.putExtra("id", mGroupInfo.getGroupId());
                    startActivityForResult(nameIntent, 1);
                }
                break;
            case R.id.flyt_group_code:
                Intent codeIntent = new Intent(mActivity, GroupQRCardActivity.class);
                codeIntent.putExtra("group_info", mGroupInfo);
                startActivity(codeIntent);
                break;
            case R.id.flyt_group_notice:
                // Only the master may edit the notice; an admin who sees the notice row gets the
                // alert instead.
                if (mGroupInfo.getAmIMaster() == 1) {
                    Intent noticeIntent = new Intent(mActivity, GroupNoticeActivity.class);
                    noticeIntent.putExtra("group_info", mGroupInfo);
                    startActivityForResult(noticeIntent, 1);
                } else {
                    CustomDialog.alert(mActivity, "只有群主可以编辑公告", "知道了", null).show();
                }
                break;
            case R.id.flyt_group_manage:
                // The manage screen gets every member except the current user.
                ArrayList<SortModelUser> friendList = new ArrayList<>();
                for (UserInfo info : mDataList) {
                    SortModelUser sortModelUser = new SortModelUser();
                    if (!DataManager.getInstance().getUserId(getApplicationContext()).equals(info.getUserId())) {
                        sortModelUser.setUserInfo(info);
                        friendList.add(sortModelUser);
                    }
                }
                Intent manageIntent = new Intent(mActivity, GroupManageActivity.class);
                manageIntent.putExtra("group_info", mGroupInfo);
                manageIntent.putExtra("friends_list", friendList);
                startActivityForResult(manageIntent, 1);
                break;
            case R.id.flyt_my_group_nick_name:
                // Type 4 is what EditNameActivity receives for the user's nickname in this group.
                Intent nickNameIntent = new Intent(mActivity, EditNameActivity.class);
                nickNameIntent.putExtra("name", mGroupInfo.getMyNickNameInGroup());
                nickNameIntent.putExtra("type", 4);
                nickNameIntent.putExtra("id", mGroupInfo.getGroupId());
                startActivityForResult(nickNameIntent, 1);
                break;
            case R.id.flyt_search_chat_record:
                // The search and the complaint screens both get type 2 and the group id for this
                // group.
                Intent searchIntent = new Intent(mActivity, SearchChatRecordActivity.class);
                searchIntent.putExtra("id", mGroupId);
                searchIntent.putExtra("type", 2);
                startActivity(searchIntent);
                break;
            case R.id.flyt_clear_chat_record:
                CustomDialog.alert(mActivity, "确定要清空聊天记录?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ToastUtils.showShort(mActivity, "清空成功");
                        CommonOperation.getInstance().clearConversion(Conversation.ConversationType.GROUP, mGroupId);
                    }
                }).show();
                break;
            case R.id.flyt_complain:
                Intent complainIntent = new Intent(mActivity, FeedBackActivity.class);
                complainIntent.putExtra("type", 2);
                complainIntent.putExtra("id", mGroupId);
                startActivity(complainIntent);
                break;
            case R.id.tv_quite:
                // Leaving first asks for confirmation; the callback runs the leave steps described
                // inside it.
                CustomDialog.alert(mActivity, "退群后不再接受此群聊消息", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A master first announces leaving with a group message. leaveGroup runs
                        // only after that send succeeds, so a failed send leaves the user in the
                        // group and says so.
                        if (mGroupInfo.getAmIMaster() == 1) {
                            TextMessage textMessage = TextMessage.obtain("我是群主，我要退出群了");
                            Message message = Message.obtain(mGroupId, Conversation.ConversationType.GROUP, textMessage);

                            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMediaMessageCallback() {
                                @Override
                                public void onProgress(Message message, int i) {

                                }

                                @Override
                                public void onCanceled(Message message) {

                                }

                                @Override
                                public void onAttached(Message message) {

                                }

                                @Override
                                public void onSuccess(Message message) {
                                    leaveGroup();
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showShort(mActivity, "当前网络不佳");
                                }
                            });
                        } else {
                            leaveGroup();
                        }
                    }
                }).show();
                break;
            case R.id.tv_dissolution:
                // Dissolving sends the token and the group id. On success the local conversation
                // is cleared, an UpdateGroupInfo event is posted and the user returns to
                // MainActivity. A refusal shows the server's error text and keeps the screen open.
                CustomDialog.alert(this, "您确定要解散此群？", "确认", "取消", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String token = DataManager.getInstance().readToken(getApplicationContext());
                        HttpUtils.RequestParams requestParams = new HttpUtils.RequestParams();
                        requestParams.add("token", token);
                        requestParams.add("groupId", mGroupId);
                        HttpUtils.get(mActivity, Consts.DismissGroup, requestParams, new HttpUtils.ResultCallback<ResultBase>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort(mActivity, "当前网络不佳");
                            }

                            @Override
                            public void onResponse(Call call, ResultBase response) {
                                if (response.isSuccessful()) {
                                    CommonOperation.getInstance().clearConversion(Conversation.ConversationType.GROUP, mGroupId);
                                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(true,false,false));
                                    startActivity(new Intent(mActivity, MainActivity.class));
                                    finish();
                                } else {
                                    ToastUtils.showShort(getApplicationContext(), response.getError());
                                }
                            }

                            @Override
                            public void onFinish() {

                            }
                        });

                    }
                }).show();
                break;
        }
    }

    /**
     * Shows the loading dialog, asks the server to remove the user from the group, and dismisses
     * the dialog in onFinish. On success it clears the local conversation, posts UpdateGroupInfo
     * and returns to MainActivity.
     */
    private void leaveGroup() {
        mDlgSubmit.show();
        HttpUtils.get(mActivity, Consts.LEAVE_GROUP_PATH,
                new HttpUtils.RequestParams("groupId", mGroupId),
                new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    CommonOperation.getInstance().clearConversion(Conversation.ConversationType.GROUP, mGroupId);
                    EventBus.getDefault().post(new EventType.UpdateGroupInfo(true,false,false));
                    startActivity(new Intent(mActivity, MainActivity.class));
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                mDlgSubmit.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request here uses code 1, so only the result code is checked; any RESULT_OK
        // reloads the group from the server, and cancelled screens change nothing.
        if (resultCode == RESULT_OK) {
            setGroupInfoView(true);
        }
    }
}
