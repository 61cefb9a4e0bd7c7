/*
 * Shows a parent-posted card made of a description and the photo album for one dynamic.
 * bindDynamic sets both from the same PhotoDynamic and does nothing for null. The clipping rule
 * calls the listener's isOwner only for descriptions of 56 or more characters, so
 * setActionListener must come before binding one.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class DynamicParentCardView extends FrameLayout {

    private TextView titleText;
    private DynamicCommentListener actionListener;
    /**
     * Teal span reused for the "[全部]" marker whenever a description is clipped.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF05E1EF);
    private DynamicYAlbumView albumView;

    public DynamicParentCardView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicParentCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicParentCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_dynamic_parent_card, this);
        bindViews();
    }

    private void bindViews() {
        titleText = findViewById(R.id.tv_parent_card_text);
        albumView = findViewById(R.id.p_dya_layout);
    }

    public void bindDynamic(PhotoDynamic photoDynamic) {
        if (photoDynamic == null)
            return;
        setDescription(photoDynamic.getDynamicDes());
        ArrayList<PhotoDynamicContent> contents = photoDynamic.getDynamicContents();

        albumView.bindPhotos(contents);
    }

    /**
     * Applies the same clipping rule as the evaluation card. Non-owners see the first 55
     * characters followed by a highlighted "[全部]", with the span covering the 4 marker characters.
     * Owners and shorter texts see the whole description, and empty text clears the title.
     */
    private void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(description);
            if (stringBuilder.length() >= 56 && !actionListener.isOwner()) {
                stringBuilder.delete(55, stringBuilder.length());
                int length = stringBuilder.length();
                stringBuilder.append("[全部]");
                stringBuilder.setSpan(highlightSpan, length, length + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(stringBuilder);
            } else
                titleText.setText(stringBuilder);
        } else
            titleText.setText("");
    }
    public void setActionListener(DynamicCommentListener actionListener) {
        this.actionListener = actionListener;
    }
}
