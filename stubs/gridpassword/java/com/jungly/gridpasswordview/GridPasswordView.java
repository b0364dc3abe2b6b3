// Stand-in for Jungly's GridPasswordView (com.jungly:gridPasswordView, not served on Maven Central): six masked digit boxes over a hidden input.
package com.jungly.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six bordered boxes show a dot for each digit in a hidden one-pixel numeric EditText limited to
 * six characters. Tapping the view focuses that field and asks for the soft keyboard. After each
 * change the listener, if set, hears the text, and at six digits it also gets onInputFinish.
 * clearPassword empties the field without telling the listener.
 */
public class GridPasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    public interface OnPasswordChangedListener {
        /** Each typed or deleted digit; clearPassword does not call it. */
        void onTextChanged(String psw);

        /** The sixth digit was typed. */
        void onInputFinish(String psw);
    }

    private final TextView[] boxes = new TextView[LENGTH];
    private final EditText input;
    private OnPasswordChangedListener listener;
    private boolean clearing;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(2, Color.GRAY);
            box.setBackground(border);
            addView(box, new LayoutParams(0, size, 1));
            boxes[i] = box;
        }
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        input.setBackground(null);
        input.setTextColor(Color.TRANSPARENT);
        input.setCursorVisible(false);
        addView(input, new LayoutParams(1, 1));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    boxes[i].setText(i < psw.length() ? "●" : "");
                }
                if (clearing || listener == null) {
                    return;
                }
                listener.onTextChanged(psw);
                if (psw.length() == LENGTH) {
                    listener.onInputFinish(psw);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public void clearPassword() {
        clearing = true;
        input.setText("");
        clearing = false;
    }
}
