/*
 * Shows a group's members with a check box that marks each admin, and lets the user change admins
 * with a tap. The admins set starts from the members' isAdmin flags and drives the check boxes. A
 * tap sends the opposite of the member's current state to the server. Only when the server accepts
 * does the set change, the list redraw and RESULT_OK get set, so the boxes follow the server's
 * answer rather than the tap.
 */
package com.cy.ychat.android.activity.conversion;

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
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.SortModelUser;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;

/**
 * The group master sets and unsets the admins among the members in "friends_list" (the group in
 * "group_info"); a tap on a member toggles it. RESULT_OK after a change.
 */
public class GroupManageActivity extends BaseActivity {

    /**
     * User ids currently shown as admins; the one source for each row's check box.
     */
    private final Set<String> admins = new HashSet<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titled_list);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("group_info");
        ArrayList<SortModelUser> members = (ArrayList<SortModelUser>) getIntent().getSerializableExtra("friends_list");
        // The "friends_list" extra must be present; it is iterated without a null check.
        for (SortModelUser member : members) {
            if (member.getUserInfo().getIsAdmin() == 1) {
                admins.add(member.getUserInfo().getUserId());
            }
        }
        ((TextView) findViewById(R.id.tv_title)).setText("设置管理员");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        ListView lvList = findViewById(R.id.lv_list);
        // The adapter is backed by members itself, so the row count is the member count and no
        // copy is kept.
        ArrayAdapter<SortModelUser> adapter = new ArrayAdapter<SortModelUser>(this, R.layout.item_select_friend, members) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_select_friend, parent, false);
                UserInfo info = members.get(position).getUserInfo();
                ((TextView) view.findViewById(R.id.tv_name)).setText(
                        !TextUtils.isEmpty(info.getNickNameInGroup()) ? info.getNickNameInGroup() : info.getNickName());
                BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), view.findViewById(R.id.riv_avatar));
                ((CheckBox) view.findViewById(R.id.cb_select)).setChecked(admins.contains(info.getUserId()));
                return view;
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener((parent, view, position, id) -> {
            String userId = members.get(position).getUserInfo().getUserId();
            // The requested state is the inverse of the current one: for example, a member in
            // admins gives isAdmin false, which sends 0 and, on success, removes the id.
            boolean isAdmin = !admins.contains(userId);
            HttpUtils.RequestParams params = new HttpUtils.RequestParams("groupId", groupInfo.getGroupId())
                    .add("userId", userId).add("isAdmin", isAdmin ? 1 : 0);
            HttpUtils.get(mActivity, Consts.SET_GROUP_ADMIN_PATH, params, new HttpUtils.ResultCallback<ResultBase>() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.showShort(mActivity, "当前网络不佳");
                }

                @Override
                public void onResponse(Call call, ResultBase result) {
                    if (result.isSuccessful()) {
                        if (isAdmin) {
                            admins.add(userId);
                        } else {
                            admins.remove(userId);
                        }
                        adapter.notifyDataSetChanged();
                        // Set after every accepted change, so the caller can reload the group even
                        // if later changes are undone again.
                        setResult(RESULT_OK);
                    } else {
                        ResultBase.handleError(mActivity, result);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        });
    }
}
