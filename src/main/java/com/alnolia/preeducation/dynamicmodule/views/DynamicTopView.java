/*
 * Draws the header of a feed item: the record date, the baby's age at that date, an options icon,
 * and, for clock-in items (type 7), a line made of an optional title plus "第N次打卡". The options
 * icon is shown only when the logged-in user created the item, or, for a clock-in, the parent
 * task. Its click passes the stored id and list position to the listener. The clock-in line is
 * laid out after the parent is measured, and the title is shortened so the count stays whole.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.UIUtil;

import java.text.MessageFormat;

public class DynamicTopView extends FrameLayout {

    private TextView recordTimeView;
    private TextView ageView;
    private TextView clockInView;
    private ImageView optView;
    private DynamicCommentListener actionListener;
    /**
     * Saved by bindDynamic so the options click can report which item and row it came from.
     */
    private int dynamicId;
    private int position;
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF05E1EF);

    public DynamicTopView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_dynamic_top_layout, this);
        bindViews();
    }

    private void bindViews() {
        ageView = findViewById(R.id.tv_age);
        clockInView = findViewById(R.id.tv_clock_in);
        recordTimeView = findViewById(R.id.tv_record_time);
        optView = findViewById(R.id.iv_opt);
        optView.setOnClickListener(v -> {
            actionListener.onInputPositionChanged(dynamicId, position);
        });
    }

    public void bindDynamic(PhotoDynamic photoDynamic, int position) {
        if (photoDynamic == null)
            return;
        this.dynamicId = photoDynamic.getId();
        this.position = position;
        int dynamicType = photoDynamic.getDynamicType();
        String recordTime = photoDynamic.getRecordTime();
        String birthday = photoDynamic.getBabyBirthday();

        // Clock-ins use the creation time instead of the record time, for both the date and the
        // age.
        if (dynamicType == 7) {
            recordTime = photoDynamic.getCtime();
        }

        if (!TextUtils.isEmpty(recordTime)) {
            String dynamicTime = DateUtil.formatDateStr(recordTime, "yyyy-MM-dd HH:mm:ss", "MM.dd");
            recordTimeView.setText(dynamicTime);

            // The age runs from the birthday's date part to the record moment. The age text is set
            // only when both values are present.
            if (!TextUtils.isEmpty(birthday)) {
                String age = DateUtil.getAge(DateUtil.formatDateStr(birthday, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"), DateUtil.str2Date(recordTime, "yyyy-MM-dd HH:mm:ss"));
                ageView.setText(MessageFormat.format(" / {0}", age));
            }
        }
        clockInView.setVisibility(dynamicType == 7 ? VISIBLE : GONE);

        if (dynamicType == 7) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // The task title is prefixed only when the listener reports playable, and an empty
            // title falls back to a placeholder.
            if (actionListener.isPlayable()) {
                String title = photoDynamic.getParentDynamicTitle();
                title = TextUtils.isEmpty(title) ? "暂无任务标题" : title;
                stringBuilder.append(title);
            }
            stringBuilder.append("第");
            stringBuilder.append(String.valueOf(photoDynamic.getUserClockDay()));
            stringBuilder.append("次打卡");
            // For a clock-in, ownership is checked against the creator of the parent task rather
            // than of this item.
            if (photoDynamic.getParentDynamicCreateBy() == UserManager.getUserId()) {
                optView.setVisibility(VISIBLE);
            } else optView.setVisibility(GONE);
            setClockText(clockInView, stringBuilder.toString());
        } else {
            if (photoDynamic.getCreateBy() == UserManager.getUserId()) {
                optView.setVisibility(VISIBLE);
            } else optView.setVisibility(GONE);
        }

    }

    /**
     * Uses post so the work runs after layout, when the parent width is known. If the text fits
     * the padded width, it is set as is. Otherwise the text is split at the last "第", that tail is
     * prefixed with "...", and title characters are dropped from the end until the remaining width
     * can hold the tail, possibly down to an empty title.
     */
    public void setClockText(TextView textView, String text) {
        View parentLayout = findViewById(R.id.fl_baby_clock_layout);
        parentLayout.post(() -> {
            int parentWidth = parentLayout.getWidth();
            float measureWidth = textView.getPaint().measureText(text);
            float textLayoutWidth = parentWidth - textView.getPaddingStart() - textView.getPaddingEnd();
            if (textLayoutWidth >= measureWidth)
                textView.setText(text);
            else {
                int kenotic = text.lastIndexOf("第");
                if (kenotic == -1)
                    textView.setText(text);
                else {
                    // Shorten the title so the clock-in count after it stays visible
                    String lastText = "..." + text.substring(kenotic);
                    String leftText = text.substring(0, kenotic);
                    float leftLayoutWidth = textView.getPaint().measureText(leftText);
                    float lastTextWidth = textView.getPaint().measureText(lastText);
                    // Each pass re-measures the shortened title with the view's paint, so the
                    // comparison is in pixels.
                    while (leftText.length() > 0 && textLayoutWidth - leftLayoutWidth < lastTextWidth) {
                        leftText = leftText.substring(0, leftText.length() - 1);
                        leftLayoutWidth = textView.getPaint().measureText(leftText);
                    }
                    textView.setText(leftText + lastText);
                }
            }
            // Highlights the single character four from the end and sets it to 14dp; in a tail
            // such as "第3次打卡", that character is the "3".
            SpannableString spannableString = new SpannableString(textView.getText());
            spannableString.setSpan(highlightSpan, spannableString.length() - 4, spannableString.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(UIUtil.dp2px(14)), spannableString.length() - 4, spannableString.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        });
    }


    public void setActionListener(DynamicCommentListener actionListener) {
        this.actionListener = actionListener;
    }
}
