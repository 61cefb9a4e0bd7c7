/*
 * Lays out child views left to right, wrapping to a new row when the next child (with its margins)
 * would pass the width left after padding, and builds those children itself as one-line tag
 * labels. onMeasure measures every child, groups them into rows and records each row's tallest
 * child height in rows and rowHeights. onLayout then reads those two lists to place the children,
 * so layout depends on the measure pass before it. setAllData replaces all children with a styled
 * BoldTextView per TagItem, and a tap reports the label's text to the listener set with
 * setTextClickListener.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

import java.util.ArrayList;
import java.util.List;

public class FlowOneLayout extends ViewGroup {
    /**
     * Inner padding given to each tag label, not to this layout; set from dp values in initDimens.
     */
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Margins given to every tag label; they count toward row width and row height while
     * measuring.
     */
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;

    /**
     * ARGB text colors for selected and unselected tags, set in initDimens.
     */
    private int selectedTextColor;
    private int unselectedTextColor;

    //删除按钮等四个方向的图标等drawable与文本的距离
    private int drawablePadding;
    /**
     * Drawable resources used as a tag's background, picked by TagItem.isSelected in setAllData.
     */
    private int selectedBackground = R.drawable.shape_1a00b7ff_solid_22dp;
    private int unselectedBackground = R.drawable.shape_f7fafc_solid_22dp;

    /**
     * Filled by onMeasure and read by onLayout: rows[i] holds the children of row i, and
     * rowHeights[i] its height including the children's vertical margins.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    private ArrayList<TagItem> tags;
    private OnTagClickListener textClickListener;

    public FlowOneLayout(Context context) {
        this(context, null);
    }

    public FlowOneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowOneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens(context);
    }

    /**
     * Converts fixed dp sizes to pixels for the current screen density; labels created later in
     * setAllData take these values.
     */
    private void initDimens(Context context) {
        paddingTop = dpToPx(context, 8);
        paddingBottom = dpToPx(context, 8);
        paddingLeft = dpToPx(context, 15);
        paddingRight = dpToPx(context, 15);
        marginTop = dpToPx(context, 4);
        marginBottom = dpToPx(context, 4);
        marginLeft = dpToPx(context, 4);
        marginRight = dpToPx(context, 4);
        selectedTextColor = 0xff11BBFF;
        unselectedTextColor = 0xff555555;
        drawablePadding = dpToPx(getContext(), 10);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 15dp at density 2.75 gives
     * 41.25 + 0.5 = 41.75, so 41 px.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    /**
     * Lets children declared in XML carry margins; onMeasure and onLayout cast every child's
     * params to MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the rows built by the last onMeasure; children are placed at their measured sizes
        // without measuring again.
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowCount = rows.size(); // 获取行数
        for (int i = 0; i < rowCount; i++) {
            int rowHeight = rowHeights.get(i);
            List<View> rowViews = rows.get(i);
            int rowViewSize = rowViews.size();
            for (int j = 0; j < rowViewSize; j++) {
                View childView = rowViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // A child's left edge adds its own left margin to the cursor, and the cursor then
                // moves on by its width plus both horizontal margins.
                int cl = x + lp.leftMargin;
                int ct = y + lp.topMargin;
                int cr = cl + childView.getMeasuredWidth();
                int cb = ct + childView.getMeasuredHeight();

                childView.layout(cl, ct, cr, cb);
                x += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            x = getPaddingLeft();
            // Rows stack by their recorded height, which already includes the tallest child's top
            // and bottom margins.
            y += rowHeight;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call sets a provisional size; rows and rowHeights are cleared so each measure
        // pass rebuilds them from scratch.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        rows.clear();
        rowHeights.clear();
        //获取布局的宽度设置模式
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        //获取布局的最大宽度
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Starts at minus the horizontal padding so that, with no children, adding the padding
        // back at the end gives width 0; height starts at the vertical padding.
        int sizeWidth = 0 - getPaddingLeft() - getPaddingRight();
        int sizeHeight = getPaddingTop() + getPaddingBottom();


        // With both dimensions exact, the size comes straight from the specs; rows are still built
        // below.
        if (modeWidth == MeasureSpec.EXACTLY && modeHeight == MeasureSpec.EXACTLY) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight);
        }
        //定义保存当前行View和它的高度的数据结构
        List<View> rowViews = new ArrayList<>();
        //当前行的宽度和高度
        int rowWidth = 0;
        int rowHeight = 0;
        int rowCount = getChildCount();
        for (int i = 0; i < rowCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wrap when the child would pass maxWidth. Example: maxWidth 300 and children 120 px
            // wide with margins: 120 and 240 fit, the third gives 360 > 300 and opens row two. A
            // first child wider than maxWidth also takes this branch, saving an empty row of
            // height 0 first.
            if (rowWidth + childWidth > maxWidth) {
                // Once any row wraps, the measured width is at least the full available width.
                sizeWidth = Math.max(rowWidth, maxWidth);
                //换行，存储状态
                sizeHeight += rowHeight;
                //保存行的数据
                rowHeights.add(rowHeight);
                rows.add(rowViews);
                //开始换行，初始化
                rowViews = new ArrayList<View>();
                rowWidth = childWidth;
                rowHeight = childHeight;
                rowViews.add(childView);
            } else {
                //正常的行
                //计算最大的高
                rowHeight = Math.max(rowHeight, childHeight);
                //正常的宽，添加View
                rowWidth += childWidth;
                rowViews.add(childView);
            }
            // The last child closes the final row, since no later child reaches the wrap branch;
            // its row width and height join the totals here.
            if (i == rowCount - 1) {
                rows.add(rowViews);
                sizeWidth = Math.max(rowWidth, sizeWidth);
                sizeHeight += rowHeight;
                rowHeights.add(rowHeight);
            }
        }
        // Otherwise the size is the widest row plus horizontal padding by the summed row heights
        // plus vertical padding; rows of 40 and 40 with 8 px layout padding top and bottom give
        // 96.
        if (modeWidth != MeasureSpec.EXACTLY || modeHeight != MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeWidth + getPaddingLeft() + getPaddingRight(), sizeHeight);
        }
    }

    /**
     * Removes every existing child and adds one label per tag in list order, so the list must not
     * be null; TagItem values are read only here, so a later change to a tag shows nothing until
     * this runs again.
     */
    public void setAllData(ArrayList<TagItem> tags) {
        this.tags = tags;
        removeAllViews();
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        for (TagItem tag : tags) {
            BoldTextView boldTextView = new BoldTextView(getContext());
            boldTextView.setLayoutParams(layoutParams);
            // The listener field is read at tap time, so setTextClickListener may be called before
            // or after this method.
            boldTextView.setOnClickListener(v -> {
                TextView textView = (TextView) v;
                if (textClickListener != null) {
                    textClickListener.onTextClick(textView.getText().toString());
                }
            });
            // Each label is one line at most 10 ems wide, with overflowing text cut off by an
            // ellipsis at the end.
            boldTextView.setEllipsize(TextUtils.TruncateAt.END);
            boldTextView.setMaxEms(10);
            boldTextView.setLines(1);
            boldTextView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // A resource id of 0 means no end drawable, so only deletable tags show the delete
            // icon, placed after the text in reading direction.
            int resId = 0;
            if (tag.isDeletable()) {
                resId = R.drawable.icon_mv_tag_delete;
            }
            boldTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
            boldTextView.setCompoundDrawablePadding(drawablePadding);
            boldTextView.setTextColor(tag.isSelected() ? selectedTextColor : unselectedTextColor);
            boldTextView.setBackgroundResource(tag.isSelected() ? selectedBackground : unselectedBackground);
            boldTextView.setText(tag.getText());
            addView(boldTextView);
        }
    }

    /**
     * Plain data for one tag: its text, whether it is drawn in the selected style and whether it
     * shows the delete icon.
     */
    public static class TagItem {
        private String text;
        private boolean selected;
        private boolean deletable;

        public TagItem(String text, boolean selected, boolean deletable) {
            this.text = text;
            this.selected = selected;
            this.deletable = deletable;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setDeletable(boolean deletable) {
            this.deletable = deletable;
        }

        public boolean isDeletable() {
            return deletable;
        }

        public String getText() {
            return text;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Receives the text of the tapped label as currently set on its TextView.
     */
    public interface OnTagClickListener {
        void onTextClick(String text);
    }

    public void setTextClickListener(OnTagClickListener l) {
        this.textClickListener = l;
    }
}
