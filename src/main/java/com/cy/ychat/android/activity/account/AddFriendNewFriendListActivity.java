/*
 * Shows the user's friend requests, both sent and received, in a list, and lets the user reject
 * one, accept one or open a requester's profile. The activity and its adapter share one list:
 * setNewFriendListView refills it from DataManager and notifies the adapter, and getView turns
 * each item's status and direction into buttons or a status label. Rejecting posts to the server
 * and, on success, refetches the list. Accepting and opening a profile start activities for
 * result, and a RESULT_OK coming back triggers the same refetch.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestMakeFriend;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultNewFriend;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AddFriendNewFriendListActivity extends BaseActivity {
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.tv_add_friend)
    TextView tvAddFriend;
    @BindView(R.id.lv_data)
    ListView lvData;

    /**
     * This same list instance is handed to the adapter in init, so it must be changed in place
     * rather than replaced, or the adapter would keep showing the old rows.
     */
    private List<ResultNewFriend.NewFriendItem> mDataList = new ArrayList<>();
    private NewFriendAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_new_friend_list);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The adapter is created and attached before the first fetch, so the fetch callback's
     * notifyDataSetChanged has an adapter to reach.
     */
    private void init() {
        mAdapter = new NewFriendAdapter(this, mDataList);
        lvData.setAdapter(mAdapter);
        setNewFriendListView();
    }

    /**
     * Public so the adapter can refresh after a successful refusal; it is called from init, from
     * the reject success path and from onActivityResult.
     */
    public void setNewFriendListView() {
        DataManager.getInstance().getNewFriendList(this, true, new DataManager.OnGetInfoCallBack<List<ResultNewFriend.NewFriendItem>>() {
            @Override
            public void onResponse(List<ResultNewFriend.NewFriendItem> items) {
                // Clear then addAll keeps the shared list object, and notifyDataSetChanged must
                // follow so the ListView redraws with the new rows.
                mDataList.clear();
                mDataList.addAll(items);
                mAdapter.notifyDataSetChanged();
            }

            // An error leaves the list with whatever rows it already had.
            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Both ids reach this method through the view binder, and the switch tells them apart by view
     * id.
     */
    @OnClick({R.id.llyt_back, R.id.tv_add_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_add_friend:
                startActivity(new Intent(this, AddFriendMainActivity.class));
                break;
        }
    }

    /**
     * Static nested class holding an explicit activity reference, which it uses for inflating
     * rows, starting activities for result and calling back setNewFriendListView.
     */
    public static class NewFriendAdapter extends BaseAdapter {

        private List<ResultNewFriend.NewFriendItem> mDataList;
        private AddFriendNewFriendListActivity mActivity;
        /**
         * One loading dialog is shared by every reject action from this adapter; it is shown when
         * a refusal is posted and dismissed in onFinish.
         */
        private MaterialDialog mDlgSubmit;

        public NewFriendAdapter(AddFriendNewFriendListActivity activity, List<ResultNewFriend.NewFriendItem> list) {
            this.mActivity = activity;
            this.mDataList = list;
            mDlgSubmit = CustomDialog.loading(activity, "处理中...");
        }

        @Override
        public int getCount() {
            // The count reads the shared list directly, so it reflects a refill as soon as the
            // activity makes one.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so view lookup by id runs only when
            // a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_new_friend, parent, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ResultNewFriend.NewFriendItem item = mDataList.get(position);
            BitmapUtils.displayAvatar(mActivity, item.getFriendInfo().getHeadPortrait(), holder.rivAvatar);
            // The note name wins when it is non-empty; otherwise the nickname is shown. For
            // example, note "" and nickname "Ann" displays "Ann".
            String showName = TextUtils.isEmpty(item.getFriendInfo().getNoteName()) ? item.getFriendInfo().getNickName() : item.getFriendInfo().getNoteName();
            holder.tvName.setText(showName);
            // GONE rather than INVISIBLE, so rows without a message collapse that line.
            if (TextUtils.isEmpty(item.getMessage())) {
                holder.tvMsg.setVisibility(View.GONE);
            } else {
                holder.tvMsg.setVisibility(View.VISIBLE);
                holder.tvMsg.setText(item.getMessage());
            }
            // Status codes 0 to 5 choose the row's right side; INVISIBLE keeps the buttons' space,
            // so the layout does not shift between rows.
            switch (item.getMakingStatus()) {
                case 0:
                    // isSender 0 marks a request the user received, the only case that shows the
                    // accept and reject buttons; a pending request the user sent shows the
                    // waiting-for-verification label instead.
                    if (item.getIsSender() == 0) {
                        holder.tvReject.setVisibility(View.VISIBLE);
                        holder.tvAccept.setVisibility(View.VISIBLE);
                        holder.tvAlert.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tvReject.setVisibility(View.INVISIBLE);
                        holder.tvAccept.setVisibility(View.INVISIBLE);
                        holder.tvAlert.setVisibility(View.VISIBLE);
                        holder.tvAlert.setText("等待验证");
                    }
                    break;
                case 1:
                    holder.tvReject.setVisibility(View.INVISIBLE);
                    holder.tvAccept.setVisibility(View.INVISIBLE);
                    holder.tvAlert.setVisibility(View.VISIBLE);
                    holder.tvAlert.setText("已添加");
                    break;
                case 2:
                    holder.tvReject.setVisibility(View.INVISIBLE);
                    holder.tvAccept.setVisibility(View.INVISIBLE);
                    holder.tvAlert.setVisibility(View.VISIBLE);
                    // Status 2 reads "you rejected" for received requests and "the other side
                    // rejected" for sent ones; status 5 splits the blocked wording the same way.
                    if (item.getIsSender() == 0) {
                        holder.tvAlert.setText("你已拒绝");
                    } else {
                        holder.tvAlert.setText("对方已拒绝");
                    }
                    break;
                case 3:
                    holder.tvReject.setVisibility(View.INVISIBLE);
                    holder.tvAccept.setVisibility(View.INVISIBLE);
                    holder.tvAlert.setVisibility(View.VISIBLE);
                    holder.tvAlert.setText("已过期");
                    break;
                case 4:
                    holder.tvReject.setVisibility(View.INVISIBLE);
                    holder.tvAccept.setVisibility(View.INVISIBLE);
                    holder.tvAlert.setVisibility(View.VISIBLE);
                    holder.tvAlert.setText("已删除");
                    break;
                case 5:
                    holder.tvReject.setVisibility(View.INVISIBLE);
                    holder.tvAccept.setVisibility(View.INVISIBLE);
                    holder.tvAlert.setVisibility(View.VISIBLE);
                    if (item.getIsSender() == 0) {
                        holder.tvAlert.setText("已拉黑");
                    } else {
                        holder.tvAlert.setText("已被拉黑");
                    }
                    break;
            }
            // Listeners are set on every bind, not only at inflation, so a recycled row acts on
            // the item it now shows rather than the one it was created for.
            holder.tvReject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item's message id is sent to the server as the invite id.
                    rejectFriend(mActivity, item.getMsgId());
                }
            });
            // Accepting happens in AddFriendAccceptActivity under request code 1; its RESULT_OK
            // makes onActivityResult refetch the list.
            holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, AddFriendAccceptActivity.class);
                    intent.putExtra("msg_id", item.getMsgId());
                    mActivity.startActivityForResult(intent, 1);
                }
            });
            // A tap on the whole row opens the contact screen with a UserInfoBrief whose name and
            // avatar are chosen the same way as the row's.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                    UserInfoBrief userInfoBrief = new UserInfoBrief();
                    userInfoBrief.setUserId(item.getFriendInfo().getUserId());
                    String showName = TextUtils.isEmpty(item.getFriendInfo().getNoteName()) ? item.getFriendInfo().getNickName() : item.getFriendInfo().getNoteName();
                    userInfoBrief.setShowName(showName);
                    userInfoBrief.setHeadPortrait(item.getFriendInfo().getHeadPortrait());
                    intent.putExtra("user_info_brief", userInfoBrief);
                    // Pending requests received by the user carry the message id; deleted (4) or unknown statuses open nothing
                    switch (item.getMakingStatus()) {
                        case 0:
                            if (item.getIsSender() == 0) {
                                intent.putExtra("msg_id", item.getMsgId());
                            }
                            mActivity.startActivityForResult(intent, 1);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            mActivity.startActivityForResult(intent, 1);
                            break;
                    }
                }
            });
            return view;
        }

        /**
         * Binds the row's child views by id once per inflated row; tvLetter is bound but not set
         * in getView.
         */
        static class ViewHolder {
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_letter)
            TextView tvLetter;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_msg)
            TextView tvMsg;
            @BindView(R.id.tv_accept)
            TextView tvAccept;
            @BindView(R.id.tv_reject)
            TextView tvReject;
            @BindView(R.id.tv_alert)
            TextView tvAlert;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Called with mActivity, so activity and mActivity are the same screen; activity is the
         * one refreshed on success.
         */
        private void rejectFriend(final AddFriendNewFriendListActivity activity, String inviteId) {
            mDlgSubmit.show();
            RequestMakeFriend request = new RequestMakeFriend(mActivity);
            request.setInviteId(inviteId);
            // A network failure shows a poor-network toast and leaves the list untouched.
            HttpUtils.postJson(Consts.REFUSE_FRIEND_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.showShort(mActivity, "当前网络不佳");
                }

                @Override
                public void onResponse(Call call, ResultBase resultBase) {
                    // Only a successful result refetches; a server-side failure goes to
                    // ResultBase.handleError, and the row keeps its buttons.
                    if (resultBase.isSuccessful()) {
                        activity.setNewFriendListView();
                    } else {
                        ResultBase.handleError(mActivity, resultBase);
                    }
                }

                @Override
                public void onFinish() {
                    mDlgSubmit.dismiss();
                }
            });
        }
    }

    /**
     * The accept screen and the contact screen both start with request code 1, and the code is not
     * checked, so RESULT_OK from either one refreshes the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            setNewFriendListView();
        }
    }
}
