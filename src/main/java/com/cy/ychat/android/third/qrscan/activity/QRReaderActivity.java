// Stand-in for the camera QR scanner (a device): the user types or pastes the scanned text; createQRImage is real (zxing core).
package com.cy.ychat.android.third.qrscan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BaseActivity;
import com.cy.ychat.android.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns RESULT_OK with the scanned text in extra "result". createQRImage draws a black-on-white
 * QR code of the given size.
 */
public class QRReaderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_reader);
        // Leaving this way sets no result, so the caller gets RESULT_CANCELED and no "result"
        // extra.
        findViewById(R.id.llyt_back).setOnClickListener(v -> finish());
        final EditText edtResult = (EditText) findViewById(R.id.edt_result);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Trimmed first, so input of only spaces counts as empty; a toast is shown and the
            // screen stays open.
            String result = edtResult.getText().toString().trim();
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showShort(mActivity, "请输入扫描内容");
                return;
            }
            setResult(RESULT_OK, new Intent().putExtra("result", result));
            finish();
        });
    }

    /**
     * Null when the content cannot be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // UTF-8 so that non-Latin text, such as Chinese, is encoded as its UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A quiet zone of one module instead of zxing's default of four, so the code takes up
            // more of the bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix is at least width by height, and only that area is read below.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major: pixel (x, y) goes to index y*width + x, so with width 200 the
                    // point (3, 2) lands at 403. Set modules become opaque black and the rest
                    // opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array holds the rows back to back.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
