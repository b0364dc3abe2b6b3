/*
 * Shows the group's name and avatar, and a 500 by 500 pixel QR image. The image encodes
 * Consts.LINK_GROUP followed by the group id from the "group_info" extra.
 */
package com.cy.ychat.android.activity.conversion;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.pojo.GroupInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.BitmapUtils;

/**
 * The QR card of the group in "group_info": its link, to be scanned to join.
 */
public class GroupQRCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_qr_card);
        GroupInfo groupInfo = (GroupInfo) getIntent().getSerializableExtra("group_info");
        ((TextView) findViewById(R.id.tv_title)).setText("群二维码名片");
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_group_name)).setText(groupInfo.getGroupName());
        BitmapUtils.displayGroupAvatar(mActivity, groupInfo.getGroupHeadPortrait(), findViewById(R.id.riv_avatar));
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(
                QRReaderActivity.createQRImage(Consts.LINK_GROUP + groupInfo.getGroupId(), 500, 500));
    }
}
