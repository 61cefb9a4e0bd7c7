/*
 * Provides a header bar inflated from a layout with a back icon, optional back text, a title, a
 * right-hand text button, a container for extra views and a divider line. By default the back
 * icon, and the back text once shown, finish whichever activity the application reports as
 * current. Setter methods let callers replace those listeners, restyle the right-hand text and
 * insert their own views. A boolean styled attribute read in the constructor hides the divider.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;

public class PeBackHomeHeadLayout extends FrameLayout implements View.OnClickListener {
    private LinearLayout customContainer;
    private ImageView backButton;
    private FrameLayout titleContainer;
    private TextView titleView;
    private TextView rightText;
    private TextView backText;
    private LinearLayout rootLayout;
    private View dividerLine;
    private Context context;

    public PeBackHomeHeadLayout(Context context) {
        this(context, null);
    }

    public PeBackHomeHeadLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeBackHomeHeadLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PeBackHomeHeadLayout);
        // Reads the first attribute of the PeBackHomeHeadLayout styleable by index. True hides the
        // divider, and the default of false keeps it; the array is recycled afterwards.
        if (typedArray.getBoolean(0, false)) {
            dividerLine.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // Kept for the drawable and color lookups in setEnableRightText.
        this.context = context;
        FrameLayout.inflate(context, R.layout.layout_pe_back_home_head, this);
        backText = (TextView) findViewById(R.id.tv_bhh_back);
        titleView = (TextView) findViewById(R.id.tv_bhh_title);
        titleContainer = (FrameLayout) findViewById(R.id.fl_bhh_title);
        customContainer = (LinearLayout) findViewById(R.id.ll_bhh_custom);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root_custom);
        backButton = (ImageView) findViewById(R.id.iv_bhh_back);
        rightText = (TextView) findViewById(R.id.tv_bhh_right);
        dividerLine = findViewById(R.id.line);
        // Only the back icon gets the default finish handler here; the back text is wired only
        // through setBackText.
        backButton.setOnClickListener(this);
    }

    public void setEnableRightText(boolean enable) {
        // Enabling only swaps the background and text color. The click listener is left alone, so
        // a "disabled" right text still receives clicks.
        rightText.setBackground(context.getDrawable(enable ? R.drawable.shape_05e1ef_solid_5dp
            : R.drawable.shape_05e1ef_unclick_solid_5dp));
        rightText.setTextColor(context.getColor(enable ? R.color.white
            : R.color.C_B0B7C8));
    }

    public void setLeftIcon(Drawable drawable) {
        backButton.setImageDrawable(drawable);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
    }

    public void hideBackButton() {
        backButton.setVisibility(GONE);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    public void addTitleView(View child) {
        titleContainer.addView(child);
    }

    public void setBackText(String text, View.OnClickListener listener) {
        // A null listener falls back to this view's onClick, which finishes the current activity.
        // Either way the text replaces the icon, which is hidden.
        if (listener == null) {
            backText.setOnClickListener(this);
            backButton.setOnClickListener(this);
        } else {
            backText.setOnClickListener(listener);
            backButton.setOnClickListener(listener);
        }
        backText.setText(text);
        backText.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
    }

    public void clearRootBackground() {
        rootLayout.setBackground(null);
    }

    public void addCustomView(View child, LinearLayout.LayoutParams params) {
        if (params != null) {
            // Sets the gravity on the caller's params object itself, so the caller's instance is
            // changed.
            params.gravity = Gravity.CENTER_VERTICAL;
        }
        if (params != null) {
            // Inserting at index 0 places each new view before the ones added earlier.
            customContainer.addView(child, 0, params);
        } else {
            customContainer.addView(child, 0);
        }
    }

    public void setBackListener(OnClickListener onClickListener) {
        // Replaces the handler on the icon only; the back text keeps whatever setBackText gave it.
        backButton.setOnClickListener(onClickListener);
    }

    // Shows the right text without padding or background
    public void setPlainRightText(String text, View.OnClickListener listener) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        // Zero padding and a transparent background strip the button styling. setRightText does
        // not restore them, so this look persists after a later call to it.
        rightText.setPadding(0, 0, 0, 0);
        rightText.setBackgroundColor(0);
        rightText.setOnClickListener(listener);
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    @Override public void onClick(View v) {
        // Both ids share one handler, which finishes the activity held by the application instance
        // rather than the one hosting this view.
        if (v.getId() == R.id.iv_bhh_back || v.getId() == R.id.tv_bhh_back) {
            PhoneKankanApplication.instance.getCurrentActivity().finish();
        }
    }
}
