/*
 * Shows a child's profile page: a header with photo, name and age above a pull-to-refresh list of
 * the child's dynamics. Comment, like and audio callbacks from the list are routed to a shared
 * BabyDynamicModel. onCreate builds the views and the adapter before initRecyclerView registers
 * the LiveData observers, so the observers can rely on the adapter existing. The adapter reads the
 * model's list and its comment and like maps directly, so observers only need to notify it.
 * Offsets gathered by the scroll and app-bar listeners feed onKeyboardShown, which moves the
 * touched comment relative to the comment input.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.BabyInfo;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.BabyDynamicModel;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ScreenUtil;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.phone.widget.MyHorizontalScrollView;
import com.alnolia.preeducation.dynamicmodule.views.CommentInputLayout;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentListener;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentView;
import com.alnolia.preeducation.pepersoninfo.PeBabyInfoActivity;
import com.alnolia.preeducation.pepersoninfo.PeParentListActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import app.dynamic.adapter.DynamicAdapter;

import java.text.MessageFormat;
import java.util.List;

/**
 * 孩子主页
 */
public class BabyDynamicActivity extends PullRefreshActivity<BabyDynamicModel> implements DynamicCommentListener {
    /**
     * start() passes this code to startActivityForResult, so the launching activity can tell this
     * screen's result apart from others.
     */
    public static final int REQUEST_CODE = 1958;

    private TextView nameText;
    private TextView ageText;
    private CircleImageView headImage;
    private CommentInputLayout commentInputLayout;
    private AppBarLayout appBarLayout;
    private DynamicCommentView currentCommentView;
    private AudioPlayAnimationView audioPlayView;
    private MyHorizontalScrollView scrollView;
    private View scrollbarView;
    private DynamicAdapter adapter;
    /**
     * initListeners sets this to half the screen width. It divides the horizontal scrollX, so
     * scrolling half a screen moves the indicator by one marginStep; for a width of 1080, scrollX
     * 270 gives 0.5 steps.
     */
    private float screenScale = 1;
    private int marginStep = UIUtil.dp2px(10);
    /**
     * Raw screen Y of the last comment touch, compared in onKeyboardShown with the position
     * reported for the input layout.
     */
    private int touchY;
    /**
     * Net vertical scroll of the list, summed from every onScrolled dy. It bounds how far
     * onKeyboardShown may scroll back toward the top.
     */
    private int scrolledDistance;
    /**
     * Visible height of the app bar: appBarHeight plus the non-positive AppBarLayout offset. This
     * is appBarHeight when fully expanded and 0 when fully collapsed.
     */
    private int scrollOffset;
    /**
     * Measured in a posted runnable, because the height is only known after layout.
     */
    private int appBarHeight;

    private void initRecyclerView() {
        // 获取到孩子信息数据
        model.babyInfoData.observe(this, this::bindBabyInfo);
        // prompt
        model.toastMessage.observe(this, msg -> {
            if (TextUtils.isEmpty(msg)) return;
            KKToast.showText(msg, Toast.LENGTH_SHORT);
        });
        // 获取到动态列表
        model.dynamicListData.observe(this, data -> {
            if (data == null) {
                recyclerView.reset();
            } else {
                recyclerView.setLoadingMoreEnabled(data.size() == 10);
                adapter.notifyDataSetChanged();
            }
        });
        // Redraws the whole list after a model-side change. An emptied list first pushes state 3
        // to loadState.
        model.dataChanged.observe(this, i -> {
            if (model.dynamicList.size() == 0) {
                model.loadState.setValue(3);
            }
            adapter.notifyDataSetChanged();
        });
        // 获取到删除列表中的评论
        model.deletedComment.observe(this, comment -> {
            // currentCommentView is the item the user last interacted with, so the removal applies
            // only there.
            if (currentCommentView != null && comment != null) {
                currentCommentView.removeComment(comment);
            }
        });
        // 获取到某条动态的点赞列表
        model.likeListData.observe(this, data -> {
            if (data != null && currentCommentView != null) {
                currentCommentView.fillLikes(data);
            }
        });
        // 刷新的自条目Position
        model.updatedPosition.observe(this, position -> {
            // A null position is ignored, and the whole adapter is notified rather than only that
            // row.
            if (position == null) return;
            XLLog.d("wff", "刷新单个条目:" + position);
            adapter.notifyDataSetChanged();
        });
        // 获取intent数据
        model.setupFromIntent(getIntent(), "1,2,3,5,7", true);
    }

    private void initListeners() {
        screenScale = ScreenUtil.getScreenWidth() / 2;
        commentInputLayout.setOnCommentListener(this);
        // Posted so the height is read after the first layout, not as 0.
        appBarLayout.post(() -> appBarHeight = appBarLayout.getHeight());
        findViewById(R.id.tv_student_family).setOnClickListener(this);
        findViewById(R.id.tv_y_album).setOnClickListener(this);
        findViewById(R.id.tv_growing).setOnClickListener(this);
        findViewById(R.id.tv_evaluation).setOnClickListener(this);
        findViewById(R.id.tv_bible).setOnClickListener(this);
        findViewById(R.id.tv_clock_in).setOnClickListener(this);
        findViewById(R.id.head_view).setOnClickListener(this);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> scrollOffset = appBarHeight + verticalOffset);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrolledDistance += dy;
            }
        });

        // Moves the scrollbar indicator by setting its start margin to (scrollX / screenScale) *
        // marginStep pixels.
        scrollView.setOnScrollChanged(scrollX -> {
            float percent = scrollX / screenScale;
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) scrollbarView.getLayoutParams();
            flp.setMarginStart((int) (percent * marginStep));
            scrollbarView.setLayoutParams(flp);
        });
    }

    /**
     * The model is obtained first because the adapter shares model.dynamicList and the comment and
     * like maps, so edits to them show after a notify. initListeners runs last, since it uses the
     * views found here.
     */
    private void initViews() {
        model = ViewModelProviders.of(this).get(BabyDynamicModel.class);
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("学员主页");
        headImage = findViewById(R.id.iv_head);
        ageText = findViewById(R.id.tv_age);
        nameText = findViewById(R.id.tv_baby_name);
        appBarLayout = findViewById(R.id.ab_layout);
        commentInputLayout = findViewById(R.id.cil_layout);
        scrollView = findViewById(R.id.mhs_view);
        scrollbarView = findViewById(R.id.v_scrollbar);
        setupList();
        adapter = new DynamicAdapter(model.dynamicList, this);
        adapter.setCommentsAndLikes(model.commentsByDynamic, model.likesByDynamic);
        recyclerView.setAdapter(adapter);
        initListeners();
    }

    @Override
    public void requestData(boolean isRefresh) {
        model.loadDynamics(isRefresh);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2065 is BabyDynamicDetailActivity.REQUEST_CODE. That code and 2069 refresh only the
        // dynamic at model.selectedIndex, which onClick sets before opening the detail page.
        switch (requestCode) {
            case 2065:
            case 2069:
                // 刷新当前操作的动态
                model.loadSelectedDynamic();
                break;

            case 2058:
                // On success, the edited BabyInfo is merged into the model and the same intent is
                // passed on as this activity's result, so the screen that opened this page also
                // receives the edit.
                if (resultCode == Activity.RESULT_OK) {
                    BabyInfo babyInfo = data.getParcelableExtra("start_act_data");
                    if (babyInfo != null) {
                        updateBabyInfo(babyInfo);
                        setResult(Activity.RESULT_OK, data);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_student_family:
                PeParentListActivity.start(this, model.babyInfo);
                break;

            case R.id.tv_y_album:
                SeeCloudAlbumActivity.start(this, model.babyInfo);
                break;

            case R.id.tv_growing:
                // The number given to startWithType selects which dynamic-type list opens; 2, 3
                // and 5 come from the three buttons.
                BabyDynamicTypeListActivity.startWithType(this, model.babyInfo, 2);
                break;

            case R.id.tv_evaluation:
                BabyDynamicTypeListActivity.startWithType(this, model.babyInfo, 3);
                break;

            case R.id.tv_bible:
                BabyDynamicTypeListActivity.startWithType(this, model.babyInfo, 5);
                break;

            case R.id.tv_clock_in:
                BabyClockInActivity.startWithBaby(this, 2, model.babyInfo);
                break;

            // The adapter tags each item view with its position. The position is stored so the
            // detail result can reload that one dynamic.
            case R.id.cl_dynamic_item: {
                int position = (Integer) v.getTag();
                model.selectedIndex = position;
                PhotoDynamic item = model.dynamicList.get(position);
                BabyDynamicDetailActivity.start(this, item.getId(), item.getSign());
            }
                break;

            case R.id.head_view: {
                PeBabyInfoActivity.start(this, model.babyInfo.getId());
            }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_dynamic);
        initViews();
        initRecyclerView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        model.pauseAudio();
    }


    public static void start(Activity activity, ClassManagerBaby data) {
        Intent intent = new Intent(activity, BabyDynamicActivity.class);
        intent.putExtra("start_act_data", data);
        activity.startActivityForResult(intent, REQUEST_CODE);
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
    public void onKeyboardShown(int keyboardHeight, int bottomView) {
        // offset is how far the touch sits below bottomView. If it is positive, the list scrolls
        // only the part the app bar cannot absorb, then the bar collapses. Example: offset 300
        // with scrollOffset 200 scrolls the list 100. If it is not positive, the list scrolls back
        // by at most scrolledDistance. Example: -300 with 500 scrolled scrolls back 300. With only
        // 100 scrolled, it scrolls back 100, and the bar expands when the remaining 200 exceeds
        // the bar's hidden height.
        int offset = touchY - bottomView;
        if (offset > 0) {
            if (offset > scrollOffset) {
                recyclerView.smoothScrollBy(0, offset - scrollOffset);
            }
            appBarLayout.setExpanded(false);
        } else {
            offset = Math.abs(offset);
            if (offset < scrolledDistance) {
                recyclerView.smoothScrollBy(0, -offset);
            } else {
                if (offset - scrolledDistance > appBarHeight - scrollOffset) {
                    appBarLayout.setExpanded(true);
                }
                recyclerView.smoothScrollBy(0, -scrolledDistance);
            }
        }
    }

    @Override
    public void onCommentsUpdated(List<DynamicComment> comments) {
        if (currentCommentView != null) {
            model.commentsByDynamic.put(currentCommentView.dynamicId, comments);
            currentCommentView.fillComments(comments);
        }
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
        // Action 0 copies the comment text and action 1 opens the comment dialog; any other value
        // only records the target.
        if (action == 0) {
            model.copyToClipboard(comment.getContent());
        } else if (action == 1) {
            model.showCommentDialog(this, comment);
        }
    }

    @Override
    public void onCommentExpanded(boolean commentOrLike, DynamicCommentView target) {
        currentCommentView = target;
        // Uses the item's own dynamicType, since this list mixes types.
        model.toggleLike(target.dynamicId, commentOrLike, target.dynamicType);
    }

    @Override
    public void onInputPositionChanged(int left, int top) {
        model.showItemMenu(this, left, top);
    }

    @Override
    public void onAudioPlay(AudioRecordInfo info, AudioPlayAnimationView target) {
        // Stops the previous player before starting a new one, so only one audio view animates.
        // The target is then remembered for the next call.
        if (audioPlayView != null && audioPlayView.isPlaying()) {
            audioPlayView.stopPlay();
        }
        model.playAudio(info, target);
        audioPlayView = target;
    }

    @Override
    public int getResourceType() {
        return -1;
    }

    @Override
    public boolean isCommentable() {
        return true;
    }

    @Override
    public boolean isOwner() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void onHidden() {

    }

    /**
     * Only the part of the birthday before the first space is passed to DateUtil.getAge. An empty
     * birthday leaves the earlier age text in place.
     */
    private void bindBabyInfo(ClassManagerBaby babyInfo) {
        GlideUtils.loadCircle(this, babyInfo.getTeacherHeadImg(), headImage);
        headImage.setHighlightState(false, babyInfo.isNoSetHeadImg());
        nameText.setText(babyInfo.getName());
        String birthDay = babyInfo.getBirthday();
        if (!TextUtils.isEmpty(birthDay)) {
            String age = DateUtil.getAge(birthDay.split(" ")[0]);
            ageText.setText(MessageFormat.format(" / {0}", age));
        }
    }

    /**
     * Copies only non-empty strings and a sex above 0, so blank fields in the edit result never
     * erase known values. It then republishes babyInfoData to redraw the header and reloads the
     * list.
     */
    private void updateBabyInfo(BabyInfo babyInfo) {
        if (babyInfo == null) return;
        if (!TextUtils.isEmpty(babyInfo.getName())) {
            model.babyInfo.setName(babyInfo.getName());
        }
        if (!TextUtils.isEmpty(babyInfo.getTeacherHeadImg())) {
            model.babyInfo.setTeacherHeadImg(babyInfo.getTeacherHeadImg());
        }
        if (babyInfo.getSex() > 0) {
            model.babyInfo.setSex(babyInfo.getSex());
        }
        if (!TextUtils.isEmpty(babyInfo.getBirthday())) {
            model.babyInfo.setBirthday(babyInfo.getBirthday());
        }
        model.babyInfoData.setValue(model.babyInfo);
        // 刷新当前界面
        requestData(true);
    }
}
