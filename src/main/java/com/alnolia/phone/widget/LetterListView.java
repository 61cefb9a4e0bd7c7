/*
 * A fixed-size vertical A to Z index bar: it draws the 26 letters one per row and, as a finger
 * touches or drags over it, reports the letter under the finger and highlights it until the finger
 * lifts. Sizes come from dimension resources, and both touch mapping and drawing derive from the
 * same letter width.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnolia.kankanbaby.R;

public class LetterListView extends View {

    String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    int selectedIndex = -1;
    private float textSize;
    Paint paint = new Paint();
    private int letterHeight;
    private int letterWidth;
    private int totalHeight;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * Rows are 1.1 times the letter width: with a width of 40 px each row is 44 px and the bar is
     * 26 × 44 = 1144 px tall.
     */
    private void initSizes() {
        Resources resources = getResources();
        textSize = resources.getDimension(R.dimen.text_size_13);
        letterWidth = (int) resources.getDimension(R.dimen.d_15);
        totalHeight = (int) (letters.length * letterWidth * 1.1);
        letterHeight = (int) (letterWidth * 1.1);
    }

    OnLetterChangedListener listener;

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldIndex = selectedIndex;
        OnLetterChangedListener l = listener;
        // Maps y proportionally to a row: y = 100 in a 1144 px bar gives 100 / 1144 × 26 = 2.27,
        // truncated to 2, so C. Truncation toward zero also maps a y just above the top to 0.
        int index = (int) ((y / totalHeight) * letters.length);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != index) {
                    // Selection and highlight only change when a listener is set and the index
                    // lies inside the alphabet.
                    if (l != null && index >= 0 && index < letters.length) {
                        l.onLetterChanged(letters[index]);
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                break;
            default:
                break;
        }

        // Consuming every event keeps the whole gesture on this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextSize(textSize);
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#00B7FF"));
                paint.setFakeBoldText(true);
            }
            float x = (letterWidth >> 1) - paint.measureText(letters[i]) / 2;
            // Baselines sit at the bottom of each row, 44 px for row 0 and 88 for row 1 with 44 px
            // rows; x centers the text in the bar's width.
            float y = letterHeight * i + letterHeight;
            canvas.drawText(letters[i], x, y, paint);
            // Reset clears the bold and highlight color so they don't carry over to the next
            // letter.
            paint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always takes the precomputed width and height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(letterWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.EXACTLY));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }
}
