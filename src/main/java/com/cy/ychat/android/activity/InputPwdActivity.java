package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.wallet.PayPwdActivity;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * Takes the six-digit pay password once and hands it back, plain, with result code 0x10 and
 * extra "pwd" (the same shape PayPwdActivity returns). An optional "title" extra replaces the
 * heading.
 */
public class InputPwdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pwd);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tv_title)).setText(title);
        }
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        final GridPasswordView ps = (GridPasswordView) findViewById(R.id.ps);
        // Focuses the grid so typing can start at once, as PayPwdActivity does.
        ps.postDelayed(ps::performClick, 300);
        ps.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                if (psw.length() == 6) {
                    setResult(0x10, new Intent().putExtra(PayPwdActivity.PWD, psw));
                    finish();
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }
}
