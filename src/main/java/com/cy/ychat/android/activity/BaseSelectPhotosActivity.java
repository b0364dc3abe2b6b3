/*
 * showSelectPhotoDialog offers the camera or the album, and each starts a system screen for a
 * result under its own request code. onActivityResult turns the returned bitmap or content Uri
 * into a cache file, then calls itself again with REQUEST_SELECT_PHOTO. A subclass overrides
 * onActivityResult, calls super first, and on code 275 reads mPhotoPath.
 */
package com.cy.ychat.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.cy.ychat.android.util.BitmapUtils;
import com.cy.ychat.android.util.ToastUtils;
import com.cy.ychat.android.view.BottomPopupDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A screen that takes a photo or picks one from the album. The picture is copied into the app's
 * cache, its path goes into mPhotoPath, and then onActivityResult is called with request code
 * 275 and RESULT_OK.
 */
public class BaseSelectPhotosActivity extends BaseActivity {

    /**
     * Differs from 273 and 274, so the second call falls into the early return here instead of
     * looping.
     */
    public static final int REQUEST_SELECT_PHOTO = 275;
    private static final int REQUEST_TAKE_PHOTO = 273;
    private static final int REQUEST_PICK_PHOTO = 274;

    public enum SelectPhotoType {
        AVATAR
    }

    protected String mPhotoPath;

    /**
     * The type argument is not read by this method.
     */
    public void showSelectPhotoDialog(SelectPhotoType type) {
        new BottomPopupDialog(this, new String[]{"拍照", "从相册选择"}, (dialog, index) -> {
            dialog.dismiss();
            if (index == 0) {
                takePhoto();
            } else {
                pickPhoto();
            }
        }).show();
    }

    private void takePhoto() {
        // With the camera permission missing, the permission request is made and nothing else
        // happens; the user has to tap again after granting it.
        if (!checkPermissionCamera()) {
            return;
        }
        try {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(this, "没有可用的相机");
        }
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(this, "没有可用的相册");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null
                || (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO)) {
            return;
        }
        // The time in the name gives each picked photo its own file.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // A capture intent without an output Uri returns a thumbnail in the "data" extra. A
            // missing extra, or one that is not a Bitmap, counts as a failure.
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            saved = bitmap instanceof Bitmap && BitmapUtils.saveBitmap((Bitmap) bitmap, file);
        } else if (data.getData() != null) {
            saved = copy(data.getData(), file);
        }
        if (!saved) {
            ToastUtils.showShort(this, "图片读取失败");
            return;
        }
        mPhotoPath = file.getAbsolutePath();
        // The same Intent is handed on, so a subclass still sees the original data.
        onActivityResult(REQUEST_SELECT_PHOTO, RESULT_OK, data);
    }

    private boolean copy(Uri uri, File file) {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null for a Uri, which ends the copy as a failure.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
