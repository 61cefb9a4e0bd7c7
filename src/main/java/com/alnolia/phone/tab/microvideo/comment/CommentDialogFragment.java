/*
 * Shows a bottom-sheet dialog with the paged comment list for one video. The MvCommentRequest
 * arrives in the arguments and is read in onCreate. setupDialog inflates the layout and wires the
 * list and adapter through initViews, then shows the count and loads the first page. Each server
 * response replaces the paging state, and a scroll listener fetches the next page at the bottom.
 * The adapter calls back through CommentListener to toggle likes, open a user page, write replies
 * in a CommentInputDialog, and offer copy, delete or report actions. Sending or deleting a comment
 * changes the count stored in the request, the header and the optional MvPlayerView. Dismissing
 * the dialog reports its open and close times.
 */
package com.alnolia.phone.tab.microvideo.comment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.CommentO;
import com.alnolia.phone.data.request.vos.SearchFollowUserVo;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.tab.microvideo.MicroUserInfoActivity;
import com.alnolia.phone.tab.microvideo.callback.MvPlayerView;
import com.alnolia.phone.tab.microvideo.comment.adapter.BaseCommentAdapter;
import com.alnolia.phone.tab.microvideo.comment.adapter.CommentAdapter;
import com.alnolia.phone.tab.microvideo.comment.entity.CommentContentInfo;
import com.alnolia.phone.tab.microvideo.comment.entity.MvCommentRequest;
import com.alnolia.phone.tab.microvideo.util.MvStatsReporter;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ListIterator;

/**
 * 评论列表
 */
public class CommentDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, CommentListener {

    private static final String TAG = "CommentDialogFragment";

    /**
     * Handed to CommentAdapter at creation. loadComments clears and appends to this list before
     * calling the adapter's setLoading.
     */
    private ArrayList<CommentO> comments = new ArrayList<>();
    private MvCommentRequest request;

    private TextView commentCountView;
    private ImageView closeButton;
    private RecyclerView commentRecyclerView;
    private CommentAdapter commentAdapter;

    /**
     * Replaced as a whole by each response. Index 2 is the server's total, compared with
     * comments.size() to decide whether more pages remain.
     */
    private int[] pageInfo = {10, 0, 0}; // 分页信息 limit offset count
    /**
     * Server flag from the last response. When it is 1, the next request sends the ids already
     * loaded.
     */
    private int sendCommentFlag;

    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayoutManager layoutManager;
    /**
     * Paired with the close time in onDismiss for the stats report.
     */
    private String openTime; // mv进来的时间
    private TextView sayButton;

    private CommentInputDialog inputDialog;
    private MvPlayerView countListener;

    private void updateCommentCount() {
        //刷新评论的数量
        commentCountView.setText(MessageFormat.format("{0,number,#}条评论", request.getCommentCount()));
        //刷新评论列表
        loadComments(true);
    }

    private void adjustListHeight() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentRecyclerView.getLayoutParams();
        // The list takes 0.618 of the screen height, so a 1920 px screen gives 1186 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.618f);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        commentRecyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with this request code is handled. The returned
        // SearchFollowUserVo is inserted into the open input dialog if there is one.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x7ee) {
            SearchFollowUserVo followUserVo = data.getParcelableExtra("start_act_data");
            if (followUserVo != null) {
                if (inputDialog != null) {
                    inputDialog.insertAtUser(followUserVo);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment_close:
                dismiss();
                break;
            case R.id.tv_say:
                // A top-level comment carries only the video ids.
                CommentContentInfo contentInfo = new CommentContentInfo();
                contentInfo.setMovieSetId(request.getMovieSetId());
                contentInfo.setMovieId(request.getMovieId());
                onReplyRequested(commentAdapter, contentInfo);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CommentListDialog);
        // The request must be present: loadComments, the count methods and onClick all dereference
        // it.
        request = getArguments().getParcelable("start_act_data");
        openTime = DateUtil.getDateTime();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // No dimming, and the keyboard does not resize the sheet. On KitKat and later the
            // status bar is made translucent.
            window.setDimAmount(0);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        XLLog.d(TAG, "弹窗销毁");

        // Reports the video set id with the open and close times.
        if (request != null) {
            // 统计上报
            String closeTime = DateUtil.getDateTime();
            MvStatsReporter.getInstance().reportAdvBehavior(request.getMovieSetId(), closeTime, openTime);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        XLLog.d(TAG, "评论列表onResume");
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // initViews must run before updateCommentCount, because that writes to commentCountView
        // and loads into the adapter.
        View contentView = View.inflate(dialog.getContext(), R.layout.layout_micro_video_comment, null);
        dialog.setContentView(contentView);

        initViews(contentView);

        updateCommentCount();

    }

    private void initViews(View parent) {
        closeButton = (ImageView) parent.findViewById(R.id.iv_comment_close);
        commentCountView = (TextView) parent.findViewById(R.id.tv_comment_count);
        sayButton = (TextView) parent.findViewById(R.id.tv_say);

        commentRecyclerView = (RecyclerView) parent.findViewById(R.id.rv_comment);

        adjustListHeight();

        commentAdapter = new CommentAdapter(this, comments, request);
        layoutManager = new LinearLayoutManager(getContext());
        commentRecyclerView.setLayoutManager(layoutManager);
        commentRecyclerView.setAdapter(commentAdapter);
        setListeners(parent);

    }

    /**
     * 加载评论
     */
    private void loadComments(final boolean reset) {
        // A reset restores limit 10, offset 0 and total 0 before the first page is requested.
        if (reset) {
            pageInfo[0] = 10;
            pageInfo[1] = 0;
            pageInfo[2] = 0;
        }

        MRequest paramRequest = new MRequest();
        paramRequest.addParam("limit", pageInfo[0]);
        paramRequest.addParam("offset", pageInfo[1]);

        paramRequest.addParam("movieId", request.getMovieId());
        paramRequest.addParam("movieSetId", request.getMovieSetId());
        // Jump type 1 also sends the message type, data id and message id.
        if (request.getJumpType() == 1) {
            paramRequest.addParam("messageType", request.getMessageType());
            paramRequest.addParam("messageDataId", request.getMessageDataId());
            paramRequest.addParam("messageId", request.getMessageId());
        }

        // Joins the loaded ids with commas, so ids 5, 8 and 9 give "5,8,9". The parameter is
        // omitted when nothing is loaded.
        if (sendCommentFlag == 1) {
            StringBuilder loadedIds = new StringBuilder();
            for (int i = 0; i < comments.size(); i++) {
                loadedIds.append(comments.get(i).getCommentId());
                if (i != comments.size() - 1) {
                    loadedIds.append(",");
                }
            }

            if (loadedIds.length() > 0) {
                paramRequest.addParam("loadedIds", loadedIds.toString());
            }

        }

        ApiClient.request("https://svideo-api.example/microvision/comment/commentList", paramRequest, new MCallback() {
            @Override
            public void success(String content) {
                pageInfo = Parsers.getPageInfo(content);
                sendCommentFlag = Parsers.getIsSendComment(content);

                ArrayList<CommentO> commentList = Parsers.getCommentListOne(content);
                // A null list leaves the current comments untouched. A reset clears them only when
                // a new list has arrived.
                if (commentList != null) {
                    if (reset) {
                        comments.clear();
                    }
                    comments.addAll(commentList);
                }
                // The second argument is true while fewer comments are loaded than the total; 10
                // of 25 gives true.
                commentAdapter.setLoading(false, comments.size() < pageInfo[2]);
            }
        });
    }

    @Override
    public boolean hasMore() {
        // Returns whether the user is logged in. If not, it opens UserActivity and returns false,
        // and callers stop there.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), UserActivity.class));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 举报评论
     */
    private void reportComment(int commentId) {
        if (!hasMore()) {
            return;
        }
        ReportCommentActivity.start(getContext(), commentId);
    }

    /**
     * The listener is set on the instance before showing. Any exception from creating or showing
     * the dialog is caught and printed.
     */
    public static void show(FragmentManager fm, MvCommentRequest commentRequest, MvPlayerView listener) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("start_act_data", commentRequest);
            CommentDialogFragment dialog = new CommentDialogFragment();
            dialog.setArguments(bundle);
            dialog.setCountListener(listener);
            dialog.show(fm, "commentDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCountListener(MvPlayerView listener) {
        this.countListener = listener;
    }

    private void setListeners(View contentView) {
        closeButton.setOnClickListener(this);

        // 发表评论
        sayButton.setOnClickListener(this);

        // 滑动到底部,则加载更多
        commentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page once scrolling settles with the first item off screen, the
                // last item visible, and the adapter reporting more to load. With 10 items, first
                // visible 3 and last visible 9 trigger a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (firstVisibleItemPosition > 0
                            && lastVisibleItemPosition >= totalItemCount - 1
                            && commentAdapter.isMoreLoading()) {
                        loadComments(false);
                    }
                }
            }

        });

        // The content view's parent is the bottom-sheet container. Its background is cleared and
        // its behavior is taken from its layout params.
        View parent = (View) contentView.getParent();
        parent.setBackgroundColor(Color.TRANSPARENT);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
        final CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof BottomSheetBehavior) {
            bottomSheetBehavior = (BottomSheetBehavior) behavior;
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself, so the peek height is set once. It is set to
                    // the full measured height so the sheet opens fully.
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = contentView.getMeasuredHeight();
                    bottomSheetBehavior.setPeekHeight(height);
                }
            });
        }

    }

    @Override
    public void onCommentItemClick(RecyclerView.Adapter adapter, CommentO data, int position) {
        // Toggles the like locally. A comment with isLike 0 and 4 likes becomes 1 and 5; toggling
        // again gives 0 and 4.
        int isLike = data.getIsLike();
        data.setIsLike(isLike == 0 ? 1 : 0);

        int likeCount = data.getLikeCount();
        if (isLike == 0) {
            data.setLikeCount(++likeCount);
        } else {
            data.setLikeCount(--likeCount);
        }

        adapter.notifyItemChanged(position);
    }

    @Override
    public void onCountChanged(int userId) {
        //跳转进个人主页
        MicroUserInfoActivity.start(getContext(), userId);
    }

    @Override
    public void onReplyRequested(final BaseCommentAdapter adapter, CommentContentInfo commentVo) {
        //首先判断用户是否登录
        if (!hasMore()) {
            return;
        }

        // A new input dialog is created for each reply. It is kept in a field so onActivityResult
        // can insert a chosen user into it.
        inputDialog = new CommentInputDialog(this);
        inputDialog.setContentView(R.layout.dialog_mv_input_comment_dialog);

        inputDialog.setContentInfo(commentVo);
        inputDialog.setOnCommentSentListener(new CommentInputDialog.OnCommentSentListener() {

            @Override
            public void onCommentSent(CommentO comment) {
                // The comment is added to the adapter that asked for the reply, then the count
                // goes up by one through onLoadingChanged(true).
                adapter.addComment(comment);
                // 更新评论数量
                onLoadingChanged(true);
            }
        });
        inputDialog.show();
    }

    @Override
    public void onReplyClick(final BaseCommentAdapter adapter, int userId, final int commentId, final String content) {
        IosThreeOptionDialog iosThreeOptionDialog = new IosThreeOptionDialog(getActivity());
        int blue = ContextCompat.getColor(PhoneKankanApplication.instance, R.color.C_007AFF);
        iosThreeOptionDialog.setOneTextColor(blue);//设置第一行文字颜色
        iosThreeOptionDialog.setTwoTextColor(blue);//设置第二行文字颜色

        boolean isOwnUser = false;
        boolean isUserLoggedIn = UserManager.getInstance().isLoggedIn();
        String loggedInUserIdString = String.valueOf(UserManager.getUserId());
        String userIdString = String.valueOf(userId);
        // The comment counts as the user's own only when logged in and both ids match as strings.
        if (isUserLoggedIn && userIdString.equals(loggedInUserIdString)) {
            isOwnUser = true;
        }
        final boolean finalOwnUser = isOwnUser;
        iosThreeOptionDialog.setTwoText(isOwnUser ? "删除" : "举报");
        iosThreeOptionDialog.setOneText("复制");

        iosThreeOptionDialog.setListener(new ResultCallback() {
            @Override
            public void onResult(int position) {
                // Position 1 copies the text. Any other position deletes or reports, depending on
                // ownership.
                if (position == 1) {
                    ClipboardManager cmb = (ClipboardManager) PhoneKankanApplication.instance.getSystemService(Activity.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, content));
                    KKToast.showText("复制成功", 0);
                } else if (finalOwnUser) { //删除
                    deleteComment(adapter, commentId);
                } else{  //举报
                    reportComment(commentId);
                }
            }
        });
        iosThreeOptionDialog.show();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // true adds one and false subtracts one. The result is written back into the request, so
        // later header refreshes use it, and the flag goes to countListener.setFullScreen.
        int count = request.getCommentCount();
        if (isLoading) {
            count++;
        } else {
            count--;
        }

        request.setCommentCount(count);

        commentCountView.setText(MessageFormat.format("{0,number,#}条评论", count));
        XLLog.d("CommentCount", "当前评论个数:" + count);
        if (countListener != null) {
            countListener.setFullScreen(isLoading);
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment(final BaseCommentAdapter adapter, final int commentId) {
        MRequest request = new MRequest();
        request.addParam("commentId", commentId);
        ApiClient.request("https://svideo-api.example/microvision/comment/remove", request, new MCallback() {
            @Override
            public void success(String content) {
                int pos = -1;
                // Removes the first comment whose id matches. A match at index 3 leaves nextIndex
                // at 4, so pos is 3.
                ListIterator<CommentO> iterator = adapter.getComments().listIterator();
                while (iterator.hasNext()) {
                    CommentO commentVo = iterator.next();
                    if (commentVo.getCommentId() == commentId) {
                        pos = iterator.nextIndex() - 1;
                        iterator.remove();
                        break;
                    }
                }
                // The adapter and count change only if the comment was found in the list.
                if (pos != -1) {
                    adapter.notifyItemRemoved(pos);
                    onLoadingChanged(false);
                }
            }
        });

    }
}
