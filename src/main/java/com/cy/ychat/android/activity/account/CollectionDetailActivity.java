/*
 * Shows a collected image and, when opened from a chat, can send that image into the conversation.
 * The launching intent supplies the image URL, the chat target, the conversation type, and whether
 * the screen came from a chat; that last flag controls whether the send label is visible. Sending
 * reloads the image as a bitmap with Glide, writes it to a local file and sends it through
 * RongIMClient. On success the screen returns RESULT_OK and closes.
 */
package com.cy.ychat.android.activity.account;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.FileUtils;
import com.cy.ychat.android.util.ToastUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.io.File;

public class CollectionDetailActivity extends BaseActivity {

    @BindView(R.id.llyt_back)
    LinearLayout llyt_back;
    @BindView(R.id.tv_send_collection)
    TextView tv_send_collection;
    @BindView(R.id.iv_img_detail)
    ImageView iv_img_detail;

    /**
     * Controls whether the send label is visible; it is false when the intent lacks the extra.
     */
    private boolean isFromChat = false;
    private String imgUrl;

    /**
     * Read from the intent and used only when sending, so they may be null when isFromChat is
     * false.
     */
    private String targetId;
    private Conversation.ConversationType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        imgUrl = getIntent().getStringExtra("imgUrl");
        targetId = getIntent().getStringExtra("targetId");
        type = (Conversation.ConversationType)getIntent().getSerializableExtra("conversationType");
        Glide.with(mActivity).load(imgUrl).into(iv_img_detail);
        // The label is hidden rather than disabled, so without the isFromChat flag the send path
        // cannot be reached from the UI.
        tv_send_collection.setVisibility(isFromChat ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.llyt_back, R.id.tv_send_collection})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llyt_back:
                finish();
                break;
            case R.id.tv_send_collection:
                sendImageMessage(targetId, type);
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same name. onViewClicked passes those fields in, so
     * both refer to the same values.
     */
    private void sendImageMessage(String targetId, Conversation.ConversationType conversationType) {
        // The image is loaded again as a Bitmap because sending needs a local file, not the
        // drawable shown on screen.
        Glide.with(mActivity).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The file name is the MD5 of the URL plus ".jpg", so sending the same URL twice
                // writes to the same file in the pictures save path.
                File file=FileUtils.makeFile(FileUtils.getSDCardPicturesSavePath(), FileUtils.MD5(imgUrl) + ".jpg");
                BitmapUtils.saveBitmap(resource, file);
                String fileUri = file.getPath();
                // The same file URI is passed as both the thumbnail URI and the local image URI.
                ImageMessage imageMessage = ImageMessage.obtain(
                        Uri.parse("file://" + fileUri),
                        Uri.parse("file://" + fileUri));
                // The two nulls are the push content and push data arguments.
                RongIMClient.getInstance().sendImageMessage(conversationType, targetId, imageMessage, null, null, new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode code) {
                        // A failed send only logs the error code and message; the screen stays
                        // open and no toast is shown.
                        Log.e("share", "url-失败---》" + code.getValue() + "," + code.getMessage());
                    }

                    @Override
                    public void onSuccess(Message message) {
                        ToastUtils.showShort(CollectionDetailActivity.this, "发送成功");
                        // RESULT_OK tells the launching screen that an image was sent before this
                        // one closes.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onProgress(Message message, int progress) {

                    }
                });
            }
        });
    }
}
