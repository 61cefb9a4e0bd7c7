/*
 * Shows one dynamic, identified by the id and signature in the launch intent, using the same
 * DynamicAdapter as the profile page with pull-refresh and load-more turned off. bindModel
 * registers observers and then calls initFromDynamicIntent. When stateData reports TYPE.ONE, a
 * clock-in header is added for type code "7". The screen closes when emptyFlag gets any non-null
 * value, or with RESULT_OK when a change leaves the list empty. Comment touches, replies, likes
 * and audio go through the DynamicCommentListener callbacks to the model.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.BabyDynamicModel;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.preeducation.dynamicmodule.views.CommentInputLayout;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentListener;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import app.dynamic.adapter.DynamicAdapter;

import java.util.List;

/**
 * 根据动态ID，动态签名查看动态详情
 */
public class BabyDynamicDetailActivity extends PullRefreshActivity<BabyDynamicModel> implements DynamicCommentListener {
    /**
     * BabyDynamicActivity.onActivityResult matches this code and reloads the dynamic it opened.
     */
    public static final int REQUEST_CODE = 2065;

    private CommentInputLayout commentInputLayout;
    private DynamicCommentView currentCommentView;
    private DynamicAdapter adapter;
    private AudioPlayAnimationView audioPlayView;
    /**
     * Summed onScrolled dy. It caps how far onKeyboardShown scrolls back.
     */
    private int scrolledDistance;
    private int touchY;

    /**
     * The observers are registered before initFromDynamicIntent, so values published while loading
     * from the intent are observed.
     */
    private void bindModel() {
        model.emptyFlag.observe(this, dummy -> {
            if (dummy != null) {
                finish();
            }
        });
        model.toastMessage.observe(this, msg -> {
            if (TextUtils.isEmpty(msg)) return;
            KKToast.showText(msg, Toast.LENGTH_SHORT);
        });
        // An empty list after a change closes the screen with RESULT_OK; otherwise the adapter is
        // redrawn.
        model.dataChanged.observe(this, i -> {
            if (model.dynamicList.size() == 0) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                adapter.notifyDataSetChanged();
            }
        });
        model.deletedComment.observe(this, comment -> {
            if (currentCommentView != null && comment != null) {
                currentCommentView.removeComment(comment);
            }
        });
        model.likeListData.observe(this, data -> {
            if (data != null && currentCommentView != null) {
                currentCommentView.fillLikes(data);
            }
        });
        model.stateData.observe(this, state -> {
            if (state == null) return;
            if (state == BabyDynamicModel.TYPE.ONE) {
                initRecyclerView();
            }
        });
        model.initFromDynamicIntent(getIntent());
    }

    private void initRecyclerView() {
        // Only type code "7" gets the clock-in header. Its title and status are filled only when
        // exactly one dynamic is loaded. A blank title shows the fallback text, and a locked value
        // of 0 shows the in-progress status; any other value shows ended.
        if ("7".equals(model.dynamicTypeCode)) {
            // 实例化头布局
            View headView = LayoutInflater.from(this).inflate(R.layout.layout_baby_dynamic_head_type_clock_in, recyclerView, false);
            recyclerView.addHeaderView(headView);
            // 数据
            if (model.dynamicList.size() == 1) {
                PhotoDynamic dynamic = model.dynamicList.get(0);
                TextView titleView = headView.findViewById(R.id.tv_title);
                TextView clockInStatus = headView.findViewById(R.id.tv_clock_in_status);
                String title = dynamic.getParentDynamicTitle();
                titleView.setText(TextUtils.isEmpty(title) ? "暂无任务标题" : title);
                clockInStatus.setText(dynamic.getLocked() == 0 ? "进行中" : "已结束");
            }
        }
    }

    private void initListeners() {
        commentInputLayout.setOnCommentListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrolledDistance += dy;
            }
        });
    }

    private void initViews() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("详情");
        commentInputLayout = findViewById(R.id.cil_layout);
        setupList();
        // Both are turned off because the page holds a single dynamic fetched by id.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter = new DynamicAdapter(model.dynamicList, this);
        adapter.setCommentsAndLikes(model.commentsByDynamic, model.likesByDynamic);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_dynamic_detail);
        initViews();
        bindModel();
    }

    @Override
    public String getTeacherHeadImg() {
        return model.babyInfo.getTeacherHeadImg();
    }

    @Override
    public String getAlbumId() {
        return String.valueOf(model.babyInfo.getAlbumId());
    }

    @Override
    public int getResourceType() {
        // dynamicTypeCode must be an integer string; otherwise Integer.valueOf throws
        // NumberFormatException.
        return Integer.valueOf(model.dynamicTypeCode);
    }

    @Override
    public boolean isCommentable() {
        return true;
    }

    @Override
    public boolean isOwner() {
        return true;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both start overloads put the same extras. The Fragment variant delivers the result to the
     * fragment's onActivityResult.
     */
    public static void start(Activity activity, int dynamicId, String sign) {
        Intent intent = new Intent(activity, BabyDynamicDetailActivity.class);
        intent.putExtra("start_act_data", dynamicId);
        intent.putExtra("start_act_data_one", sign);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void start(Fragment fragment, int dynamicId, String sign) {
        Intent intent = new Intent(fragment.getContext(), BabyDynamicDetailActivity.class);
        intent.putExtra("start_act_data", dynamicId);
        intent.putExtra("start_act_data_one", sign);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onKeyboardShown(int keyboardHeight, int bottomView) {
        // There is no app bar here, so a positive offset is scrolled in full. Otherwise the scroll
        // back is capped at scrolledDistance. Example: offset -300 with 120 scrolled scrolls back
        // 120.
        int offset = touchY - bottomView;
        if (offset > 0) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            offset = Math.abs(offset);
            if (offset < scrolledDistance) {
                recyclerView.smoothScrollBy(0, -offset);
            } else {
                recyclerView.smoothScrollBy(0, -scrolledDistance);
            }
        }
    }

    @Override
    public void onHidden() {

    }

    /**
     * Unlike start(), this also puts the type under "start_act_data_two" and returns the intent
     * without launching it.
     */
    public static Intent createIntent(Context context, int dynamicId, String sign, int dynamicType) {
        Intent intent = new Intent(context, BabyDynamicDetailActivity.class);
        intent.putExtra("start_act_data", dynamicId);
        intent.putExtra("start_act_data_one", sign);
        intent.putExtra("start_act_data_two", dynamicType);
        return intent;
    }

    @Override
    public void onCommentTouch(MotionEvent event, DynamicCommentView target, DynamicComment comment) {
        touchY = (int) event.getRawY();
        currentCommentView = target;
        commentInputLayout.show(comment, model.userRelation);
    }

    @Override
    public void onCommentReply(int action, DynamicCommentView target, DynamicComment comment) {
        currentCommentView = target;
        if (action == 0) {
            model.copyToClipboard(comment.getContent());
        } else if (action == 1) {
            model.showCommentDialog(this, comment);
        }
    }

    @Override
    public void onCommentExpanded(boolean commentOrLike, DynamicCommentView target) {
        currentCommentView = target;
        // Passes the screen-wide type code, since every item here belongs to the one dynamic's
        // type.
        model.toggleLike(target.dynamicId, commentOrLike, Integer.valueOf(model.dynamicTypeCode));
    }

    @Override
    public void onInputPositionChanged(int left, int top) {
        model.showItemMenu(this, left, top);
    }

    @Override
    public void onAudioPlay(AudioRecordInfo info, AudioPlayAnimationView target) {
        if (audioPlayView != null && audioPlayView.isPlaying()) {
            audioPlayView.stopPlay();
        }
        model.playAudio(info, target);
        audioPlayView = target;
    }

    /**
     * The map write keeps the adapter's copy in step with the view it fills.
     */
    @Override
    public void onCommentsUpdated(List<DynamicComment> comments) {
        if (currentCommentView != null) {
            model.commentsByDynamic.put(currentCommentView.dynamicId, comments);
            currentCommentView.fillComments(comments);
        }
    }
}
