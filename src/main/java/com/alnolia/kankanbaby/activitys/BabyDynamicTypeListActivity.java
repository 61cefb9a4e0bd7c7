/*
 * Shows a baby's posts filtered by one type, with pull-to-refresh, paging, inline comments, likes
 * and audio playback. onCreate reads the type from the intent, builds the adapter over the model's
 * lists and maps, then registers LiveData observers before asking the model to load from the
 * intent. Observers redraw the list or the comment view that was touched most recently; the
 * activity in turn forwards comment, like, menu and audio callbacks to the model. Type 7 alone
 * gets the notice header, the title suffix and commenting.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.BabyDynamicModel;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.preeducation.dynamicmodule.views.CommentInputLayout;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentListener;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import app.dynamic.adapter.DynamicAdapter;

import java.util.List;

/**
 * 按类型显示萌娃动态
 */
public class BabyDynamicTypeListActivity extends PullRefreshActivity<BabyDynamicModel> implements
        DynamicCommentListener {

    private PeBackHomeHeadLayout headLayout;
    private DynamicAdapter adapter;

    /**
     * Type taken from the intent extra; defaults to 2 when the extra is absent.
     */
    private int startType;

    private CommentInputLayout commentInputLayout;
    /**
     * Raw screen Y of the last comment touch, used to scroll the list once the keyboard opens.
     */
    private int touchY;
    /**
     * Net pixels scrolled since creation, summed from each onScrolled dy.
     */
    private int scrollOffset;
    /**
     * The audio view that is playing or last played, kept so a new playback can stop it first.
     */
    private AudioPlayAnimationView audioPlayView;
    /**
     * The comment view last touched; later deletions, like lists and comment updates are applied
     * to this view.
     */
    private DynamicCommentView commentView;

    public static void startWithType(Context context, ClassManagerBaby babyInfo, int dynamicType) {
        Intent intent = new Intent(context, BabyDynamicTypeListActivity.class);
        intent.putExtra("start_act_data", babyInfo);
        intent.putExtra("start_act_data_one", dynamicType);
        context.startActivity(intent);
    }

    /**
     * Fixes the type at 7 and adds the notice as a third extra, which is what feeds the header
     * built in initRecyclerView.
     */
    public static void startFromNotice(Context context, ClassManagerBaby babyInfo, ClassNoticeBean notice) {
        Intent intent = new Intent(context, BabyDynamicTypeListActivity.class);
        intent.putExtra("start_act_data", babyInfo);
        intent.putExtra("start_act_data_one", 7);
        intent.putExtra("start_act_data_two", notice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_dynamic_type_list);
        initViews();
        bindModel();
        // Runs after bindModel, so setupFromIntent has been called before the type code and the
        // notice are read here.
        initRecyclerView();
    }

    private void initRecyclerView() {
        if ("7".equals(model.dynamicTypeCode)) {
            View headView = LayoutInflater.from(this).inflate(R.layout.layout_baby_dynamic_head_type_clock_in, recyclerView, false);
            // The header is added for type 7 even without a notice; only its visibility and texts
            // depend on the notice.
            recyclerView.addHeaderView(headView);
            if (model.parentNotice != null) {
                headView.setVisibility(View.VISIBLE);
                TextView title = headView.findViewById(R.id.tv_title);
                TextView statusText = headView.findViewById(R.id.tv_clock_in_status);

                title.setText(model.parentNotice.getDynamicTitle());
                // A locked value of 0 shows the first status text; any other value shows the
                // second.
                statusText.setText(model.parentNotice.getLocked() == 0 ? "进行中" : "已结束");

            }
        }
    }

    private void bindModel() {
        model.babyInfoData.observe(this, babyInfo -> {
            if (babyInfo != null) {
                if (model.dynamicTypeCode.equals("7")) {
                    headLayout.setTitle(babyInfo.getName() + "的打卡");
                } else {
                    headLayout.setTitle(babyInfo.getName());
                }
            }
        });

        model.toastMessage.observe(this, s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            KKToast.showText(s, 0);
        });

        // A null list resets the view; otherwise load-more stays on only when the batch has
        // exactly 10 items, so a batch of 7 turns it off.
        model.dynamicListData.observe(
                this,
                photoDynamics -> {
                    if (photoDynamics == null) {
                        recyclerView.reset();
                    } else {
                        recyclerView.setLoadingMoreEnabled(photoDynamics.size() == 10);
                        adapter.notifyDataSetChanged();
                    }
                }
        );

        model.dataChanged.observe(this, aVoid -> {
            // An empty list sets load state 3 before the adapter is refreshed.
            if (model.dynamicList.size() == 0) {
                model.loadState.setValue(3);
            }
            adapter.notifyDataSetChanged();
        });

        model.deletedComment.observe(
                this,
                comment -> {
                    if (commentView != null && comment != null) {
                        commentView.removeComment(comment);
                    }
                }
        );

        model.likeListData.observe(this, list -> {
            if (list != null && commentView != null) {
                commentView.fillLikes(list);
            }
        });

        // Called last so that every observer above is registered before the model starts
        // publishing values.
        model.setupFromIntent(getIntent(), String.valueOf(startType), startType == 7);
    }

    private void initViews() {
        startType = getIntent().getIntExtra("start_act_data_one", 2);
        headLayout = findViewById(R.id.pbhh_layout);
        commentInputLayout = findViewById(R.id.cil_layout);
        setupList();
        // The adapter receives the model's own list and maps, so changes to them appear after a
        // notifyDataSetChanged call.
        adapter = new DynamicAdapter(model.dynamicList, this);
        adapter.setCommentsAndLikes(model.commentsByDynamic, model.likesByDynamic);
        recyclerView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        commentInputLayout.setOnCommentListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // true reloads from the start; false in onLoadMore asks for the next batch.
                model.loadDynamics(true);
            }

            @Override
            public void onLoadMore() {
                model.loadDynamics(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2065 && resultCode == Activity.RESULT_OK) {
            // A result with request code 2065 and RESULT_OK reruns the same setup as onCreate,
            // reloading the list.
            model.setupFromIntent(getIntent(), String.valueOf(startType), startType == 7);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_dynamic_item) {
            // The tag must hold the Integer position of the item in model.dynamicList.
            int position = (int) v.getTag();
            PhotoDynamic dynamic = model.dynamicList.get(position);
            BabyDynamicDetailActivity.start(BabyDynamicTypeListActivity.this, dynamic.getId(), dynamic.getSign());
        }
    }

    @Override
    public void onHidden() {
        //do nothing
    }

    @Override
    public boolean isOwner() {
        return false;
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
        return -1;
    }

    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public void onKeyboardShown(int keyboardHeight, int screenHeight) {
        // Example: touchY 1500 with screenHeight 1200 scrolls down 300; touchY 800 gives -400,
        // which scrolls up 400 when scrollOffset is 1000, but only back to the top (-200) when
        // scrollOffset is 200.
        int offsetY = touchY - screenHeight;
        if (offsetY > 0) {
            recyclerView.smoothScrollBy(0, offsetY);
        } else if (Math.abs(offsetY) < scrollOffset) {
            recyclerView.smoothScrollBy(0, offsetY);
        } else {
            recyclerView.smoothScrollBy(0, -scrollOffset);
        }
    }

    @Override
    public void onCommentTouch(MotionEvent event, DynamicCommentView commentView, DynamicComment comment) {
        // Stored for onKeyboardShown, which fires after the input layout appears.
        touchY = (int) event.getRawY();
        this.commentView = commentView;
        commentInputLayout.show(comment, model.userRelation);
    }

    @Override
    public void onCommentReply(int i, DynamicCommentView commentView, DynamicComment comment) {
        this.commentView = commentView;
        // Option 0 copies the comment text, option 1 opens the comment dialog, and any other value
        // only records the view.
        if (i == 0) {
            model.copyToClipboard(comment.getContent());
        } else if (i == 1) {
            model.showCommentDialog(this, comment);
        }
    }

    @Override
    public void onCommentExpanded(boolean isExpanded, DynamicCommentView commentView) {
        this.commentView = commentView;
        // The type code must be a numeric string; Integer.valueOf throws otherwise.
        model.toggleLike(commentView.dynamicId, isExpanded, Integer.valueOf(model.dynamicTypeCode));
    }

    @Override
    public void onInputPositionChanged(int position, int startFrom) {
        model.showItemMenu(this, position, startFrom);
    }

    @Override
    public void onAudioPlay(AudioRecordInfo audio, AudioPlayAnimationView view) {
        // Keeps at most one clip playing by stopping the previous view before the model starts the
        // new one.
        if (audioPlayView != null && audioPlayView.isPlaying()) {
            audioPlayView.stop();
        }
        model.playAudio(audio, view);
        audioPlayView = view;
    }

    @Override
    public boolean isCommentable() {
        return TextUtils.equals(String.valueOf(startType), "7");
    }

    @Override
    public void onCommentsUpdated(List<DynamicComment> comments) {
        if (commentView != null) {
            // Records the comments in model.commentsByDynamic, the map initViews hands to the
            // adapter, as well as redrawing the view.
            model.commentsByDynamic.put(commentView.dynamicId, comments);
            commentView.fillComments(comments);
        }
    }
}
