/*
 * Entry screen for adding a friend; tapping the search box opens AddFriendSearchActivity.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.os.Bundle;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;

/**
 * Add-friend entry: leads to the search by phone number.
 */
public class AddFriendMainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_main);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        // Starts the search screen without finishing, so back returns here.
        findViewById(R.id.flyt_search).setOnClickListener(v ->
                startActivity(new Intent(mActivity, AddFriendSearchActivity.class)));
    }
}
