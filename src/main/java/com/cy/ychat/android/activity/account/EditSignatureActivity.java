/*
 * Edits the user's signature. onCreate pre-fills the field from the user info DataManager already
 * holds. The complete button sends the trimmed text to the user-info path through postAndFinish.
 */
package com.cy.ychat.android.activity.account;

import android.os.Bundle;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.view.CustomDialog;


/**
 * Edits the user's signature, starting from the saved one. RESULT_OK once the server has it.
 */
public class EditSignatureActivity extends BaseActivity {

    private EditText edtSignature;
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_signature);
        edtSignature = (EditText) findViewById(R.id.edt_signature);
        // The cached user info can be null, and then the field starts empty.
        UserInfo info = DataManager.getInstance().getUserInfo(this, false, null);
        if (info != null) {
            edtSignature.setText(info.getSignature());
        }
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_complete).setOnClickListener(v -> submit());
    }

    private void submit() {
        RequestUserInfo userInfo = new RequestUserInfo(mActivity);
        // Unlike EditNameActivity, there is no empty check, so an empty or all-space signature is
        // sent as an empty string.
        userInfo.setSignature(edtSignature.getText().toString().trim());
        // postAndFinish receives the loading dialog so it can show and close it around the
        // request.
        postAndFinish(Consts.MODIFY_USER_INFO_PATH, userInfo, mDlgSubmit);
    }
}
