/*
 * Shows the vertical action buttons for a micro video (view count, like, share, edit and comment)
 * and reports taps to a MvBtnListener. The caller sets counts and like status through setters, and
 * stores the current episode id as a tag on the like, share and edit views with
 * setCurrentEpisodeD. Click handlers read the id back from the tag and treat 0 as no episode. A
 * like tap disables the heart until setIsLike reports the new state and re-enables it.
 */
package com.alnolia.phone.tab.microvideo.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;

/**
 * 微视频选项
 */

public class MvBtnLayout extends FrameLayout implements View.OnClickListener {

    private TextView seeCountView;
    private TextView heartView;
    private TextView shareView;
    private View editView;
    private TextView commentView;

    private Context context;
    /**
     * Holds the time of the last accepted click, used to drop clicks that arrive within 500 ms of
     * it.
     */
    private long lastClickTime;
    private static final String TAG = "MvBtnLayout";
    private boolean isLike;
    /**
     * When set, a share with episode id 0 is dropped and setShareCount leaves the share label
     * alone.
     */
    private boolean preEducation;

    private MvBtnListener btnListener;


    public MvBtnLayout(Context context) {
        this(context, null);
    }

    public MvBtnLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MvBtnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void setClickListeners() {
        seeCountView.setOnClickListener(this);
        heartView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        editView.setOnClickListener(this);
        commentView.setOnClickListener(this);
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_micro_video_vertical_btn, this);
        seeCountView = (TextView) findViewById(R.id.tv_see_count);
        heartView = (TextView) findViewById(R.id.tv_heart);
        shareView = (TextView) findViewById(R.id.tv_share);
        editView =  findViewById(R.id.iv_vm_edit);
        commentView = (TextView) findViewById(R.id.tv_comment);

        setClickListeners();
    }

    /**
     * 当前正在播放视频时 双击播放器 触发双击播放事件 调用者请求 执行双击点赞的操作
     */
    public void performLike() {

        // A double tap only ever likes. A user who is not logged in, or a video already liked, is
        // ignored; unlike onClick, this path neither opens the login screen nor disables the
        // heart.
        if (! UserManager.getInstance().isLoggedIn()) {
            return;
        }

        if (! isLike) {
            if (btnListener != null){
                // The episode id comes from the tag set by setCurrentEpisodeD.
                int episodeId = (int) heartView.getTag();
                if (episodeId == 0) {
                    return;
                }
                btnListener.onLike(true, episodeId);
            }
        }
    }


    public void hideCounts() {
        seeCountView.setVisibility(GONE);
        commentView.setVisibility(GONE);
        heartView.setVisibility(GONE);
        shareView.setVisibility(GONE);
    }


    @Override
    public void onClick(View view) {
        // Clicks are debounced across all buttons, and lastClickTime moves only on accepted
        // clicks. For example, with a click accepted at 1000 ms, one at 1300 ms is dropped and one
        // at 1600 ms is accepted.
        if (System.currentTimeMillis() - lastClickTime < 500) {
            XLLog.d(TAG, "快速点击中");
            return;
        }
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            // 编辑当前视频
            case R.id.iv_vm_edit:
                if (btnListener != null){
                    int episode_id = (int) view.getTag();
                    if (episode_id == 0) {
                        return;
                    }
                    btnListener.onEdit(episode_id);
                }
                break;
            case R.id.tv_share:
                if (btnListener != null){
                    int episode_id = (int) view.getTag();
                    // Unlike edit and like, a share with id 0 still goes through unless
                    // preEducation is set.
                    if (episode_id == 0 && preEducation) {
                        return;
                    }
                    btnListener.onShare(episode_id);
                }
                break;
            // 给播放节点点赞 发起请求与监听者，由监听者动态刷新点赞结果
            case R.id.tv_heart:

                // A user who is not logged in is sent to the login screen instead of liking.
                if (! UserManager.getInstance().isLoggedIn()) {
                    context.startActivity(new Intent(context, UserActivity.class));
                    return;
                }

                if (btnListener != null){
                    int episode_id = (int) view.getTag();
                    if (episode_id == 0) {
                        return;
                    }
                    // The heart stays disabled until the listener's result reaches setIsLike, so a
                    // second like cannot be sent while the first is pending. Passing !isLike makes
                    // each tap toggle the like.
                    setHeartEnabled(false);
                    btnListener.onLike(! isLike, episode_id);
                }
                break;
            // 评论
            case R.id.tv_comment:
                if (btnListener != null){
                    btnListener.onComment();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置当前视频的播放次数显示/传递数值时必须先转化为String类型
     *
     * @param playCount
     */
    public void setSeeCount(int playCount) {
        String playCountTransform = UIUtil.getCountW(playCount);
        seeCountView.setText(playCountTransform);
    }

    public void setCommentCount(int commentCount) {
        // Negative counts leave the existing text untouched.
        if (commentCount > -1) {
            String commentCountTransform = UIUtil.getCountW(commentCount);
            commentView.setText(commentCountTransform);
        }
    }

    /**
     * 设置点赞数
     *
     * @param likeCount
     */
    public void setLikeCount(int likeCount) {
        String likeCountTransform = UIUtil.getCountW(likeCount);
        heartView.setText(likeCountTransform);
    }
    /**
     * 设置是否已经点过赞
     * @param isLike
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
        heartView.setCompoundDrawablesWithIntrinsicBounds(0,
                this.isLike ? R.drawable.icon_micro_video_heart_s : R.drawable.icon_micro_video_heart_n,
                0,
                0);
        // Re-enables the heart that a like tap in onClick disabled.
        setHeartEnabled(true);
    }


    public void setHeartEnabled(boolean enable) {
        heartView.setEnabled(enable);
    }

    /**
     *  设置当前播放节点Id 为 0 时不响应点赞、编辑等操作
     * @param episodeId
     */
    public void setCurrentEpisodeD(int episodeId) {
        heartView.setTag(episodeId);
        shareView.setTag(episodeId);
        editView.setTag(episodeId);
    }

    public void setShareCount(int count) {
        // A zero count or preEducation mode keeps the current share label, such as the one set by
        // setPreEducation.
        if (count > 0 && ! preEducation) {
            String shareCountTransform = UIUtil.getCountW(count);
            shareView.setText(shareCountTransform);
        }
    }

    /**
     *  根据播放页请求类型判断此控制栏样式
     * @param is
     */
    public void setVideoManagerType(boolean is) {
        // true shows the edit button in place of share; false does the reverse.
        shareView.setVisibility(is ? GONE : VISIBLE);
        editView.setVisibility(is ? VISIBLE : GONE);
    }

    public void setPreEducation(boolean preEducation) {
        this.preEducation = preEducation;
        seeCountView.setVisibility(GONE);
        commentView.setVisibility(GONE);
        heartView.setVisibility(GONE);
        shareView.setText("推荐给家长");
    }


    public interface MvBtnListener{
        void onLike(boolean isLike,int currentEpisodeId);
        void onEdit(int currentEpisodeId);
        void onShare(int currentEpiosdeId);
        void onComment();
    }

    public void setMVBtnListener(MvBtnListener btnListener){
        this.btnListener = btnListener;
    }
}
