/*
 * Searches the text messages of one conversation through RongIMClient and lists the matches, each
 * with its text and sent time. The "type" extra picks group (2) or private (anything else, 1 by
 * default). A search runs on the right button or the keyboard's action key. Each successful result
 * replaces the hits list, keeping text messages only, and a toast is shown when nothing matched.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.util.DateUtils;
import com.cy.ychat.android.util.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the text messages of one chat ("id"; "type" 2 a group, else a private chat).
 */
public class SearchChatRecordActivity extends BaseActivity {

    private final List<Message> hits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String targetId = getIntent().getStringExtra("id");
        // A missing extra defaults to 1, which means a private chat.
        Conversation.ConversationType type = getIntent().getIntExtra("type", 1) == 2
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        ((TextView) findViewById(R.id.tv_title)).setText("查找聊天记录");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        ListView lvList = findViewById(R.id.lv_list);
        ArrayAdapter<Message> adapter = new ArrayAdapter<Message>(this, R.layout.item_search, hits) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_search, parent, false);
                Message message = hits.get(position);
                ((TextView) view.findViewById(R.id.tv_name)).setText(((TextMessage) message.getContent()).getContent());
                ((TextView) view.findViewById(R.id.tv_info)).setText(
                        DateUtils.getStrTime(message.getSentTime(), "yyyy-MM-dd HH:mm"));
                // Messages have no avatar here, so the shared search row hides its avatar view.
                view.findViewById(R.id.riv_avatar).setVisibility(View.GONE);
                return view;
            }
        };
        lvList.setAdapter(adapter);
        EditText etSearch = findViewById(R.id.et_search);
        TextView tvSearch = findViewById(R.id.tv_right);
        tvSearch.setText("搜索");
        tvSearch.setOnClickListener(v -> {
            String key = etSearch.getText().toString().trim();
            if (key.isEmpty()) {
                // An empty query does nothing and keeps the previous results on screen.
                return;
            }
            // The 100 and 0 go to the library's search as its count and start-time arguments, so
            // at most 100 matches come back per search.
            RongIMClient.getInstance().searchMessages(type, targetId, key, 100, 0,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            // Results replace the previous list only on success; an error leaves
                            // the old hits shown.
                            hits.clear();
                            for (Message message : messages) {
                                if (message.getContent() instanceof TextMessage) {
                                    hits.add(message);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            if (hits.isEmpty()) {
                                ToastUtils.showShort(mActivity, "没有找到相关记录");
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        });
        // Returning performClick's result marks the editor action handled whenever the button has
        // its click listener.
        etSearch.setOnEditorActionListener((v, actionId, event) -> tvSearch.performClick());
    }
}
