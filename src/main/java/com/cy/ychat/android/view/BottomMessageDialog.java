/*
 * Shows a full-width dialog anchored to the bottom of the screen. It displays two strings from an
 * options array and reports a confirm tap to a listener with a type code. The constructor only
 * stores the activity, options and listener. onCreate then inflates the layout, places and sizes
 * the window, and wires the finish and cancel taps. Cancel dismisses the dialog directly, while
 * finish leaves dismissal to the listener.
 */
package com.cy.ychat.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cy.ychat.android.R;

public class BottomMessageDialog extends ProgressDialog {

    /**
     * Kept as an Activity rather than a plain Context because onCreate needs its WindowManager to
     * read the screen width.
     */
    private Activity mContext;
    private OnOptionClickListener mListener;
    private TextView mArea;
    private TextView mNumber;
    /**
     * Must hold at least two entries: index 0 fills the area view and index 1 the number view,
     * otherwise onCreate throws ArrayIndexOutOfBoundsException.
     */
    private String[] mOptions;

    public BottomMessageDialog(Activity context, String[] options, OnOptionClickListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mOptions = options;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*Window下移入，移出动画*/
        Window window = getWindow();
        window.setWindowAnimations(R.style.PopupAnimation);

        //布局填充
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_message, null);
        window.setContentView(view);
        window.setGravity(Gravity.BOTTOM);

        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 设置window的宽度为屏幕宽度
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width comes from the activity's default display metrics, so the dialog spans the
        // full screen width in pixels instead of the theme's default dialog width.
        layoutParams.width = dm.widthPixels;

        //点击外围空白处dialog消失
        setCanceledOnTouchOutside(true);

        mArea = (TextView) view.findViewById(R.id.tv_area);
        mNumber = (TextView) view.findViewById(R.id.tv_number);

        mArea.setText(mOptions[0]);
        mNumber.setText(mOptions[1]);
        // 0 for "+86", 1 for any other area code
        final int finalType = mOptions[1].equals("+86") ? 0 : 1;

        view.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog itself is passed so the listener can dismiss it, because this tap
                // does not close it.
                mListener.onOptionClick(BottomMessageDialog.this, finalType);
            }
        });

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public interface OnOptionClickListener {

        public void onOptionClick(BottomMessageDialog dialog, int type);
    }
}
