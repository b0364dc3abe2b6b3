package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.wallet.PayPwdActivity;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * PayPwdActivity's entry screen taking the six-digit pay password once: it goes back, plain, with result code 0x10
 * and extra "pwd" (the shape PayPwdActivity returns).
 */
public class InputPwdActivity extends PayPwdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GridPasswordView) findViewById(R.id.ps)).setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                if (psw.length() == 6) {
                    onPassword(psw);
                }
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });
    }

    protected void onPassword(String pwd) {
        setResult(0x10, new Intent().putExtra(PWD, pwd));
        finish();
    }
}
