/*
 * Edits the group notice. The editor starts with the notice from the "group_info" extra. Tapping
 * the right title button sends the trimmed text with the group id to the modify-notice path. On
 * success it shows a toast, sets RESULT_OK and closes; on a server error it reports the error and
 * stays open so the user can retry.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;

import okhttp3.Call;

/**
 * Edits the notice of the group in "group_info"; RESULT_OK once saved.
 */
public class GroupNoticeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("group_info");
        ((TextView) findViewById(R.id.tv_title)).setText("群公告");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        EditText etNotice = findViewById(R.id.et_notice);
        etNotice.setText(groupInfo.getGroupNotice());
        TextView tvSave = findViewById(R.id.tv_right);
        tvSave.setText("完成");
        tvSave.setOnClickListener(v -> {
            // The text is trimmed, and an empty result is sent as it is, so the notice can be
            // cleared.
            HttpUtils.RequestParams params = new HttpUtils.RequestParams("groupId", groupInfo.getGroupId())
                    .add("groupNotice", etNotice.getText().toString().trim());
            HttpUtils.get(mActivity, Consts.MODIFY_GROUP_NOTICE_PATH, params, new HttpUtils.ResultCallback<ResultBase>() {
                @Override
                public void onError(Call call, Exception e) {
                    ToastUtils.showShort(mActivity, "当前网络不佳");
                }

                @Override
                public void onResponse(Call call, ResultBase result) {
                    if (result.isSuccessful()) {
                        ToastUtils.showShort(mActivity, "修改成功");
                        setResult(RESULT_OK);
                        // Closes only after the server accepts; a network error shows a toast and
                        // keeps the edited text on screen.
                        finish();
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
