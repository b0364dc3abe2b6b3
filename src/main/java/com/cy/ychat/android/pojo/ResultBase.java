package com.cy.ychat.android.pojo;

import android.content.Context;
import android.text.TextUtils;

import com.cy.ychat.android.util.ToastUtils;

import java.io.Serializable;

/**
 * Envelope of every server reply: isSuccessful 1 is success, anything else failed with error.
 */
public class ResultBase implements Serializable {

    private int isSuccessful;
    private String error;

    public boolean isSuccessful() {
        return isSuccessful == 1;
    }

    public int getIsSuccessful() {
        return isSuccessful;
    }

    public String getError() {
        return error;
    }

    /**
     * Shows the reply's error, or a plain failure text when the reply has none.
     */
    public static void handleError(Context context, ResultBase result) {
        if (result == null || TextUtils.isEmpty(result.getError())) {
            ToastUtils.showShort(context, "请求失败");
        } else {
            ToastUtils.showShort(context, result.getError());
        }
    }
}
