/*
 * Lists every member passed in "members_list", and the title shows the member count. Each row
 * shows a display name, the avatar and a role label.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;

import java.util.ArrayList;

/**
 * All members of a group ("members_list"), with the master and the admins marked.
 */
public class GroupMemberDetailActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.titled_list);
        // The extra must be present; its size is read right away for the title.
        ArrayList<UserInfo> members = (ArrayList<UserInfo>) getIntent().getSerializableExtra("members_list");
        ((TextView) findViewById(R.id.tv_title)).setText("群成员(" + members.size() + ")");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<UserInfo>(this, R.layout.item_search, members) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
                UserInfo info = members.get(position);
                // The name falls back in order: note name, then in-group nickname, then nickname.
                // Empty strings count as missing. For example, a member with no note name and
                // in-group name "A" shows "A".
                String name = !TextUtils.isEmpty(info.getNoteName()) ? info.getNoteName()
                        : !TextUtils.isEmpty(info.getNickNameInGroup()) ? info.getNickNameInGroup() : info.getNickName();
                ((TextView) view.findViewById(R.id.tv_name)).setText(name);
                ((TextView) view.findViewById(R.id.tv_info)).setText(
                        info.getAmIMaster() == 1 ? "群主" : info.getIsAdmin() == 1 ? "管理员" : "");
                BitmapUtils.displayAvatar(mActivity, info.getHeadPortrait(), view.findViewById(R.id.riv_avatar));
                return view;
            }
        });
    }
}
