/*
 * Shows one product suggestion: image, name, price, view count and up to three user avatars, all
 * filled by setGoodsInfo. The layout starts GONE and its visibility is changed from outside.
 * Clicks on the close icon are passed to a GoodTipListener, and clicks on the product area or
 * arrow send the current product to it.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MvPlayGoodInfo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品icon显示布局
 */
public class MvGoodTipLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Receives close and product clicks; onGoodsClick is called only with non-null product info.
     */
    public interface GoodTipListener {
        void onCloseClick();
        void onGoodsClick(MvPlayGoodInfo info);
    }
    private MvPlayGoodInfo goodsInfo;

    private ImageView closeButton;
    private ImageView nextButton;
    private View clickLayout;
    private ImageView goodImage;
    private TextView nameText;
    private CircleImageView userAvatarOne;
    private CircleImageView userAvatarTwo;
    private CircleImageView userAvatarThree;
    private TextView seeCountText;
    private TextView moneyText;

    private GoodTipListener listener;

    public MvGoodTipLayout(Context context) {
        this(context, null);
    }

    public MvGoodTipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MvGoodTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_micro_video_goods_tip, this);
        // Starts hidden; it appears only when its visibility is set from outside.
        setVisibility(GONE);
        initViews();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        goodImage = (ImageView) findViewById(R.id.iv_good_image);
        nameText = (TextView) findViewById(R.id.tv_good_name);
        userAvatarOne = (CircleImageView) findViewById(R.id.civ_one);
        userAvatarTwo = (CircleImageView) findViewById(R.id.civ_two);
        userAvatarThree = (CircleImageView) findViewById(R.id.civ_three);
        seeCountText = (TextView) findViewById(R.id.tv_see_count);
        moneyText = (TextView) findViewById(R.id.tv_money);
        nextButton = (ImageView) findViewById(R.id.iv_next);
        clickLayout = findViewById(R.id.ll_layout);
        clickLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not showing.
     */
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }


    public MvPlayGoodInfo getGoodsInfo() {
        return goodsInfo;
    }

    @Override
    public void onClick(View v) {
        // The arrow and the whole product area behave the same: both send the current product, but
        // only if one is set and a listener exists.
        switch (v.getId()) {
            case R.id.iv_close:
                if(listener != null) {
                    listener.onCloseClick();
                }
                break;
            case R.id.iv_next:
            case R.id.ll_layout:
                if (goodsInfo != null && listener != null) {
                    listener.onGoodsClick(goodsInfo);
                }
                break;
        }
    }

    /**
     * 设置商品信息
     */
    public void setGoodsInfo(MvPlayGoodInfo info) {
        goodsInfo = info;
        // A null product is still stored, which disables product clicks, but the views keep the
        // previous product's content.
        if (info == null) return;

        ImageLoader.getInstance().displayImage(info.getProductPic(), goodImage);
        nameText.setText(info.getName());
        // The price is shown as given, with a currency sign prepended and no formatting.
        moneyText.setText(String.valueOf("￥" + info.getPrice()));

        String countW = UIUtil.getCountW(info.getClickCount());
        seeCountText.setText(String.valueOf(countW + " 人看过"));

        // Only the first three avatar addresses are used; with fewer, the remaining avatar views
        // keep whatever image they had before.
        ArrayList<String> userList = info.getUserPicLst();
        if (userList == null) return;

        for (int i = 0; i < userList.size(); i++) {
            String url = userList.get(i);
            if (i == 0) {
                ImageLoader.getInstance().displayImage(url, userAvatarOne);
            }
            if (i == 1) {
                ImageLoader.getInstance().displayImage(url, userAvatarTwo);
            }
            if (i == 2) {
                ImageLoader.getInstance().displayImage(url, userAvatarThree);
            }
        }
    }

    public void setMvGoodTipListener(GoodTipListener listener) {
        this.listener = listener;
    }
}
