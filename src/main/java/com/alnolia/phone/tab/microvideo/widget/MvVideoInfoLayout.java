/*
 * Shows the details overlay for a video and passes taps on its parts to an MvInfoListener. The
 * overlay has a shop label, title, avatar, user name, follow button and a description that can
 * start with a clickable prefix. Setters fill each view, and onClick routes taps by view id. It
 * reads the shop id stored as the shop label's tag, and it sends logged-out users to the login
 * screen instead of reporting follow taps. hideAll sets a flag that stops setIsFollow from showing
 * the follow button again.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.microvideo.MicroActListActivity;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 视频详情
 */

public class MvVideoInfoLayout extends FrameLayout implements View.OnClickListener{

    private Context context;
    private TextView shopView;
    private TextView titleView;
    private TextView userNameView;
    private TextView descView;
    private TextView followView;
    private CircleImageView headView;
    private MvInfoListener listener;
    /**
     * Set only by hideAll and never cleared. setIsFollow is the only method that reads it.
     */
    private boolean infoHidden;

    public MvVideoInfoLayout(Context context) {
        this(context, null);
    }

    public MvVideoInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MvVideoInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(getContext(), R.layout.layout_micro_video_info_vertical, this);
        findViews();
    }

    private void findViews(){
        shopView = (TextView) findViewById(R.id.tv_shop);
        titleView = (TextView) findViewById(R.id.tv_title);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        descView = (TextView) findViewById(R.id.tv_mv_desc);
        headView = (CircleImageView) findViewById(R.id.civ_view);
        followView = (TextView) findViewById(R.id.tv_follow);
        bindClicks();
    }

    private void bindClicks(){
        shopView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        headView.setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    /**
     * 设置店铺id
     * @param goodId
     *          <=0 不显示店铺标签
     */
    public void setGoodId(int goodId){
        // The id is stored as the tag for onClick to read. An id of zero or less hides the label.
        shopView.setVisibility(goodId<=0?GONE:VISIBLE);
        shopView.setTag(goodId);
    }

    public void hideAll(){
        infoHidden=true;
        shopView.setVisibility(GONE);
        titleView.setVisibility(GONE);
        headView.setVisibility(GONE);
        userNameView.setVisibility(GONE);
        followView.setVisibility(GONE);
    }

    /**
     * 设置描述
     * @param desc
     * @param videoId
     */
    public void setDescription(String desc,String videoId,String content) {
        // The text is built as content, a space, then the processed description. For example,
        // content "Act" and desc "hi" give "Act hi", and the clickable span covers the first three
        // characters.
        String newDesc = UIUtil.replaceP(desc);
        if (!TextUtils.isEmpty(content)){
            newDesc = content + " " + newDesc;
        }
        final SpannableString spannableString = new SpannableString(newDesc);

        if (!TextUtils.isEmpty(content)){
            ClickableSpan shopSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The widget is descView, whose tag is set to videoId below. The tag is parsed
                    // as an int to choose which list to open.
                    String tag = (String) widget.getTag();
                    MicroActListActivity.start(getContext(), Integer.parseInt(tag));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Without this the clickable prefix would be drawn underlined like a link.
                    ds.setUnderlineText(false);
                }
            };

            spannableString.setSpan(shopSpan, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            descView.setTag(videoId);
        }

        // Text and movement method are applied in a posted runnable, so they run on the UI thread
        // after work already queued for the view. LinkMovementMethod is what lets the
        // ClickableSpan receive taps.
        descView.post(new Runnable() {
            @Override
            public void run() {
                descView.setText(spannableString);
                descView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置是否关注
     * @param isFollow 是否关注
     */
    public void setIsFollow(boolean isFollow){
        // Once hideAll has run, the follow button stays hidden whatever the follow state.
        if (infoHidden){
            return;
        }
        // Users who are already followed get no follow button.
        followView.setVisibility(isFollow?GONE:VISIBLE);
    }

    /**
     * 设置头像
     * @param url
     */
    public void setHeadImage(String url){
        ImageLoader.getInstance().displayImage(url,headView);
    }

    /**
     * 设置用户名
     * @param name
     */
    public void setUserName(String name){
        // The name is prefixed with "@", so a null name shows as "@null".
        userNameView.setText(String.valueOf("@"+name));
    }

    public void setMvInfoListener(MvInfoListener listener){
        this.listener=listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_shop:
                int goodId = (int) v.getTag();
                // Zero means there is no shop, so the listener is not told about a tap on an empty
                // shop.
                if (goodId == 0){
                    return;
                }
                if (listener!=null){
                    listener.onShopClick(goodId);
                }
                break;
            case R.id.civ_view:
                if (listener!=null){
                    listener.onHeadClick();
                }
                break;
            case R.id.tv_follow:
                // Logged-out users are sent to UserActivity and the listener is not called, so
                // onFollowClick only ever sees taps from logged-in users.
                boolean loggedIn = UserManager.getInstance().isLoggedIn();
                if (!loggedIn) {
                    context.startActivity(new Intent(context, UserActivity.class));
                    return;
                }
                if (listener!=null){
                    listener.onFollowClick();
                }
                break;
            case R.id.tv_title:
                if (listener!=null){
                    listener.onTitleClick();
                }
                break;
            case R.id.tv_user_name:
                if (listener!=null){
                    listener.onUserNameClick();
                }
                break;
        }
    }

    /**
     * Receives the taps that onClick forwards. Each callback is skipped while no listener is set.
     */
    public interface MvInfoListener{
        void onShopClick(int shopId);
        void onFollowClick();
        void onUserNameClick();
        void onTitleClick();
        void onHeadClick();

    }
}
