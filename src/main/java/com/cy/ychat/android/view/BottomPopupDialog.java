/*
 * Lays out a full-width dialog pinned to the bottom of the window and fills its option container
 * in onCreate, so the rows exist only once the dialog is first created. The constructor that ran
 * decides the rows: the options constructor gives each row a click that reports its index, and the
 * pay constructor adds fixed pay rows through addPayRow. Every row goes through addRow, which puts
 * a one-pixel divider before each row after the first. Both listeners may be null and are checked
 * when a row is tapped; the cancel row only dismisses.
 */
package com.cy.ychat.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.ychat.android.R;
import com.cy.ychat.android.activity.BasePayActivity.PayModeType;
import com.cy.ychat.android.common.Consts;
import com.cy.ychat.android.manager.DataManager;

/**
 * A dialog at the bottom of the screen with a row for each option and a cancel row. It lists
 * either the options it is given or the pay ways, the balance only when it can pay, with the pay
 * way chosen last marked.
 */
public class BottomPopupDialog extends Dialog {

    public interface OnOptionClickListener {
        void onOptionClick(BottomPopupDialog dialog, int index);
    }

    public interface IOnPayTypeClickListener {
        void onPayClick(PayModeType payMode);
    }

    private final String[] mOptions;
    private OnOptionClickListener mOnOptionClickListener;
    private IOnPayTypeClickListener mOnPayTypeClickListener;
    /**
     * Pay way remembered from an earlier choice; only a row whose non-zero pay way equals it is
     * marked.
     */
    private int mPayWay;
    private boolean mIsSmallChange;
    private final boolean mIsPayDialog;

    public BottomPopupDialog(Context context, String[] options, OnOptionClickListener listener) {
        super(context);
        mOptions = options;
        mOnOptionClickListener = listener;
        mIsPayDialog = false;
    }

    public BottomPopupDialog(Context context, int payWay, boolean isSmallChange) {
        super(context);
        mOptions = null;
        mPayWay = payWay;
        mIsSmallChange = isSmallChange;
        mIsPayDialog = true;
    }

    public void setOnPayTypeClickListener(IOnPayTypeClickListener listener) {
        mOnPayTypeClickListener = listener;
    }

    public void setOutSideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so the title is dropped first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_popup);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout llytOptions = findViewById(R.id.llyt_popup_options);
        if (mIsPayDialog) {
            if (mIsSmallChange) {
                addPayRow(llytOptions, R.string.pay_balance, PayModeType.BALANCE, Consts.PAY_WAY_SMALL_CHANGE);
            }
            addPayRow(llytOptions, R.string.pay_wechat, PayModeType.WECHAT, Consts.PAY_WAY_WECHAT);
            addPayRow(llytOptions, R.string.pay_alipay, PayModeType.ALIPAY, Consts.PAY_WAY_ALIPAY);
            // This row passes 0, so it is never marked and tapping it saves nothing; only the pay
            // listener hears of it.
            addPayRow(llytOptions, R.string.pay_union, PayModeType.UNION, 0);
        } else if (mOptions != null) {
            for (int i = 0; i < mOptions.length; i++) {
                // Each lambda captures its own copy of the loop index, so tapping the third row
                // reports 2.
                final int index = i;
                addRow(llytOptions, mOptions[i]).setOnClickListener(v -> {
                    if (mOnOptionClickListener != null) {
                        mOnOptionClickListener.onOptionClick(BottomPopupDialog.this, index);
                    }
                });
            }
        }
        findViewById(R.id.tv_popup_cancel).setOnClickListener(v -> dismiss());
    }

    private void addPayRow(LinearLayout parent, int textId, final PayModeType type, final int payWay) {
        TextView row = addRow(parent, getContext().getString(textId));
        // For example, with mPayWay equal to Consts.PAY_WAY_ALIPAY, only the row built with that
        // constant turns purple and gets a trailing check mark.
        if (payWay != 0 && payWay == mPayWay) {
            row.setTextColor(ContextCompat.getColor(getContext(), R.color.purple));
            row.setText(row.getText() + " ✓");
        }
        row.setOnClickListener(v -> {
            if (payWay != 0) {
                // The choice is saved before the listener runs, so a later pay dialog built with
                // the saved value marks this row.
                DataManager.getInstance().savePayWay(getContext(), payWay);
            }
            if (mOnPayTypeClickListener != null) {
                mOnPayTypeClickListener.onPayClick(type);
            }
        });
    }

    private TextView addRow(LinearLayout parent, String text) {
        // A child count above zero means a row is already there, so dividers fall only between
        // rows: three rows give two dividers.
        if (parent.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_light));
            parent.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Inflating against the parent without attaching gives the row layout params from that
        // parent, and addView below attaches it exactly once.
        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_popup_item,
                parent, false);
        row.setText(text);
        parent.addView(row);
        return row;
    }
}
