package com.alnolia.phone.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

/**
 * Expandable text view which animates its expansion / collapse cycles.
 * <p/>
 * It needs a TextView with "@id/expandable_text" and an ImageView with
 * "@id/expand_collapse" as children.
 * <p/>
 * Clicking the toggle view changes the expand/collapse state.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    private static final int DEFAULT_MAX_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ALPHA = 0.7f;
    private int maxLines;
    private int animDuration;
    private float textAlpha;
    private int textHeight;
    private int collapsedHeight;
    private int extraHeight;
    private boolean needsMeasuring;
    private boolean isCollapsed = true;
    private boolean isFirstCollapse = true;
    private boolean isAnimating;
    private SparseBooleanArray expandStates;
    private int position;

    private Drawable expandIcon;
    private Drawable collapseIcon;

    protected TextView contentView;
    protected ImageView toggleView;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray values = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxLines = values.getInt(4, DEFAULT_MAX_LINES);
        animDuration = values.getInt(1, DEFAULT_ANIM_DURATION);
        textAlpha = values.getFloat(0, DEFAULT_ALPHA);
        values.recycle();

        setOrientation(HORIZONTAL);
        // Stays hidden until setText supplies non-empty text.
        setVisibility(View.GONE);
    }

    @Nullable
    public CharSequence getText() {
        return contentView == null ? "" : contentView.getText();
    }


    @Override
    public void onClick(View v) {
        // The toggle stays hidden when the text fits within maxLines, so clicks then do nothing.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        // The state flips before animating, so expandStates stores the new value, with true
        // meaning collapsed.
        isCollapsed = !isCollapsed;
        toggleView.setImageDrawable(isCollapsed ? expandIcon : collapseIcon);

        if (expandStates != null) {
            expandStates.put(position, isCollapsed);
        }
        isAnimating = true;

        Animation animation;
        if (isCollapsed) {
            animation = new ExpandCollapseAnimation(this,
                    getHeight(),
                    collapsedHeight);

        } else {
            // The first expand records the current collapsed height, and later collapses animate
            // back to it.
            if (isFirstCollapse) {
                isFirstCollapse = false;
                collapsedHeight = getHeight();
            }
            // Grows by the part of the text that is clipped. Example: height 200, textHeight 400,
            // content 160 gives 440.
            animation = new ExpandCollapseAnimation(this,
                    getHeight(),
                    getHeight() + textHeight - contentView.getHeight());
        }

        // The final height persists after clearAnimation because applyTransformation writes it
        // into the layout params.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text dims at the start and fades back toward 1 as the animation runs.
                setViewAlpha(contentView, textAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        clearAnimation();
        startAnimation(animation);
    }


    private static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While animating, touches go to this view instead of its children, so the toggle cannot
        // be clicked again mid-animation.
        return isAnimating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // if this TextView needs measuring
        if (!needsMeasuring || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The full measurement runs only once per setText; later passes take the plain path above.
        needsMeasuring = false;
        // Hidden first, so it stays hidden if the text fits within maxLines.
        toggleView.setVisibility(GONE);

        // expand temporarily for measurement
        contentView.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (contentView.getLineCount() <= maxLines) {
            return;
        }
        // Full text height including compound padding, taken while lines are unlimited.
        textHeight = getTextHeight(contentView);

        // Measured collapsed first so the collapsed heights are known in either state.
        contentView.setMaxLines(maxLines);

        toggleView.setVisibility(VISIBLE);

        // re-measure with new maxLines set
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height outside the content view. Example: 220 measured minus 200 content gives 20.
        // The animation subtracts it to get the text's max height.
        extraHeight = getMeasuredHeight() - contentView.getMeasuredHeight();
        collapsedHeight = getMeasuredHeight();

        // When expanded, lines stay unlimited.
        if (!isCollapsed) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setText(@Nullable CharSequence text) {
        needsMeasuring = true;
        contentView.setText(text);

        // Null or empty text hides the whole view.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Set the text and whether it should be shown expanded or collapsed.
     */
    public void bindText(@Nullable CharSequence text,
                         @NonNull SparseBooleanArray collapseStates,
                         int position) {
        expandStates = collapseStates;
        this.position = position;
        // A position missing from the shared array counts as collapsed.
        boolean collapsed = collapseStates.get(position, true);
        // Drops any animation left from a previous binding before the state is reset.
        clearAnimation();
        isCollapsed = collapsed;
        isFirstCollapse = true;
        toggleView.setImageDrawable(isCollapsed ? expandIcon : collapseIcon);
        setText(text);
        // Undoes the fixed height set by the animation so the new text sizes the view. Layout
        // params must already exist.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    private void initViews() {
        // Both children must exist; onClick and onMeasure use them without null checks.
        contentView = (TextView) findViewById(R.id.expandable_text);
        toggleView = (ImageView) findViewById(R.id.expand_collapse);
        expandIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_more_black);
        collapseIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_expand_less_black);
        toggleView.setOnClickListener(this);
        toggleView.setImageDrawable(isCollapsed ? expandIcon : collapseIcon);
    }

    private static int getTextHeight(@NonNull TextView textView) {
        Layout layout = textView.getLayout();
        // The top of the line after the last one is the total height of the text.
        return layout.getLineTop(textView.getLineCount()) + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }

    private class ExpandCollapseAnimation extends Animation {
        private final View target;
        private final int startHeight;
        private final int endHeight;

        ExpandCollapseAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear interpolation. Example: 200 to 440 at 0.5 gives 320.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            contentView.setMaxHeight(newHeight - extraHeight);
            // only animate alpha when the start alpha isn't 1
            if (Float.compare(textAlpha, 1f) != 0) {
                setViewAlpha(contentView, textAlpha + interpolatedTime * (1 - textAlpha));
            }
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}
