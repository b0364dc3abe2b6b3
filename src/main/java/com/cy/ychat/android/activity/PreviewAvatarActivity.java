/*
 * Previews a picture and lets the user replace their avatar. onCreate shows the first entry of
 * "image_list", from a local file or via BitmapUtils for a remote one. The change button opens the
 * inherited photo picker; onActivityResult passes the picked path to upload. That method puts the
 * file into the OSS bucket, and saveAvatar stores the object key on the user's profile. The
 * loading dialog stays up from the start of the upload until the save finishes or either step
 * fails.
 */
package com.cy.ychat.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.AppManager;
import com.cy.ychat.android.pojo.RequestUserInfo;
import com.cy.ychat.android.pojo.ResultBase;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.HttpUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.CustomDialog;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Shows the first picture of "image_list" ("is_local": a file path, else a server key/url). The
 * change button picks a new picture of "image_type", uploads it through OSS and saves it as the
 * user's head portrait; the caller then gets RESULT_OK.
 */
public class PreviewAvatarActivity extends BaseSelectPhotosActivity {

    /**
     * Shows the current picture, and after a successful save shows the new local file.
     */
    private ImageView ivAvatar;
    /**
     * Shown in upload, dismissed on upload failure or in saveAvatar's onFinish.
     */
    private MaterialDialog mDlgSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_avatar);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mDlgSubmit = CustomDialog.loading(this, "提交中...");
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("image_list");
        // A missing or empty list leaves the image view blank while the change button still works.
        if (images != null && !images.isEmpty()) {
            if (getIntent().getBooleanExtra("is_local", false)) {
                Glide.with(this).load(images.get(0)).into(ivAvatar);
            } else {
                BitmapUtils.displayAvatar(this, images.get(0), ivAvatar);
            }
        }
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_change).setOnClickListener(v ->
                showSelectPhotoDialog((SelectPhotoType) getIntent().getSerializableExtra("image_type")));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to a successful result of the photo picker request; a cancelled pick changes
        // nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_PHOTO) {
            // Takes the picture path from the inherited mPhotoPath field, which the picker flow
            // fills.
            upload(mPhotoPath);
        }
    }

    private void upload(final String filePath) {
        // The object key is the current time in milliseconds as text; a time of 1234567 ms gives
        // key "1234567". The profile stores this key, not a full URL.
        final String key = String.valueOf(System.currentTimeMillis());
        mDlgSubmit.show();
        AppManager.getInstance().getOssObject(this).asyncPutObject(
                new PutObjectRequest(Consts.OSS_BUCKET_NAME, key, filePath),
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The upload worked, so the key is written to the user's profile; the
                        // dialog stays open until that request ends.
                        saveAvatar(key, filePath);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException,
                                          ServiceException serviceException) {
                        // Goes through runOnUiThread so the toast and the dialog are handled on
                        // the main thread, whatever thread the OSS callback arrives on.
                        runOnUiThread(() -> {
                            ToastUtils.showShort(mActivity, "头像上传失败");
                            mDlgSubmit.dismiss();
                        });
                    }
                });
    }

    private void saveAvatar(String key, final String filePath) {
        RequestUserInfo userInfo = new RequestUserInfo(mActivity);
        // Only the head portrait is set on this request.
        userInfo.setHeadPortrait(key);
        HttpUtils.postJson(Consts.MODIFY_USER_INFO_PATH, userInfo, new HttpUtils.ResultCallback<ResultBase>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(mActivity, "当前网络不佳");
            }

            @Override
            public void onResponse(Call call, ResultBase response) {
                if (response.isSuccessful()) {
                    // Shows the local file that was just uploaded, so the new avatar appears
                    // without downloading it again.
                    Glide.with(mActivity).load(filePath).into(ivAvatar);
                    ToastUtils.showShort(mActivity, "修改成功");
                    // Sets the result without finishing; the caller receives RESULT_OK when the
                    // user leaves the screen.
                    setResult(RESULT_OK);
                } else {
                    ResultBase.handleError(mActivity, response);
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog that upload opened, after either outcome.
                mDlgSubmit.dismiss();
            }
        });
    }
}
