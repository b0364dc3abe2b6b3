package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.account.LoginActivity;
import com.cy.ychat.android.activity.account.RegisterActivity;
import com.cy.ychat.android.rc.YChatAppContext;

/**
 * Shown to a logged-out user: leads to login or register. With "NeedCloseAll" true, back closes
 * every open screen instead of returning to one that needs a login.
 */
public class WelcomeActivity extends BaseActivity {

    private boolean mNeedCloseAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        mNeedCloseAll = getIntent().getBooleanExtra("NeedCloseAll", false);
        // Login and register open MainActivity themselves, so this screen steps aside.
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            startActivity(new Intent(mActivity, LoginActivity.class));
            finish();
        });
        findViewById(R.id.tv_register).setOnClickListener(v -> {
            startActivity(new Intent(mActivity, RegisterActivity.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        if (mNeedCloseAll) {
            YChatAppContext.getInstance().popAllActivity();
        } else {
            super.onBackPressed();
        }
    }
}
