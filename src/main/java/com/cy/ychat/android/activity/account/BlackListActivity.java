/*
 * Shows the list of blocked users and lets each entry open that user's contact page. On create,
 * the activity binds its views, attaches a BlackAdapter over mDataList, and fetches the list while
 * a loading dialog is shown. A successful fetch refills mDataList in place and notifies the
 * adapter. A network or server error closes the screen. Tapping a row starts ContactInfoActivity
 * for a result, and any RESULT_OK that comes back triggers a fresh fetch, so changes made there
 * show up in the list.
 */
package com.cy.ychat.android.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultBlackList;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.pojo.UserInfoBrief;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BlackListActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.lv_data)
    ListView lvData;

    private MaterialDialog mDlgLoading;

    private BlackAdapter mAdapter;
    /**
     * The adapter holds this same list object, so the list must be cleared and refilled in place;
     * if this field were reassigned, the adapter would keep showing the old list.
     */
    private List<UserInfo> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mDlgLoading = CustomDialog.loading(this);

        mAdapter = new BlackAdapter(this, mDataList);
        lvData.setAdapter(mAdapter);

        // The dialog is shown before the request is sent and is dismissed in the callback's
        // onFinish.
        mDlgLoading.show();
        getBlackList();
    }

    private void getBlackList() {
        HttpUtils.get(mActivity, Consts.GET_BLACK_LIST_PATH, new HttpUtils.ResultCallback<ResultBlackList>() {
            @Override
            public void onError(Call call, Exception e) {
                // Without a list there is nothing to show, so a network failure closes the screen
                // after the toast.
                ToastUtils.showShort(mActivity, "当前网络不佳");
                finish();
            }

            @Override
            public void onResponse(Call call, ResultBlackList result) {
                if (result.isSuccessful()) {
                    // Clearing first means a reload after returning from ContactInfoActivity
                    // replaces the rows instead of appending duplicates.
                    mDataList.clear();
                    List<UserInfo> blackUsers = result.getData().getBlackUsers();
                    // A null blackUsers is treated as an empty list, so the view shows no rows.
                    if (blackUsers != null)
                        mDataList.addAll(blackUsers);

                    mAdapter.notifyDataSetChanged();
                } else {
                    // A server-side failure also closes the screen, after handleError has reported
                    // it.
                    ResultBase.handleError(mActivity, result);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                mDlgLoading.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In this class only the adapter's rows start another activity (request code 1), so any OK
        // result is treated as a possible block-list change and the list is reloaded.
        if (resultCode == Activity.RESULT_OK) {
            getBlackList();
        }
    }

    @OnClick(R.id.llyt_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Renders each UserInfo in the list passed at construction as a contacts-style row. Because it
     * reads that list directly, it sees whatever the activity puts into it.
     */
    public static class BlackAdapter extends BaseAdapter {

        private Activity mActivity;
        private List<UserInfo> mDataList;

        public BlackAdapter(Activity activity, List<UserInfo> dataList) {
            mActivity = activity;
            mDataList = dataList;
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when the ListView offers no recycled view, and its holder is
            // stored as the tag so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.itemlist_contacts, parent, false);
                holder = new ViewHolder(convertView);
                // The contacts row layout has a letter header, which this list hides. It is hidden
                // only at inflation, and recycled rows stay hidden because they come from this
                // adapter.
                holder.tvLetter.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final UserInfo item = mDataList.get(position);
            String showName;
            // Only a null note name falls back to the nickname. An empty note name is still shown
            // as is.
            if (item.getNoteName() == null) {
                showName = item.getNickName();
            } else {
                showName = item.getNoteName();
            }
            holder.tvName.setText(showName);

            BitmapUtils.displayAvatar(mActivity, item.getHeadPortrait(),
                    holder.rivAvatar);

            // Copied into a final local so the anonymous listener can capture the name chosen
            // above.
            final String finalShowName = showName;
            // A new listener is set on every bind, replacing the one from the row's previous
            // position, so a recycled row opens the right user.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ContactInfoActivity.class);
                    // The brief carries only the id, display name and avatar that this row already
                    // has.
                    UserInfoBrief infoBrief = new UserInfoBrief();
                    infoBrief.setUserId(item.getUserId());
                    infoBrief.setShowName(finalShowName);
                    infoBrief.setHeadPortrait(item.getHeadPortrait());

                    intent.putExtra("user_info_brief", infoBrief);
                    // Started through the activity, so the result reaches
                    // BlackListActivity.onActivityResult and can trigger a reload.
                    mActivity.startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }

        /**
         * Caches the three row views that ButterKnife binds, so getView reaches them without
         * repeated lookups.
         */
        static class ViewHolder {
            @BindView(R.id.tv_letter)
            TextView tvLetter;
            @BindView(R.id.riv_avatar)
            RoundedImageView rivAvatar;
            @BindView(R.id.tv_name)
            TextView tvName;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
