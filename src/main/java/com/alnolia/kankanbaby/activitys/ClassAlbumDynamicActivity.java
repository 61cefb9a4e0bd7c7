/*
 * Shows the posts of one class album under a header with the album name and post count, and lets
 * the user open a post, publish a new one, edit the album, and comment on or like posts. initViews
 * creates the album model, header and adapter, then initRecyclerView subscribes to the two models
 * and reads the album from the launching intent. The adapter works on the model's own dynamicList,
 * comment map and like map, so observers only call notifyDataSetChanged. commentView records which
 * post's comment widget the user last touched, and later comment, like and delete results are
 * applied to that widget.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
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
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.preeducation.dynamicmodule.views.CommentInputLayout;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentListener;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import app.dynamic.adapter.DynamicAdapter;

import java.util.List;
import java.util.Locale;

/**
 * 动态主界面(班级相册对应的动态列表)
 */
public class ClassAlbumDynamicActivity extends PullRefreshActivity<BabyDynamicModel> implements DynamicCommentListener {
    public static final int REQUEST_CODE_ALBUM_DYNAMIC = 2074;
    // 动态列表适配器
    private DynamicAdapter dynamicAdapter;
    // 标题栏标题
    private TextView titleBarTextView;
    // 班级相册标题
    private TextView albumTitleView;
    // 动态数量文本
    private TextView dynamicCountView;
    // 添加动态按钮
    private FloatingActionButton fabButton;
    // 头部视图
    private View headerView;
    // 评论输入布局
    private CommentInputLayout commentInputLayout;
    // 累计滚动距离
    private int totalScrollY;
    // 头部高度
    private int headerHeight;
    // 上次点击评论Y坐标
    private int lastTouchY;
    // 当前操作的评论视图
    private DynamicCommentView commentView;
    // 班级相册Model
    private ClassAlbumModel albumModel;

    /**
     * The comment listener callbacks up to isCommentable return fixed answers: no audio playback,
     * not the owner, empty album id and teacher image, resource type 8, and commenting allowed;
     * onAudioPlay does nothing.
     */
    @Override
    public boolean isPlayable() {
        return false;
    }

    @Override
    public boolean isOwner() {
        return false;
    }

    @Override
    public String getAlbumId() {
        return "";
    }

    @Override
    public int getResourceType() {
        return 8;
    }

    @Override
    public String getTeacherHeadImg() {
        return "";
    }

    @Override
    public void onAudioPlay(AudioRecordInfo audioRecordInfo, AudioPlayAnimationView playView) {

    }

    @Override
    public boolean isCommentable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        applyStatusBarStyle(true);
        // The status bar style is applied before super.onCreate runs.
        super.onCreate(bundle);
        setContentView(R.layout.activity_class_album_dynamic);
        // initViews must run first, because it creates albumModel, the header views and
        // dynamicAdapter that the observers in initRecyclerView use.
        initViews();
        initRecyclerView();
    }

    /**
     * 初始化数据和列表
     */
    private void initRecyclerView() {
        // 班级相册信息变化
        albumModel.albumInfo.observe(this, newVo -> {
            // Each new album value renames both the header and the title bar, and is handed to the
            // post model so later loads use that album.
            if (newVo == null) {
                return;
            }
            albumTitleView.setText(newVo.getName());
            titleBarTextView.setText(newVo.getName());
            model.setClassAlbum(newVo);
        });
        // 动态总数变化
        model.pageTotalData.observe(this, total -> {
            if (total == null) {
                return;
            }
            // For example, a total of 12 shows as "12条动态".
            dynamicCountView.setText(String.format(Locale.CHINA, "%d条动态", total));
        });
        // 提示信息
        model.toastMessage.observe(this, s -> {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            KKToast.showText(s, Toast.LENGTH_SHORT);
        });
        model.dynamicListData.observe(this, lists -> {
            // A null list resets the pull-to-refresh view. A non-null list keeps load-more enabled
            // only when exactly 10 items arrived, so lists of 7 or 20 items disable it.
            if (lists == null) {
                recyclerView.reset();
            } else {
                // 设置是否可以加载更多
                recyclerView.setLoadingMoreEnabled(lists.size() == 10);
                dynamicAdapter.notifyDataSetChanged();
            }
        });
        // 列表数据更新
        model.dataChanged.observe(this, hasData -> {
            // An empty list sets loadState to 3 before the adapter is refreshed.
            if (model.dynamicList.size() == 0) {
                model.loadState.setValue(3);
            }
            XLLog.d("ffw", "notifyDataSetChanged");
            dynamicAdapter.notifyDataSetChanged();
        });
        model.deletedComment.observe(this, comment -> {
            // The deleted comment is removed only from the widget touched last. If no widget has
            // been touched yet, the event is dropped.
            if (commentView != null && comment != null) {
                commentView.removeComment(comment);
            }
        });
        model.likeListData.observe(this, lists -> {
            if (lists == null) {
                return;
            }
            if (commentView != null) {
                commentView.fillLikes(lists);
            }
        });
        // The position is only logged; the whole list is still redrawn.
        model.updatedPosition.observe(this, position -> {
            if (position == null) {
                return;
            }
            XLLog.d("wff", "刷新单个条目:" + position);
            dynamicAdapter.notifyDataSetChanged();
        });
        // Called last, after every observer is registered, so the album parsed from the intent
        // reaches the header and the post model.
        albumModel.readAlbum(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2073 (publishing) triggers a full refresh only on RESULT_OK.
        if (requestCode == 2073) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            requestData(true);
        } else if (requestCode == ClassAlbumSetActivity.REQUEST_EDIT_ALBUM) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data == null) {
                return;
            }
            // A missing extra yields 0, which matches neither RESULT_UPDATED nor RESULT_DELETED,
            // so nothing happens.
            int state = data.getIntExtra("start_act_data", 0);
            if (state == ClassAlbumSetActivity.RESULT_UPDATED) {
                // 更新
                ClassAlbumVo classAlbumVo = data.getParcelableExtra("start_act_data_one");
                // 刷新信息
                albumTitleView.setText(classAlbumVo.getName());
                // Only allowInteract is copied into the stored album, and the name is shown only
                // in the views. The full updated album is passed back so ClassAlbumListActivity
                // can replace its list entry.
                titleBarTextView.setText(classAlbumVo.getName());
                // 更新属性数据
                ClassAlbumVo albumVo = albumModel.albumInfo.getValue();
                if (albumVo != null) {
                    albumVo.setAllowInteract(classAlbumVo.getAllowInteract());
                }

                Intent intent = new Intent();
                intent.putExtra("start_act_data", classAlbumVo);
                setResult(Activity.RESULT_OK, intent);
            } else if (state == ClassAlbumSetActivity.RESULT_DELETED) {
                // 删除
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }
        } else if (requestCode == 2065 || requestCode == 2069) {
            // 刷新条目
            model.loadSelectedDynamic();
        }
    }

    @Override
    public void requestData(boolean isRefresh) {
        model.loadDynamics(isRefresh);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's right text was given this activity as its click listener in
            // initViews.
            case R.id.tv_bhh_right:
                // 班级相册设置
                ClassAlbumVo albumVo = albumModel.albumInfo.getValue();
                if (albumVo == null) {
                    return;
                }
                ClassAlbumSetActivity.start(this, albumVo);
                break;
            case R.id.cl_dynamic_item:
                // 点击列表条目(进入动态详情)
                int position = (int) v.getTag();
                model.selectedIndex = position;
                PhotoDynamic dynamic = model.dynamicList.get(position);
                BabyDynamicDetailActivity.start(this, dynamic.getId(), dynamic.getSign());
                break;
            // Both this case and the settings case do nothing until albumInfo holds an album.
            case R.id.fa_button:
                // 发布班级动态
                ClassAlbumVo classAlbumVo = albumModel.albumInfo.getValue();
                if (classAlbumVo == null) {
                    return;
                }
                StartPicAndVideoActivity.startForResult(this, classAlbumVo);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 班级相册model
        albumModel = ViewModelProviders.of(this).get(ClassAlbumModel.class);
        // 标题栏
        PeBackHomeHeadLayout titleBar = findViewById(R.id.pbhh_layout);
        // The title is hidden at first and is shown by the scroll listener once the header scrolls
        // past.
        titleBar.setPlainRightText("设置", this);
        titleBarTextView = titleBar.getTvTitle();
        TextView rightText = titleBar.getRightText();
        rightText.setTextColor(0xFF03DAE8);
        titleBarTextView.setVisibility(View.INVISIBLE);

        fabButton = findViewById(R.id.fa_button);
        commentInputLayout = findViewById(R.id.cil_layout);
        // setupList runs before recyclerView gets its header and adapter.
        setupList();
        headerView = LayoutInflater.from(this).inflate(R.layout.layout_class_album_dynamic_head,
                recyclerView, false);
        recyclerView.addHeaderView(headerView);
        albumTitleView = headerView.findViewById(R.id.tv_album_title);
        dynamicCountView = headerView.findViewById(R.id.tv_dynamic_count);

        // The adapter receives the model's own list and maps, not copies of them, so the model's
        // updates appear after a notify call.
        dynamicAdapter = new DynamicAdapter(model.dynamicList, this);
        dynamicAdapter.setCommentsAndLikes(model.commentsByDynamic, model.likesByDynamic);
        recyclerView.setAdapter(dynamicAdapter);
        bindListeners();
    }

    /**
     * 启动当前Activity
     */
    public static void start(Activity context, ClassAlbumVo albumVo) {
        Intent intent = new Intent(context, ClassAlbumDynamicActivity.class);
        intent.putExtra("start_act_data", albumVo);
        // Started for a result under REQUEST_CODE_ALBUM_DYNAMIC, which ClassAlbumListActivity
        // checks to update or remove the album it opened.
        context.startActivityForResult(intent, REQUEST_CODE_ALBUM_DYNAMIC);
    }

    /**
     * 为view添加listener
     */
    private void bindListeners() {
        fabButton.setOnClickListener(this);
        commentInputLayout.setOnCommentListener(this);
        // The height is read in a posted runnable, after the header has been measured. Until then
        // headerHeight is 0, so any downward scroll shows the title.
        headerView.post(() -> headerHeight = headerView.getMeasuredHeight());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // totalScrollY is a running sum of dy, so it tracks the distance from the top. For
                // example, scrolling by +300 and then -100 leaves 200.
                totalScrollY = totalScrollY + dy;
                // 滚过头部后显示标题栏标题
                titleBarTextView.setVisibility(totalScrollY - headerHeight > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onKeyboardShown(int i, int i1) {
        // Scrolls so the touched comment stays visible above the keyboard. With a touch at y=1200
        // and a second argument of 800, the list scrolls down by 400. With a touch at y=300, the
        // offset is -500, so it scrolls up 500 if totalScrollY is 600, and only 200 if
        // totalScrollY is 200.
        int offset = lastTouchY - i1;
        if (offset > 0) {
            recyclerView.smoothScrollBy(0, offset);
        } else if (Math.abs(offset) < totalScrollY) {
            recyclerView.smoothScrollBy(0, offset);
        } else {
            // 最多滚回顶部
            recyclerView.smoothScrollBy(0, -totalScrollY);
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onCommentTouch(MotionEvent v, DynamicCommentView indexView, DynamicComment comment) {
        // The raw screen Y is kept for onKeyboardShown, and the widget is kept for the delete,
        // like and comment-update callbacks.
        lastTouchY = (int) v.getRawY();
        commentView = indexView;
        commentInputLayout.show(comment, model.userRelation);
    }

    @Override
    public void onCommentReply(int action, DynamicCommentView addView, DynamicComment lastComment) {
        commentView = addView;
        // Action 0 copies the comment text to the clipboard and action 1 opens the comment dialog;
        // other values are ignored.
        switch (action) {
            case 0:
                model.copyToClipboard(lastComment.getContent());
                break;
            case 1:
                model.showCommentDialog(this, lastComment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCommentExpanded(boolean expand, DynamicCommentView fillView) {
        commentView = fillView;
        // Sends the post's id and type with the expand flag to the model. The resulting like list
        // comes back through likeListData and fills this same widget.
        model.toggleLike(commentView.dynamicId, expand, commentView.dynamicType);
    }

    @Override
    public void onInputPositionChanged(int position, int state) {
        model.showItemMenu(this, position, state);
    }

    @Override
    public void onCommentsUpdated(List<DynamicComment> updateComments) {
        if (commentView == null) {
            return;
        }
        // Stored in the same map the adapter reads, so the comments stay when the row is rebound
        // after scrolling.
        model.commentsByDynamic.put(commentView.dynamicId, updateComments);
        commentView.fillComments(updateComments);
    }
}
