/*
 * Sends a complaint or app feedback text. The "type" extra, defaulting to 3, sets the title and
 * goes into the request together with the "id" extra. The commit button rejects empty trimmed
 * input and posts the rest to FEEDBACK_PATH. The screen closes on success and stays open
 * otherwise.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.RequestFeedBack;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import okhttp3.Call;

/**
 * Sends a text to the server: "type" 2 is a complaint about group "id", 3 is app feedback.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText edtContent;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Only type 2 changes the title; feedback keeps the layout's own title.
        if (getIntent().getIntExtra("type", 3) == 2) {
            ((TextView) findViewById(R.id.tv_title)).setText("投诉");
        }
        edtContent = (EditText) findViewById(R.id.edt_content);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_commit).setOnClickListener(v -> {
            String content = edtContent.getText().toString().trim();
            // Trimming first makes input of only spaces count as empty.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShort(mActivity, "请输入内容");
            } else {
                commit(content);
            }
        });
    }

    private void commit(String content) {
        RequestFeedBack request = new RequestFeedBack(mActivity);
        // Uses the same default of 3 as onCreate, so a missing extra means app feedback in both
        // places.
        request.setType(getIntent().getIntExtra("type", 3));
        // For app feedback the caller may pass no id, so this can be null.
        request.setId(getIntent().getStringExtra("id"));
        request.setContent(content);
        mDlgSubmit.show();
        HttpUtils.postJson(Consts.FEEDBACK_PATH, request, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    ToastUtils.showShort(mActivity, "提交成功");
                    // Closes without setting a result; callers get no RESULT_OK from this screen.
                    finish();
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Runs after both the error and the response path, so the dialog is always closed.
                mDlgSubmit.dismiss();
            }
        });
    }
}
