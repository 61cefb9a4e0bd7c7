/*
 * Comment input bar that follows the soft keyboard. After inflation it waits for its parent, then
 * watches layout passes to measure how much of the window the keyboard covers, and shows itself
 * above the keyboard or hides. `setReplyTarget` must run before sending, because the send reads
 * `replyTarget`. Pressing send posts the comment. On success it clears the input, fires a second
 * message request, and hands the parsed comment list to the listener.
 */
package com.alnolia.preeducation.mssages;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TmCommentLayout extends FrameLayout {
    private Context context;
    private EditText inputEdit;
    /**
     * The last measured keyboard height. Only a change from it triggers `show` or `hide`, so
     * unrelated layout passes with the same height do nothing.
     */
    private int lastKeyboardHeight;
    private ViewGroup parentView;
    private DynamicComment replyTarget;
    private TmCommentListener listener;

    private void setupKeyboardListener() {
        ViewTreeObserver observer = parentView.getViewTreeObserver();
        // Example: with a root height of 2000 and a visible bottom of 1200, the height is 800.
        // That is above the previous 0, so `show(800, 1200)` runs. When the keyboard closes, the
        // bottom returns to 2000, the height drops to 0, and `hide` runs.
        observer.addOnGlobalLayoutListener(() -> {
            // the keyboard height is the part of the root view below the visible frame
            Rect rect = new Rect();
            parentView.getWindowVisibleDisplayFrame(rect);
            int bottom = rect.bottom;
            int height = parentView.getRootView().getHeight() - bottom;
            if (height > lastKeyboardHeight) {
                show(height, bottom);
            } else if (height < lastKeyboardHeight) {
                hide();
            }
            lastKeyboardHeight = height;
        });
        // Only the send action is consumed. Other actions return false and keep their default
        // handling. Text that is empty after trimming shows a toast and sends nothing.
        inputEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean isSend = actionId == EditorInfo.IME_ACTION_SEND;
            if (isSend) {
                String content = inputEdit.getText().toString().trim();
                if (content.length() > 0) {
                    submitComment(content);
                } else {
                    KKToast.showText("还没有填写评论哦", Toast.LENGTH_SHORT);
                }
            }
            return isSend;
        });
    }

    private void initView() {
        inflate(context, R.layout.view_child_comment_view, this);
        this.inputEdit = findViewById(R.id.inputComment);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The parent is not assigned yet when `onFinishInflate` runs, so the lookup is posted. The
        // parent must be a `FrameLayout` for the `LayoutParams` casts in `show` and `hide`.
        post(() -> {
            parentView = (ViewGroup) getParent();
            setupKeyboardListener();
        });
    }

    public void setOnTmCommentListener(TmCommentListener l) {
        listener = l;
    }

    public TmCommentLayout(@NonNull Context context) {
        this(context, null);
    }

    public TmCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TmCommentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The bar sits above the keyboard by using the keyboard height as its bottom margin. The
     * visible frame bottom is passed on to the listener unchanged.
     */
    public void show(int bottomMargin, int toTop) {
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.bottomMargin = bottomMargin;
        setLayoutParams(params);
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onShown(bottomMargin, toTop);
        }
    }

    public void hide() {
        // Returns early only when the bar is already `INVISIBLE`, so repeated shrink events do not
        // call `onHidden` twice.
        if (getVisibility() == View.INVISIBLE) {
            return;
        }
        ViewUtil.hideSoftKeyboard(inputEdit);
        LayoutParams params = (LayoutParams) getLayoutParams();
        params.bottomMargin = 0;
        setLayoutParams(params);
        setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onHidden();
        }
    }

    /**
     * Clears old text and sets the hint from the target comment. The keyboard is requested 100 ms
     * after focus. Its opening then makes the layout listener call `show`.
     */
    public void setReplyTarget(DynamicComment comment) {
        replyTarget = comment;
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.setText("");
        inputEdit.setHint(comment.getCommentHint());
        inputEdit.postDelayed(() -> ViewUtil.showSoftKeyboard(inputEdit, 1), 100);
    }

    private void submitComment(String content) {
        MRequest request = new MRequest();
        // Throws if `setReplyTarget` was never called, since `replyTarget` is still null.
        request.addParam("dynamicId", replyTarget.getDynamicId());
        request.addParam("albumId", replyTarget.getAlbumId());
        String replyId = replyTarget.getId();
        // `replyId` is sent only when non-empty, and `replyUserId` only when above 0. Otherwise
        // the request carries just the dynamic and album ids.
        if (!TextUtils.isEmpty(replyId)) {
            request.addParam("replyId", replyId);
        }
        int replyUserId = replyTarget.getUserId();
        if (replyUserId > 0) {
            request.addParam("replyUserId", replyUserId);
        }
        request.addParam("machineId", "");
        String path = "/ac/infant/comment/saveInfantComment";
        // The signature is taken at this point, after the id fields and before the content is
        // added.
        request.addParam("sign", request.getSigned(path));
        request.addParam("content", content);
        String remUrl = "https://paths-api.example/ac/infant/comment/saveInfantComment";
        ApiClient.post(remUrl, request, new MCallback() {
            @Override
            public void onError(int what, String msg) {
                super.onError(what, msg);
                KKToast.showText("发布评论失败，请稍候再试", Toast.LENGTH_SHORT);
            }

            @Override
            public void success(String result) {
                // Clearing and hiding the keyboard here also makes the layout listener call
                // `hide`. The follow-up message request is sent before the listener receives the
                // parsed comments.
                inputEdit.setText("");
                ViewUtil.hideSoftKeyboard(inputEdit);
                sendComment(content);
                ArrayList<DynamicComment> comments = Parsers.parseComment(result);
                if (listener != null) {
                    listener.onCommentsLoaded(comments);
                }
            }
        });
    }

    /**
     * Builds the same fields as `submitComment`, signed for its own path, and posts them with no
     * callback, so its outcome is never checked.
     */
    private void sendComment(String content) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", replyTarget.getDynamicId());
        request.addParam("albumId", replyTarget.getAlbumId());
        String replyId = replyTarget.getId();
        if (!TextUtils.isEmpty(replyId)) {
            request.addParam("replyId", replyId);
        }
        int replyUserId = replyTarget.getUserId();
        if (replyUserId > 0) {
            request.addParam("replyUserId", replyUserId);
        }
        request.addParam("machineId", "");
        String path = "/infant/message/addCommentMessage";
        request.addParam("sign", request.getSigned(path));
        request.addParam("content", content);
        String remUrl = "https://infant-api.example/infant/message/addCommentMessage";
        ApiClient.post(remUrl, request, null);
    }

    /**
     * `onShown` receives the keyboard height and the visible frame bottom as passed by `show`.
     */
    public interface TmCommentListener {
        void onShown(int show, int totalHeight);

        void onHidden();

        void onCommentsLoaded(List<DynamicComment> comments);
    }
}
