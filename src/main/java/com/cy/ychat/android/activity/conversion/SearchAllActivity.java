/*
 * Searches the user's friends and groups by name and opens the chosen chat. Friends are read at
 * once from DataManager. Groups arrive later from a server request, and that reply reruns search
 * so a query typed earlier picks them up. search rebuilds the shared hits list from both sources
 * on every text change, and the adapter shows it. A tap starts a private or group chat through
 * RongIM and closes the screen.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Searches the user's friends and groups by name; a hit opens its chat.
 */
public class SearchAllActivity extends BaseActivity {

    /** Reply of GET_GROUP_LIST_PATH. */
    public static class ResultGroupList extends ResultBase {
        /**
         * Read directly by the enclosing activity, which is allowed because it is a nested class.
         */
        private ArrayList<GroupInfo> data;
    }

    private final List<UserInfo> friends = new ArrayList<>();
    private final List<GroupInfo> groups = new ArrayList<>();
    /**
     * Holds only UserInfo and GroupInfo objects; nameOf and the row code tell them apart with
     * instanceof and cast anything else as UserInfo.
     */
    private final List<Object> hits = new ArrayList<>();
    private ArrayAdapter<Object> adapter;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ((TextView) findViewById(R.id.tv_title)).setText("搜索");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        // A null list leaves friends empty, so only groups can match.
        List<UserInfo> friendList = DataManager.getInstance().getFriendList(this, false, null, true);
        if (friendList != null) {
            friends.addAll(friendList);
        }
        HttpUtils.get(mActivity, Consts.GET_GROUP_LIST_PATH, new HttpUtils.ResultCallback<ResultGroupList>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, ResultGroupList result) {
                if (result.isSuccessful() && result.data != null) {
                    groups.addAll(result.data);
                    // Reruns the current query so groups that arrive after typing appear without
                    // another keystroke.
                    search();
                }
            }

            @Override
            public void onFinish() {
            }
        });
        ListView lvList = findViewById(R.id.lv_list);
        adapter = new ArrayAdapter<Object>(this, R.layout.item_search, hits) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
                Object hit = hits.get(position);
                // Chooses the label and which avatar loader to use; group icons come through
                // displayGroupAvatar.
                boolean isFriend = hit instanceof UserInfo;
                ((TextView) view.findViewById(R.id.tv_name)).setText(nameOf(hit));
                ((TextView) view.findViewById(R.id.tv_info)).setText(isFriend ? "联系人" : "群聊");
                if (isFriend) {
                    BitmapUtils.displayAvatar(mActivity, ((UserInfo) hit).getHeadPortrait(), view.findViewById(R.id.riv_avatar));
                } else {
                    BitmapUtils.displayGroupAvatar(mActivity, ((GroupInfo) hit).getGroupHeadPortrait(), view.findViewById(R.id.riv_avatar));
                }
                return view;
            }
        };
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener((parent, view, position, id) -> {
            Object hit = hits.get(position);
            if (hit instanceof UserInfo) {
                RongIM.getInstance().startPrivateChat(mActivity, ((UserInfo) hit).getUserId(), nameOf(hit));
            } else {
                RongIM.getInstance().startGroupChat(mActivity, ((GroupInfo) hit).getGroupId(), nameOf(hit));
            }
            // Closes the search once a chat has been started, so going back skips it.
            finish();
        });
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
    }

    private static String nameOf(Object hit) {
        // Anything that is not a GroupInfo is cast to UserInfo, so this must only get the two
        // types kept in hits.
        if (hit instanceof GroupInfo) {
            return ((GroupInfo) hit).getGroupName();
        }
        return DataManager.showName((UserInfo) hit);
    }

    /** Friends, then groups, whose name holds the typed text; nothing for an empty text. */
    private void search() {
        String key = etSearch.getText().toString().trim();
        hits.clear();
        if (!key.isEmpty()) {
            for (Object item : friends) {
                // The match is a case-sensitive substring test. For example, the key "ab" matches
                // a friend named "Tab" and a group named "abc", with the friend listed first.
                // Items with a null name never match.
                if (nameOf(item) != null && nameOf(item).contains(key)) {
                    hits.add(item);
                }
            }
            for (Object item : groups) {
                if (nameOf(item) != null && nameOf(item).contains(key)) {
                    hits.add(item);
                }
            }
        }
        // Called even when hits ends up empty, so clearing the text also clears the list.
        adapter.notifyDataSetChanged();
    }
}
