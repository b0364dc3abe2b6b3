/*
 * Shows a user's QR business card built from the UserInfo passed in the launching intent. init
 * fills in both avatar views, the nickname and the location, then encodes a user link into a QR
 * bitmap. The save row renders the whole card layout to a JPEG and announces it to the media
 * scanner. The scan row opens the QR reader, and a successful scan result is handed to AppManager.
 */
package com.cy.ychat.android.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.UserInfo;
import com.cy.ychat.android.third.qrscan.activity.QRReaderActivity;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

public class PrivateQRCardActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller must put a serializable UserInfo.
     */
    public static final String USER_INFO = "user_info";
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.llyt_back)
    LinearLayout llytBack;
    @BindView(R.id.riv_avatar)
    RoundedImageView rivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lltv_card)
    LinearLayout lltvCard;
    @BindView(R.id.riv_avatar1)
    RoundedImageView rivAvatar1;

    /**
     * Link encoded in the QR code; it also names the saved image file.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // The extra must be present, because the getters below are called on it without a null
        // check.
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra(USER_INFO);
        BitmapUtils.displayAvatar(this, userInfo.getHeadPortrait(), rivAvatar);
        BitmapUtils.displayAvatar(this, userInfo.getHeadPortrait(), rivAvatar1);
        tvNickname.setText(userInfo.getNickName());

        // The address line is set only when a province exists and reads as province, a space, then
        // city.
        if (userInfo.getProvince() != null)
            tvAddress.setText(userInfo.getProvince() + " " + userInfo.getCity());


        // The link is LINK_USER followed by the user id.
        mUrl = Consts.LINK_USER + userInfo.getUserId();
        // The QR image is drawn at 500 by 500 pixels.
        Bitmap bitmap = QRReaderActivity.createQRImage(mUrl, 500, 500);
        ivQr.setImageBitmap(bitmap);


    }


    @OnClick({R.id.llyt_back, R.id.ll_save, R.id.ll_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.ll_save:

                // If the read/write permission check fails, nothing is saved and no toast is
                // shown.
                if (!checkPermissionRW())
                    return;


                // The file name is the MD5 of the link plus ".jpg", so saving the same user's card
                // again uses the same name.
                File result = FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(mUrl) + ".jpg");
                // The whole card layout is rendered, so the saved image holds the avatar, name and
                // address as well as the QR code.
                BitmapUtils.saveBitmap(BitmapUtils.convertViewToBitmap(lltvCard), result);

                // let the media scanner pick up the saved card
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(result);
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtils.showShort(mActivity, "保存成功");
                break;
            case R.id.ll_scan:
                if (mActivity.checkPermissionCamera())
                    mActivity.startActivityForResult(new Intent(mActivity, QRReaderActivity.class), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with RESULT_OK are handled; the scanned text is read from the "result"
        // extra.
        if (resultCode == RESULT_OK) {
            AppManager.getInstance().handlerQRResult(mActivity, data.getStringExtra("result"));

        }
    }
}
