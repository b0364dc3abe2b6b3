/*
 * Builds preconfigured MaterialDialog instances for loading and transfer progress, confirmations,
 * item pickers, text input and share prompts. Most factories create a MaterialDialog.Builder, set
 * content and callbacks, and pass the builder through defaultSet to color the action buttons
 * purple before calling build. The two share dialogs instead color their buttons orange inline and
 * skip defaultSet. Every factory except defaultSet returns a built dialog that is not yet shown,
 * so callers must call show. For the progress dialogs, callers must also advance the progress and
 * dismiss the dialog themselves.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cy.ychat.android.R;

import java.text.DecimalFormat;
import java.util.List;

public class CustomDialog {
    /**
     * Mutates and returns the same builder so it can wrap a builder chain inline. The same color
     * goes to the negative, neutral and positive buttons.
     */
    public static MaterialDialog.Builder defaultSet(MaterialDialog.Builder builder) {
        builder.negativeColor(builder.getContext().getResources().getColor(R.color.purple))
                .neutralColor(builder.getContext().getResources().getColor(R.color.purple))
                .positiveColor(builder.getContext().getResources().getColor(R.color.purple));
        return builder;
    }

    /**
     * Delegates to the two-argument overload with the default loading text.
     */
    public static MaterialDialog loading(Context context) {
        return CustomDialog.loading(context, "加载中...");
    }

    /**
     * progress(true, 0) makes the progress indeterminate, and progressIndeterminateStyle(false)
     * selects the circular spinner rather than a horizontal bar. Only outside touches are blocked;
     * cancelable is left at its default, so the back key can still close it.
     */
    public static MaterialDialog loading(Context context, String content) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .canceledOnTouchOutside(false)
                .progress(true, 0)
                .progressIndeterminateStyle(false)).build();
    }

    /**
     * A determinate horizontal bar from 0 to maxValue with the min/max counter shown.
     * cancelable(false) together with canceledOnTouchOutside(false) leaves the user no way to
     * close it, so the caller must dismiss it when the upload ends.
     */
    public static MaterialDialog upload(Context context, int maxValue) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content("上传中...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, maxValue, true)
                .canceledOnTouchOutside(false)
                .cancelable(false))
                .build();
    }

    /**
     * Same as the one-button upload dialog, but a positive button labeled as cancel is added. Its
     * callback is the only way the user can leave the dialog.
     */
    public static MaterialDialog upload(Context context, int maxValue, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content("上传中...")
                .contentGravity(GravityEnum.CENTER)
                .progress(false, maxValue, true)
                .positiveText("取消")
                .onPositive(callback)
                .canceledOnTouchOutside(false)
                .cancelable(false))
                .build();
    }

    public static MaterialDialog download(Context context, long maxValue) {
        DecimalFormat fnum = new DecimalFormat(".##");
        // maxValue is treated as bytes, divided by 1,000,000 and formatted with up to two
        // decimals. For example, 2500000 gives "2.5MB", and 500000 gives ".5MB" because the
        // pattern has no required integer digit.
        String maxStr = fnum.format(maxValue / 1000000f) + "MB";
        return defaultSet(new MaterialDialog.Builder(context)
                .content("下载中...")
                .contentGravity(GravityEnum.CENTER)
                .progressNumberFormat(maxStr)
                .progress(false, (int) maxValue, true)
                .canceledOnTouchOutside(false)
                .cancelable(false))
                .build();
    }

    /**
     * Uses the default confirm/cancel labels. Only the positive button gets a callback; no
     * callback is attached to the negative button.
     */
    public static MaterialDialog alert(Context context, String content, MaterialDialog.SingleButtonCallback callback) {
        return alert(context, content, "确定", "取消", callback);
    }

    /**
     * Single-button variant with no negative button.
     */
    public static MaterialDialog alert(Context context, String content, String positiveText, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .onPositive(callback))
                .build();
    }

    public static MaterialDialog alert(Context context, String content, String positiveText, String negativeText, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(callback))
                .build();
    }

    /**
     * Chosen when content is a String. The CharSequence overload below takes styled text, such as
     * text with spans, and otherwise builds the same dialog.
     */
    public static MaterialDialog alert(Context context, String title, String content, String positiveText, String negativeText, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(callback))
                .build();
    }

    public static MaterialDialog alert(Context context, String title, CharSequence content, String positiveText, String negativeText, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .onPositive(callback))
                .build();
    }

    /**
     * The callback receives the tapped item's position and text.
     */
    public static MaterialDialog select(Context context, List<String> items, MaterialDialog.ListCallback itemsCallback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(itemsCallback))
                .build();
    }

    public static MaterialDialog select(Context context, String title, List<String> items, MaterialDialog.ListCallback itemsCallback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallback(itemsCallback))
                .build();
    }

    /**
     * Offers three fixed items: take photo, album and cancel. The callback gets index 0, 1 or 2,
     * so it must treat index 2 as cancel itself.
     */
    public static MaterialDialog selectPhoto(Context context, MaterialDialog.ListCallback itemsCallback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .items("拍照", "相册", "取消")
                .itemsCallback(itemsCallback))
                .build();
    }

    /**
     * defaultChoiceIndex preselects the checked items. alwaysCallMultiChoiceCallback makes the
     * callback fire on every toggle, not only when the confirm button is pressed.
     */
    public static MaterialDialog multiSelect(Context context, String title, List<String> items, Integer[] defaultChoiceIndex, MaterialDialog.ListCallbackMultiChoice itemsCallbackMultiChoice) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .positiveText("确定")
                .items(items)
                .itemsCallbackMultiChoice(defaultChoiceIndex, itemsCallbackMultiChoice)
                .alwaysCallMultiChoiceCallback()
                .canceledOnTouchOutside(false))
                .build();
    }

    /**
     * Unlike the multi-choice dialog, this one has no confirm button and can be dismissed by an
     * outside touch.
     */
    public static MaterialDialog singleSelect(Context context, String title, List<String> items, int defaultChoiceIndex, MaterialDialog.ListCallbackSingleChoice itemsCallbackSingleChoice) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .items(items)
                .itemsCallbackSingleChoice(defaultChoiceIndex, itemsCallbackSingleChoice)
                .canceledOnTouchOutside(true))
                .build();
    }

    /**
     * The InputCallback here does nothing, so the entered text has to be read from the dialog
     * inside the positive callback. inputRange bounds the accepted length to minLength..maxLength.
     */
    public static MaterialDialog inputDialog(Context context, String title, String hint, String prefill, int minLength, int maxLength, MaterialDialog.SingleButtonCallback callback) {
        return defaultSet(new MaterialDialog.Builder(context)
                .title(title)
                .inputRange(minLength, maxLength)
                .positiveText("确定")
                .input(hint, prefill, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {

                    }
                })
                .onPositive(callback))
                .build();
    }

    /**
     * The caller's view is embedded without a wrapping scroll view (false). The share and cancel
     * buttons are colored orange, and only share has a callback.
     */
    public static MaterialDialog shareUrlAlert(Context context, View view, MaterialDialog.SingleButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .negativeColor(context.getResources().getColor(R.color.orange1))
                .neutralColor(context.getResources().getColor(R.color.orange1))
                .positiveColor(context.getResources().getColor(R.color.orange1))
                .customView(view, false)
                .positiveText("分享")
                .negativeText("取消")
                .onPositive(callback)
                .canceledOnTouchOutside(true)
                .build();
    }

    /**
     * The positive label is "back to" followed by shareTypeName. Unlike the other factories, both
     * buttons get their own callbacks here.
     */
    public static MaterialDialog shareSuccess(Context context, String shareTypeName, MaterialDialog.SingleButtonCallback positiveCallback, MaterialDialog.SingleButtonCallback negativeCallback) {
        return new MaterialDialog.Builder(context)
                .negativeColor(context.getResources().getColor(R.color.orange1))
                .neutralColor(context.getResources().getColor(R.color.orange1))
                .positiveColor(context.getResources().getColor(R.color.orange1))
                .customView(R.layout.dialog_share_success, false)
                .positiveText("返回" + shareTypeName)
                .negativeText("留在耀信")
                .onPositive(positiveCallback)
                .onNegative(negativeCallback)
                .canceledOnTouchOutside(true)
                .build();
    }
}
