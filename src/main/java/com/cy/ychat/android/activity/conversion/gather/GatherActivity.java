/*
 * Shows the signed-in user's nickname and a 500 by 500 pixel QR image that encodes
 * Consts.LINK_USER followed by the user id. When DataManager returns no user info, the layout
 * stays as it is.
 */
package com.cy.ychat.android.activity.conversion.gather;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;

/**
 * Receive-money code: a QR of the user's link, which a payer scans to reach this user.
 */
public class GatherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather);
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        UserInfo info = DataManager.getInstance().getUserInfo(this, false, null);
        if (info != null) {
            ((TextView) findViewById(R.id.tv_nickname)).setText(info.getNickName());
            ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(
                    QRReaderActivity.createQRImage(Consts.LINK_USER + info.getUserId(), 500, 500));
        }
    }
}
