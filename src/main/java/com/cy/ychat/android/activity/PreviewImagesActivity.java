/*
 * Shows the picture of an image message full screen. The message comes from the intent; a tap
 * anywhere on the image closes the screen.
 */
package com.cy.ychat.android.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cy.ychat.android.R;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/**
 * Shows the picture of the image message in "message" full screen; a tap closes it.
 */
public class PreviewImagesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        Message message = getIntent().getParcelableExtra("message");
        // Expects image content; any other kind of message fails this cast.
        ImageMessage image = (ImageMessage) message.getContent();
        ImageView ivImage = findViewById(R.id.iv_image);
        // Prefers the remote URI and falls back to the local one when the message has no remote
        // copy.
        Glide.with(this).load(image.getRemoteUri() != null ? image.getRemoteUri() : image.getLocalUri()).into(ivImage);
        ivImage.setOnClickListener(v -> finish());
    }
}
