/*
 * Draws a vertical column of index labels and maps touches on it to a label position. The position
 * is reported to a listener and shown in an optional preview TextView. setIndexList fixes the row
 * height from the entry count, and onMeasure records the view's measured size. Both onDraw and
 * onTouchEvent use these values to center the label block vertically and convert between y and
 * row. Until setIndexList runs, height and indexHeight stay 0, so all labels are drawn near the
 * same line.
 */
package com.cy.ychat.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cy.ychat.android.util.DensityUtils;

import java.util.Arrays;
import java.util.List;

public class CustomIndexBar extends View {
    /**
     * Used as dp for the paint's text size, but setIndexList converts the same value with sp2px
     * for the row height.
     */
    private static final int DEFAULT_TEXT_SIZE = 15;
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#00a2ff");
    private static final int DEFAULT_FOCUS_BACKGROUND_COLOR = Color.parseColor("#00000000");
    // The index letters
    public static String[] INDEX_STRING = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * Measured view width, used to center each label horizontally.
     */
    private int width;
    /**
     * Total height of the label block (rows times row height), not the view's height. It is set
     * only in setIndexList.
     */
    private int height;
    /**
     * Taken on every measure, so the centering offset follows the view's current height.
     */
    private int measureHeight = -1;
    /**
     * Height of one label row in pixels; both drawing and touch mapping step by this value.
     */
    private int indexHeight;
    /**
     * Last touched row, clamped to a valid list index before use.
     */
    private int touchPosition;

    private int textSize;
    private int textColor;
    private int bgColor;
    private Paint mPaint;
    private List<String> mIndexDatas;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;
    private Rect mBounds;

    public CustomIndexBar(Context context) {
        this(context, null);
    }

    public CustomIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndexBar(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        textSize = DensityUtils.dp2px(context, DEFAULT_TEXT_SIZE);
        textColor = DEFAULT_TEXT_COLOR;
        bgColor = DEFAULT_FOCUS_BACKGROUND_COLOR;
        // Arrays.asList gives a fixed-size list backed by INDEX_STRING.
        mIndexDatas = Arrays.asList(INDEX_STRING);
        mPaint = new Paint();
        mPaint.setTextSize(textSize);
        mPaint.setColor(textColor);
        mPaint.setAntiAlias(true); // Anti-aliasing
        mBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        measureHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {  // width -> slide bar width / 2, x -> the width of each character / 2
        super.onDraw(canvas);
        for (int i = 0; i < mIndexDatas.size(); i++) {
            String text = mIndexDatas.get(i);
            mPaint.getTextBounds(mIndexDatas.get(i), 0, mIndexDatas.get(i).length(), mBounds);
            // Get the text width
            float textWidth = mPaint.measureText(mIndexDatas.get(i));
            // Center of text display
            float x = width / 2 - textWidth / 2;
            // The baseline sits at the bottom of row i, raised to center the glyph, then shifted
            // down by half the spare height. For example, with indexHeight 45, a glyph 30 px tall,
            // measureHeight 1500, height 1260 and no padding, row 0 gives 45 - (22 - 15) + 120 =
            // 158.
            float y = getPaddingTop() + (i + 1) * indexHeight - (indexHeight / 2 - mBounds.height() / 2) + (measureHeight - height) / 2;
            canvas.drawText(text, x, y, mPaint);
        }
    }

    /**
     * Adds "↑" at the head and "#" at the end of the caller's list, so the list must be
     * modifiable. Calling again with the same list adds the markers a second time.
     */
    public void setIndexList(List<String> indexList) {
        this.mIndexDatas = indexList;
        this.mIndexDatas.add(0, "↑");
        this.mIndexDatas.add("#");
        // Every row gets sp2px(15) pixels. For example, 26 letters make 28 rows, so height is 28
        // rows' worth and indexHeight below equals sp2px(15) exactly.
        height = this.mIndexDatas.size() * DensityUtils.sp2px(getContext(), DEFAULT_TEXT_SIZE);
        indexHeight = height / mIndexDatas.size();
        invalidate();
    }

    /**
     * Touch listener
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(bgColor);
                // There is no break, so a press falls through to ACTION_MOVE and is reported
                // immediately. The centering offset is taken off as drawn. For example, (1500
                // - 1260) / 2 = 120, so a touch at y = 300 gives (300 - 120) / 45 = 4.
                touchPosition = (int) ((event.getY() - getPaddingTop() - (measureHeight - height) / 2) / indexHeight);
            case MotionEvent.ACTION_MOVE:
                touchPosition = (int) ((event.getY() - getPaddingTop() - (measureHeight - height) / 2) / indexHeight);
                // A touch above the block gives 0 or a negative value and one below gives a value
                // past the end. Both are pinned to the first or last row so get() never fails.
                if (touchPosition <= 0) {
                    touchPosition = 0;
                } else if (touchPosition >= mIndexDatas.size() - 1) {
                    touchPosition = mIndexDatas.size() - 1;
                }
                if (null != textView) {
                    textView.setText(mIndexDatas.get(touchPosition));
                    textView.setVisibility(VISIBLE);
                }
                // Fires on every move event, even when the row has not changed.
                if (listener != null) {
                    listener.onTouchingLetterChanged(touchPosition, mIndexDatas.get(touchPosition));
                }
                break;
            // On lift, or when a parent takes the gesture, the background goes back to transparent
            // and the preview text is hidden.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundResource(android.R.color.transparent);
                if (null != textView) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this view for the whole
        // gesture.
        return true;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(int touchPosition, String text);
    }
}
