/*
 * Loads avatars into ImageViews with Glide, showing a flat colour while loading and when loading
 * fails, and writes bitmaps and views to images. displayAvatar and displayGroupAvatar differ only
 * in that colour. Both go through display, which drops the request when there is no context or
 * view, or when the activity is already destroyed.
 */
package com.cy.ychat.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading (Glide) and saving.
 */
public class BitmapUtils {

    private static final int AVATAR_COLOR = Color.rgb(0xB0, 0xBE, 0xC5);
    private static final int GROUP_AVATAR_COLOR = Color.rgb(0x90, 0xA4, 0xAE);

    public static void displayAvatar(Context context, String url, ImageView imageView) {
        display(context, url, imageView, AVATAR_COLOR);
    }

    public static void displayGroupAvatar(Context context, String url, ImageView imageView) {
        display(context, url, imageView, GROUP_AVATAR_COLOR);
    }

    private static void display(Context context, String url, ImageView imageView, int color) {
        if (context == null || imageView == null) {
            return;
        }
        // Glide.with throws for a destroyed Activity, so the load is skipped instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // The same colour is used as placeholder and as error image, so a failing url leaves a
        // solid colour rather than an empty view.
        RequestOptions options = new RequestOptions()
                .placeholder(new ColorDrawable(color))
                .error(new ColorDrawable(color));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Writes the bitmap as JPEG; false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so transparency is lost; 100 is the highest quality.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the view as it is laid out now.
     */
    public static Bitmap convertViewToBitmap(View view) {
        // At least 1 by 1, because createBitmap rejects a zero size, which a view has before
        // layout.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so parts the view leaves transparent come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
