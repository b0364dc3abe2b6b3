/*
 * Shows the signed-in user's account screen and routes its menu taps to other screens. On each
 * resume it writes the app name and version into the version label. If a saved token exists it
 * fetches the profile to fill the avatar, nickname and phone; otherwise it puts a login prompt in
 * the phone label. Every menu click first checks the token again and sends a logged-out user to
 * WelcomeActivity; otherwise it opens an activity or a customer-service chat chosen by view id.
 * The inner ItemClickListener performs similar routing keyed by an item's text instead of its id.
 */
package com.cy.ychat.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.AddressActivity;
import com.cy.ychat.android.activity.AuthenticationViewActivity;
import com.cy.ychat.android.activity.MyOrderActivity;
import com.cy.ychat.android.activity.WelcomeActivity;
import com.cy.ychat.android.activity.account.AboutActivity;
import com.cy.ychat.android.activity.account.FeedBackActivity;
import com.cy.ychat.android.activity.account.MyCollectionsActivity;
import com.cy.ychat.android.activity.account.SettingActivity;
import com.cy.ychat.android.activity.account.UserInfoActivity;
import com.cy.ychat.android.activity.account.wallet.MyWalletActivity;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.SystemUtils;
import com.jxccp.ui.JXUiHelper;
import com.jxccp.ui.view.JXInitActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.RongIM;

import java.util.HashMap;

public class MeFragment extends BaseFragment {
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.flyt_edit)
    FrameLayout flytEdit;
    @BindView(R.id.tv_version)
    TextView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Binding here fills the @BindView fields before onResume reads them in init.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running init on every resume refreshes the version, login state and profile after the
        // user returns from another screen.
        init();
    }

    private void init() {
        // The label joins the app name and version: with name "Chat" and version "1.2" it reads
        // "版本：Chat v1.2".
        StringBuffer sb = new StringBuffer();
        sb.append(SystemUtils.getAppName(getContext()))
                .append(" v" + SystemUtils.getAppVersionName(getContext()));
        mVersion.setText("版本："+sb);

        String token = DataManager.getInstance().readToken(getActivity());
        // Only the phone label changes when logged out; the nickname and avatar keep whatever
        // content they already had.
        if (token != null) {
            setUserInfoView(true);
        } else {
            tvPhone.setText("点击登录");
        }
    }

    private void setUserInfoView(boolean mNeedShowLoading) {
        // The loading flag is passed straight through to DataManager. The callback runs with the
        // fetched UserInfo or with an error.
        DataManager.getInstance().getUserInfo(mActivity, mNeedShowLoading,new
                DataManager.OnGetInfoCallBack<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo info) {
                        BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), rivAvatar);
                        tvNickname.setText(info.getNickName());
                        tvPhone.setText("手机号：" + info.getMobilePhone());
                    }

                    // On error the views are left unchanged.
                    @Override
                    public void onError(Exception e) {

                    }
                });
    }

    @OnClick({R.id.flyt_order, R.id.flyt_address, R.id.flyt_wallet, R.id.flyt_authentication,
            R.id.flyt_kefu, R.id.ll_feekback, R.id.ll_setting, R.id.flyt_collection, R.id
            .flyt_about, R.id.flyt_edit})
    public void onViewClicked(View view) {
        // The token check runs before the id switch, so every bound view, including edit, leads to
        // WelcomeActivity when no token is saved.
        if(DataManager.getInstance().readToken(getActivity()) == null) {
            startActivity(new Intent(getActivity(),WelcomeActivity.class).putExtra("NeedCloseAll",false));
            return;
        }
        switch (view.getId()) {
            case R.id.flyt_about:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.flyt_address:
                startActivity(new Intent(mActivity, AddressActivity.class));
                break;
            case R.id.flyt_authentication:
                // The authentication screen is opened with type 0 and an explicit title extra.
                Intent intent = new Intent(mActivity, AuthenticationViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("title", "实名认证");
                startActivity(intent);
                break;
            case R.id.flyt_collection:
                startActivity(new Intent(mActivity, MyCollectionsActivity.class));
                break;
            case R.id.flyt_edit:
                // Request code 1 is used here, but onActivityResult does not examine the request
                // code.
                startActivityForResult(new Intent(mActivity, UserInfoActivity.class), 1);
                break;
            case R.id.flyt_kefu:
                // Opens a RongIM private chat with target id "2" and the title "客服".
                RongIM.getInstance().startPrivateChat(mActivity, "2", "客服");
                break;

            case R.id.flyt_order:
                startActivity(new Intent(mActivity, MyOrderActivity.class));
                break;

            case R.id.flyt_wallet:
                startActivity(new Intent(mActivity, MyWalletActivity.class));
                break;

            case R.id.ll_feekback:
                Intent intent1 = new Intent(mActivity, FeedBackActivity.class);
                // Feedback is opened with type 3.
                intent1.putExtra("type", 3);
                startActivity(intent1);
                break;

            case R.id.ll_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reply triggers a fresh profile fetch with loading shown, whatever the
        // request code. Other result codes leave the views as they are.
        if (resultCode == Activity.RESULT_OK) {
            setUserInfoView(true);
        }
    }

    /**
     * Routes a tapped list item by its text. It requires the same token check as onViewClicked and
     * expects each adapter item to be a HashMap holding an "ItemText" entry.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (DataManager.getInstance().readToken(getActivity())==null) {
                startActivity(new Intent(getActivity(),WelcomeActivity.class).putExtra("NeedCloseAll",false));
                return;
            }
            
            // The unchecked cast fails with a ClassCastException if the adapter supplies any other
            // item type.
            HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
            Log.d("选中的-------", map.get("ItemText"));
            // The label is compared against fixed strings in turn. A text matching none of them
            // does nothing.
            if ((map.get("ItemText")).equals("零钱")) {
                startActivity(new Intent(mActivity, MyWalletActivity.class));
            } else if (map.get("ItemText").equals("我的订单")) {
                startActivity(new Intent(mActivity, MyOrderActivity.class));
            } else if (map.get("ItemText").equals("实名认证")) {
                Intent intent = new Intent(mActivity, AuthenticationViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("title", "实名认证");
                startActivity(intent);
            } else if (map.get("ItemText").equals("收货地址")) {
                startActivity(new Intent(mActivity, AddressActivity.class));

            } else if (map.get("ItemText").equals("收藏")) {

                startActivity(new Intent(mActivity, MyCollectionsActivity.class));
            } else if (map.get("ItemText").equals("给客服留言")) {
                RongIM.getInstance().startPrivateChat(mActivity, "2", "客服");
            } else if (map.get("ItemText").equals("意见反馈")) {
                Intent intent1 = new Intent(mActivity, FeedBackActivity.class);
                intent1.putExtra("type", 3);
                startActivity(intent1);
            } else if (map.get("ItemText").equals("设置")) {
                startActivity(new Intent(mActivity, SettingActivity.class));
            } else if (map.get("ItemText").equals("关于" + SystemUtils.getAppName(getActivity()))) {
                startActivity(new Intent(mActivity, AboutActivity.class));
            } else if (map.get("ItemText").equals("客服")) {
                // The "客服" item opens JXInitActivity and turns off two JXUiHelper options. By
                // contrast, the "给客服留言" item and the flyt_kefu view open a RongIM chat.
                startActivity(new Intent(mActivity, JXInitActivity.class));
                JXUiHelper.getInstance().setMsgBoxEnable(false);
                JXUiHelper.getInstance().setShowRobotTransferEnable(false);

            }


        }
    }
}
