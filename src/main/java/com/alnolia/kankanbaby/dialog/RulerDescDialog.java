/*
 * Wraps a plain Dialog rather than extending one, and fills it with a fixed help text listing six
 * statistics, with each line's leading label in bold. The constructor sets up the layout, the text
 * and a window 78% of the screen width, so callers only need to call show(). The single confirm
 * button cancels and dismisses the wrapped dialog.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

public class RulerDescDialog implements View.OnClickListener {

    private final Dialog dialog;
    private Context context;

    public RulerDescDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog_one);
        this.context = context;
        initViews();
    }

    /**
     * Each line is appended, then a bold span is laid from the text length taken before that
     * append, so start points at the line's first character. The span covers the bullet plus the
     * label: 5 characters for the four-character labels and 4 for the two-character one.
     */
    private SpannableStringBuilder buildTipText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String text = "·宝贝相册 : 学员在校时的照片及视频.\n";
        ssb.append(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        int start = ssb.length();
        text = "·成长档案 : 属于学员自己有纪念意义的小时刻.\n";
        ssb.append(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        start = ssb.length();
        text = "·点评 : 学员阶段性的学习评价.\n";
        ssb.append(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        start = ssb.length();
        text = "·总记录 : 老师所上传发布的宝贝相册、成长记、点评的记录数数量总和.\n";
        ssb.append(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        start = ssb.length();
        text = "·获赞数 : 所选时间范围内家长对记录 的点赞数量总和.\n";
        ssb.append(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        start = ssb.length();
        text = "·回复率 : 所选时间范围内家长对记录的回复数量总和.\n";
        ssb.append(text);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), start, start + 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return ssb;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_ruler_desc_layout, null);
        dialog.setContentView(view);

        View enterButton = view.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(this);


        TextView contentView = view.findViewById(R.id.tv_tip);
        contentView.setText(buildTipText());

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            //获取屏幕尺寸
            Display display = dialogWindow.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Adding 0.5 before the int cast rounds to the nearest pixel. A 1080-pixel-wide
            // display gives 842.4 + 0.5 = 842.9, which becomes 842.
            layoutParams.width = (int) (size.x * 0.78 + 0.5);
            layoutParams.dimAmount = 0.5f;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_enter) {
            if (dialog != null) {
                // cancel() lets any cancel listener on the wrapped dialog run before it closes.
                dialog.cancel();
                dialog.dismiss();
            }
        }
    }
}
