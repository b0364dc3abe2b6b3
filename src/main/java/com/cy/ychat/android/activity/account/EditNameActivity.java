/*
 * Edits one short text value chosen by the "type" extra. onCreate picks the title and hint from
 * the type and pre-fills the current value. The complete button trims the input and rejects it if
 * empty. submit builds a group request for types 3 and 4 or a user-info request for any other
 * type, then hands it to postAndFinish together with the loading dialog.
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
import com.cy.ychat.android.pojo.RequestGroup;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;


/**
 * One-line name editor. "type": none/0 the nickname, 5 the platform code (set once), 3 the group
 * name and 4 my nickname in the group ("id" = group id). "name" is the current value. RESULT_OK
 * once the server has taken it.
 */
public class EditNameActivity extends BaseActivity {

    /**
     * Read once from the intent, with 0 when absent; it selects the title, the request class and
     * the path.
     */
    private int mType;
    private EditText edtName;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);
        mType = getIntent().getIntExtra("type", 0);
        edtName = (EditText) findViewById(R.id.edt_name);
        edtName.setText(getIntent().getStringExtra("name"));
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        // Types other than 5, 3 and 4 all fall to the nickname title; type 7, for instance, edits
        // the nickname.
        String title = mType == 5 ? "设置耀信号" : mType == 3 ? "修改群名称" : mType == 4 ? "我在本群的昵称" : "修改昵称";
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // The title doubles as the hint, shown once the field is cleared.
        edtName.setHint(title);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_complete).setOnClickListener(v -> {
            // Trimming first means input of only spaces counts as empty and is not sent.
            String name = edtName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort(mActivity, "请输入内容");
            } else {
                submit(name);
            }
        });
    }

    private void submit(String name) {
        String url;
        Object request;
        // Both group types need the group id from the "id" extra; only the field and the path
        // differ.
        if (mType == 3 || mType == 4) {
            RequestGroup group = new RequestGroup(mActivity);
            group.setGroupId(getIntent().getStringExtra("id"));
            if (mType == 3) {
                group.setGroupName(name);
                url = Consts.MODIFY_GROUP_NAME_PATH;
            } else {
                group.setNickName(name);
                url = Consts.MODIFY_GROUP_NICKNAME_PATH;
            }
            request = group;
        } else {
            RequestUserInfo userInfo = new RequestUserInfo(mActivity);
            // Type 5 sets the platform code and every other non-group type sets the nickname; both
            // go to the same user-info path.
            if (mType == 5) {
                userInfo.setPlatformCode(name);
            } else {
                userInfo.setNickName(name);
            }
            url = Consts.MODIFY_USER_INFO_PATH;
            request = userInfo;
        }
        // The loading dialog is passed along so postAndFinish can show and close it around the
        // request.
        postAndFinish(url, request, mDlgSubmit);
    }
}
