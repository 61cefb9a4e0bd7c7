package com.alnolia.phone.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Places children left to right and wraps them into rows. onMeasure fills rows and rowHeights, and
 * onLayout reads them.
 */
public class FlowLayout extends ViewGroup {

    private static final String TAG = "FlowLayout";
    private String itemTextColor = "#FFFFFF";
    private int itemBackground = R.drawable.shape_33ffffff_solid_5dp;
    private int[] itemPadding = {10,3,10,3};


    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();
    private TextClickListener textClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public void addTags(ArrayList<String> tagList) {
        removeAllViews();
        // One params object is shared by every tag view.
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));
        // Existing views are removed first. The item setters only affect tags added after they are
        // called.
        for (String title : tagList) {
            TextView mTitleTv = new TextView(getContext());
            mTitleTv.setLayoutParams(params);
            mTitleTv.setOnClickListener(v -> {
                CharSequence text = mTitleTv.getText();
                if (textClickListener != null) {
                    textClickListener.onTextClick(text.toString());
                }

            });
            mTitleTv.setEllipsize(TextUtils.TruncateAt.END);
            mTitleTv.setMaxEms(20);
            mTitleTv.setLines(1);
            // Needs at least four dp values, in order left, top, right, bottom.
            mTitleTv.setPadding(dpToPx(itemPadding[0]),dpToPx(itemPadding[1]),dpToPx(itemPadding[2]),dpToPx(itemPadding[3]));
            // The color string must be parseable by Color.parseColor, otherwise it throws
            // IllegalArgumentException.
            mTitleTv.setTextColor(Color.parseColor(itemTextColor));
            mTitleTv.setBackgroundResource(itemBackground);
            mTitleTv.setText(title);
            addView(mTitleTv);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        //方便起见，就使用系统提供的吧
        return new MarginLayoutParams(getContext(), attrs);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cLeft = getPaddingLeft();
        int cTop = getPaddingTop();
        //行数
        int lineCnt = rows.size();

        for (int i = 0; i < lineCnt; i++) {
            //每一行都有自己的高度，因为每一行都可能存在不同高度的textview
            int lineHeight = rowHeights.get(i);
            //得到当前行所有views
            List<View> rowViews = rows.get(i);
            int cCount = rowViews.size();
            for (int j = 0; j < cCount; j++) {
                View view = rowViews.get(j);
                MarginLayoutParams cParams = (MarginLayoutParams) view.getLayoutParams();
                int tmpLeft = cLeft + cParams.leftMargin;
                int tmpTop = cTop + cParams.topMargin;
                view.layout(tmpLeft, tmpTop, tmpLeft + view.getMeasuredWidth(), tmpTop
                        + view.getMeasuredHeight());
                // Advances by width plus both margins, the same childWidth used to split rows in
                // onMeasure.
                cLeft += view.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            }
            //每换一行，left重新置为初始状态，这里是paddingleft
            cLeft = getPaddingLeft();
            //更新tmpTop值，即新行的开始！
            cTop += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both modes are EXACTLY, this spec size becomes the measured
        // height.
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // With no children this stays negative. Example: padding 10 + 10 gives a width of -20.
        int tWidth = 0 - getPaddingLeft() - getPaddingRight();

        int cHeight = getPaddingTop() + getPaddingBottom();

        // 每次都重新分行并测量子view，宽高都是确定值时使用指定尺寸
        {
            rows.clear();
            rowHeights.clear();
            int lineWidth = 0;
            int lineHeight = 0;
            List<View> views = new ArrayList<View>();
            int cCount = getChildCount();

            for (int i = 0; i < cCount; i++) {

                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                MarginLayoutParams cParams = (MarginLayoutParams) child.getLayoutParams();
                //子view的宽度,包括margin
                int childWidth = child.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
                int childHeight = child.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
                //如果超出行宽度就重新开始新的行
                if (lineWidth + childWidth > sizeWidth) {
                    // After any wrap the measured width is at least the full available width.
                    tWidth = Math.max(lineWidth, sizeWidth);
                    lineWidth = childWidth;
                    cHeight += lineHeight;
                    rowHeights.add(lineHeight);
                    lineHeight = childHeight;
                    rows.add(views);
                    views = new ArrayList<View>();
                    views.add(child);
                    // A last child that wraps forms its own row with its own height.
                    if (i == cCount - 1) {
                        rows.add(views);
                        cHeight += childHeight;
                        rowHeights.add(childHeight);
                    }
                } else {
                    lineWidth += childWidth;
                    //lineHeight取行中最高的值
                    lineHeight = Math.max(lineHeight, childHeight);
                    views.add(child);
                    if (i == cCount - 1) {
                        rows.add(views);
                        tWidth = Math.max(lineWidth, tWidth);
                        cHeight += lineHeight;
                        rowHeights.add(lineHeight);
                    }
                }
            }
        }
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            sizeWidth = tWidth + getPaddingLeft() + getPaddingRight();
            sizeHeight = cHeight;
        } else {
            sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(sizeWidth, sizeHeight);

    }

    /**
     * 设置item背景
     * @param itemBackground
     */
    public void setItemBackground(int itemBackground) {
        this.itemBackground = itemBackground;
    }

    /**
     * 设置item内边距
     * @param itemPadding
     */
    public void setItemPadding(int[] itemPadding) {
        this.itemPadding = itemPadding;
    }

    /**
     * 设置item颜色
     * @param itemTextColor 16进制颜色字符串
     */
    public void setItemTextColor(String itemTextColor) {
        this.itemTextColor = itemTextColor;
    }

    public void setTextClickListener(TextClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public interface TextClickListener {
        void onTextClick(String text);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // becomes 28.
        return (int) (dp * density + 0.5f);
    }

}
