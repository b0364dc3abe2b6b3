/*
 * Takes a list of candidates from the intent and shows each one with a check box. On "确定" it sends
 * the chosen user ids to a server path picked by type. The SortSelectFriend objects in friends
 * serve as both the adapter's data and the selection state: a tap flips selected on the object and
 * redraws, and submit reads the flags back. Rows whose canSelect is false can't be toggled and are
 * skipped when ids are collected. A created group opens in the IM chat, while an add or remove
 * ends with RESULT_OK.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.ResultGroupInfo;
import com.cy.ychat.android.pojo.SortSelectFriend;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Picks people from "friends_list": type 0 creates a group of them and opens its chat; type 2
 * removes them from group "id", type 3 adds them to it (RESULT_OK when done). Locked rows
 * (canSelect false) keep their mark.
 */
public class SelectFriendActivity extends BaseActivity {

    /**
     * These are the values of the "type" extra, which defaults to TYPE_CREATE when absent.
     */
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_REMOVE = 2;
    public static final int TYPE_ADD = 3;

    private int type;
    private String groupId;
    private ArrayList<SortSelectFriend> friends;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titled_list);
        type = getIntent().getIntExtra("type", TYPE_CREATE);
        groupId = getIntent().getStringExtra("id");
        // An absent list becomes empty, so no rows appear and submit can only show the "select"
        // toast.
        friends = (ArrayList<SortSelectFriend>) getIntent().getSerializableExtra("friends_list");
        if (friends == null) {
            friends = new ArrayList<>();
        }
        ((TextView) findViewById(R.id.tv_title)).setText(type == TYPE_REMOVE ? "删除成员" : type == TYPE_ADD ? "添加成员" : "发起群聊");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        TextView tvSure = findViewById(R.id.tv_right);
        tvSure.setText("确定");
        tvSure.setOnClickListener(v -> submit());
        ListView lvList = findViewById(R.id.lv_list);
        // The adapter is given friends itself, so selection changes made on its items show after
        // notifyDataSetChanged.
        ArrayAdapter<SortSelectFriend> adapter = new ArrayAdapter<SortSelectFriend>(this, R.layout.item_select_friend, friends) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_select_friend, parent, false);
                SortSelectFriend friend = friends.get(position);
                UserInfo info = friend.getUserInfo();
                ((TextView) view.findViewById(R.id.tv_name)).setText(DataManager.showName(info));
                BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), view.findViewById(R.id.riv_avatar));
                CheckBox cbSelect = view.findViewById(R.id.cb_select);
                // Both states are set on every bind, because a recycled row still carries the
                // previous friend's state.
                cbSelect.setChecked(friend.getSelected());
                // A disabled check box still shows its mark, so a locked row displays as checked
                // or unchecked but can't change.
                cbSelect.setEnabled(friend.getCanSelect());
                return view;
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener((parent, view, position, id) -> {
            SortSelectFriend friend = friends.get(position);
            // Taps on locked rows are ignored, so their preset mark stays.
            if (friend.getCanSelect()) {
                friend.setSelected(!friend.getSelected());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void submit() {
        List<String> ids = new ArrayList<>();
        for (SortSelectFriend friend : friends) {
            // A locked row is never sent, even when it shows checked. Example: with one locked
            // checked row and two free rows of which one is checked, ids holds just one id.
            if (friend.getCanSelect() && friend.getSelected()) {
                ids.add(friend.getUserInfo().getUserId());
            }
        }
        if (ids.isEmpty()) {
            ToastUtils.showShort(mActivity, "请选择联系人");
            return;
        }
        // The ids are joined with commas and sent as the single "userIds" parameter; two picks "a"
        // and "b" give "a,b".
        HttpUtils.RequestParams params = new HttpUtils.RequestParams("userIds", TextUtils.join(",", ids));
        if (type == TYPE_CREATE) {
            HttpUtils.get(mActivity, Consts.CREATE_GROUP_PATH, params, new Callback<ResultGroupInfo>() {
                @Override
                public void onResponse(Call call, ResultGroupInfo result) {
                    if (result.isSuccessful()) {
                        RongIM.getInstance().startGroupChat(mActivity, result.getData().getGroupId(),
                                result.getData().getGroupName());
                        finish();
                    } else {
                        ResultBase.handleError(mActivity, result);
                    }
                }
            });
            // The create request carries no groupId, so the method returns before groupId is
            // added.
            return;
        }
        params.add("groupId", groupId);
        HttpUtils.get(mActivity, type == TYPE_REMOVE ? Consts.REMOVE_GROUP_MEMBER_PATH : Consts.ADD_GROUP_MEMBER_PATH,
                params, new Callback<ResultBase>() {
                    @Override
                    public void onResponse(Call call, ResultBase result) {
                        if (result.isSuccessful()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ResultBase.handleError(mActivity, result);
                        }
                    }
                });
    }

    /**
     * Shared handling for both requests: a network failure only shows a toast, and there is no
     * progress dialog to close in onFinish.
     */
    private abstract class Callback<T> extends HttpUtils.ResultCallback<T> {
        @Override
        public void onError(Call call, Exception e) {
            ToastUtils.showShort(mActivity, "当前网络不佳");
        }

        @Override
        public void onFinish() {
        }
    }
}
