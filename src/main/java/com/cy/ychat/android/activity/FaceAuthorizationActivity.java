/*
 * Consent screen for face authorization. Back closes it without setting a result. Agree stores the
 * first-face-auth flag as false and returns result code 202 to the caller.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.manager.AppManager;

public class FaceAuthorizationActivity extends BaseActivity {

    @BindView(R.id.tv_agree)
    TextView tvAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_authorization);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.llyt_back, R.id.tv_agree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_agree:
                // The flag is persisted before finishing, so it is stored even if the caller
                // ignores the result.
                AppManager.getInstance().setFirstFaceAuth(mActivity, false);
                // A back press finishes without setResult, which leaves RESULT_CANCELED, so 202
                // tells the caller the user agreed.
                setResult(202);
                finish();
                break;
        }
    }
}
