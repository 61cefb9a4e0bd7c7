/*
 * A layout that inflates a shared empty/loading view and switches between a loading bar and an
 * empty panel with an image, two text lines and an optional refresh button. The constructor reads
 * the XML attributes, then initViews inflates the children into this layout, applies the texts and
 * image, and picks the starting state. The empty panel and loading bar each have a show and a
 * hide, and showEmptyState and showLoadingState set both in one call. The refresh button is
 * controlled on its own.
 */
package com.alnolia.phone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

/**
 * Class  : 用于没有数据或网络加载时，显示的通用页面
 * 包含两种状态：<br>
 * 1 数据为空状态：emptyView显示，loadingBar隐藏，设置好TopText和BottomText<br>
 * 2 加载中状态：loadingBar显示，emptyView隐藏<br>
 * Function : 提供API来控制emptyView和loadingBar的显示和隐藏
 */
public class CommonEmptyView extends LinearLayout {

    private View emptyView;
    private ProgressBar loadingBar;
    private TextView topText;
    private TextView bottomText;
    private ImageView emptyImage;
    private ImageButton refreshButton;

    private String topTextValue;
    private String bottomTextValue;
    private Drawable emptyDrawable;
    private boolean showLoading = true;
    private boolean showRefresh = false;

    public CommonEmptyView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by raw index: 4 is the top text, 0 the bottom text, 1 the image, 2
        // whether to start loading (default true) and 3 whether to show refresh (default false).
        // An unset text gives null, which shows as empty.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyView);
        topTextValue = array.getString(4);
        bottomTextValue = array.getString(0);
        emptyDrawable = array.getDrawable(1);
        showLoading = array.getBoolean(2, true);
        showRefresh = array.getBoolean(3, false);
        // Recycled before initViews, which uses only the values already copied into fields.
        array.recycle();

        initViews(context);
    }

    /**
     * Method : initViews
     * Function : 初始化视图
     *
     * @param context 上下文
     */
    private void initViews(final Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the inflated views as children, so the
        // findViewById calls below find them.
        layoutInflater.inflate(R.layout.common_empty_view, this);
        emptyView = findViewById(R.id.common_empty_view_emptyview);
        loadingBar = (ProgressBar) findViewById(R.id.common_empty_view_loading_pb);
        topText = (TextView) findViewById(R.id.common_empty_view_top_tv);
        bottomText = (TextView) findViewById(R.id.common_empty_view_bottom_tv);
        emptyImage = (ImageView) findViewById(R.id.common_empty_view_imageview);
        refreshButton = (ImageButton) findViewById(R.id.common_empty_view_bottom_refresh_btn);

        // The attribute's image is set as the image drawable, whereas setEmptyBackground changes
        // the background behind it.
        emptyImage.setImageDrawable(emptyDrawable);
        setTopText(topTextValue);
        setBottomText(bottomTextValue);
        // Starts in exactly one of the two states, so the loading bar and the empty panel are
        // never both shown at first.
        if (showLoading) {
            showLoadingState();
        } else {
            showEmptyState();
        }
        if (showRefresh) {
            showRefresh();
        } else {
            hideRefresh();
        }
    }

    /**
     * Method : hideEmptyView
     * Function : 隐藏EmptyView
     */
    public void hideEmptyView() {
        emptyView.setVisibility(GONE);
    }

    /**
     * Method : hideLoading
     * Function : 隐藏Loading
     */
    public void hideLoading() {
        loadingBar.setVisibility(GONE);
    }

    /**
     * Method : hideRefresh
     * Function : 隐藏加载按钮
     */
    public void hideRefresh() {
        refreshButton.setVisibility(View.GONE);
    }

    /**
     * Method : showEmptyView
     * Function : 显示EmptyView
     */
    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * 显示空数据状态
     */
    public void showEmptyState() {
        hideLoading();
        showEmptyView();
    }

    /**
     * 显示加载中状态
     */
    public void showLoadingState() {
        showLoading();
        hideEmptyView();
    }

    /**
     * Method : showLoading
     * Function : 显示Loading
     */
    public void showLoading() {
        loadingBar.setVisibility(VISIBLE);
    }

    /**
     * Method : showRefresh
     * Function : 显示刷新按钮
     */
    public void showRefresh() {
        refreshButton.setVisibility(View.VISIBLE);
    }

    /**
     * Method : setBottomText
     * Function : 设置BottomText
     *
     * @param text 文本
     */
    public void setBottomText(final String text) {
        bottomText.setText(text);
    }

    /**
     * 设置空数据的背景图片
     *
     * @param resId id
     */
    public void setEmptyBackground(final int resId) {
        // Sets the image view's background and leaves any drawable from the image attribute in
        // place on top.
        emptyImage.setBackgroundResource(resId);
    }

    /**
     * 设置刷新按钮点击事件
     *
     * @param l listener
     */
    public void setRefreshBtnOnClickListener(final OnClickListener l) {
        // Replaces any previous listener. The button starts hidden unless the attribute enabled
        // it, so showRefresh is needed for it to be tappable.
        refreshButton.setOnClickListener(l);
    }

    /**
     * Method : setTopText
     * Function : 设置TopText
     *
     * @param text 文本
     */
    public void setTopText(final String text) {
        topText.setText(text);
    }

    /**
     * Method : setbottomText
     * Function : 设置BottomText
     *
     * @param resId 字符Id
     */
    public void setBottomText(final int resId) {
        bottomText.setText(resId);
    }

    /**
     * Method : setTopText
     * Function : 设置TopText
     *
     * @param resId 字符Id
     */
    public void setTopText(final int resId) {
        topText.setText(resId);
    }
}
