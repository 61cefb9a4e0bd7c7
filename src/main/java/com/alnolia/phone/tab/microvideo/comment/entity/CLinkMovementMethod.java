/*
 * Makes ClickableSpans in a TextView respond to touch. The touch point is mapped to a character
 * offset; the span at that offset is highlighted on press and clicked on release, and any other
 * touch clears the selection.
 */
package com.alnolia.phone.tab.microvideo.comment.entity;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * # 查找ClickableSpan的数组,判断按下的位置在哪个ClickableSpan之间，就引用对应的ClickableSpan
 */
public class CLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created lazily on the first getInstance call, then shared by every caller.
     */
    private static CLinkMovementMethod sInstance;

    public static CLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CLinkMovementMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getActionMasked();
        // Only press and release are handled; move and cancel events return false without reaching
        // the superclass.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // 减去内边距
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();
            // 加上滚动偏移
            x += textView.getScrollX();
            y += textView.getScrollY();

            // Layout offsets are in the text's own coordinates, which is why the padding is
            // removed and the scroll added to the touch point first.
            Layout layout = textView.getLayout();
            // 匹配最近的一行Layout
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // 获取ClickableSpan
            ClickableSpan[] link = spannable.getSpans(off, off, ClickableSpan.class);
            // The gesture is consumed only when a span is hit, and on release the first span found
            // is clicked even if several overlap. Elsewhere the selection is cleared, and false
            // lets the TextView handle the touch.
            if (link.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(textView);
                } else if (action == MotionEvent.ACTION_DOWN){
                    Selection.setSelection(spannable, spannable.getSpanStart(link[0]),
                            spannable.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(spannable);
            }
        }
        return false;
    }
}
