/*
 * A comment input bar that follows the soft keyboard by watching its parent's visible window
 * frame. It shows itself when the keyboard grows and hides when the keyboard shrinks. show() must
 * be called first, because sending reads the comment it stores. After a successful save, the same
 * text is posted again to a message endpoint, and the parsed comment list goes to the listener.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cnet.ApiClient;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.UserAndBabyRelation;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentInputLayout extends FrameLayout {

    private EditText inputView;
    private Context context;
    private ViewGroup parentView;
    /**
     * The last measured gap between the root view height and the bottom of the visible frame. Each
     * layout pass compares against it to tell whether the keyboard opened or closed.
     */
    private int lastKeyboardHeight;

    /**
     * Set by show() and read by sendComment and postReply. It is null until show() has run.
     */
    private DynamicComment comment;
    private OnCommentListener listener;

    /**
     * The threshold below which a growing gap is not treated as a keyboard, so a gap no taller
     * than the navigation bar never shows the bar.
     */
    private int navigationBarHeight;
    /**
     * May be null. sendComment then falls back to the teacher info held by ClassManagerHolder.
     */
    private UserAndBabyRelation relation;

    public CommentInputLayout(Context context) {
        this(context, null);
    }

    /**
     * Requires parentView, so it runs only from the posted task in onFinishInflate. A view built
     * in code, without XML inflation, never gets these listeners.
     */
    private void setupListeners() {
        navigationBarHeight = UIUtil.getNavigationBarHeight(getContext());

        parentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            parentView.getWindowVisibleDisplayFrame(r);

            int availableHeight = r.bottom;

            int rootHeight = parentView.getRootView().getHeight();

            // Example: a root height of 2000 and a visible bottom of 1200 give 800. The listener
            // then receives 1200 minus 56dp as the available height.
            int keyboardHeight = rootHeight - availableHeight;

            // An unchanged gap does nothing, so repeated layout passes with the keyboard open do
            // not re-notify.
            if (keyboardHeight > lastKeyboardHeight) {
                if (keyboardHeight > navigationBarHeight) {
                    showAboveKeyboard(keyboardHeight, availableHeight
                            - UIUtil.dp2px(56));
                }
            } else if (keyboardHeight < lastKeyboardHeight) {
                hideInput();
            }

            lastKeyboardHeight = keyboardHeight;
        });

        // Handles only the Send action and consumes it by returning true. Other actions return
        // false and keep their default handling.
        inputView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String comment = inputView.getText().toString().trim();
                if (comment.length() > 0) {
                    sendComment(comment);
                } else {
                    KKToast.showText("还没有填写评论哦", 0);
                }
                return true;
            }
            return false;
        });
    }

    private void initViews() {
        FrameLayout.inflate(context, R.layout.view_child_comment_view, this);
        inputView = (EditText) findViewById(R.id.inputComment);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Posted so that the parent lookup and the listener setup run after the current inflation
        // pass, once this view is inside its parent.
        post(() -> {
            parentView = (ViewGroup) CommentInputLayout.this.getParent();

            setupListeners();
        });
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.listener = listener;
    }

    public CommentInputLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommentInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    public void showAboveKeyboard(int keyboardHeight, int availableHeight) {
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onKeyboardShown(keyboardHeight, availableHeight);
        }
    }

    /**
     * The early return makes repeated calls harmless, so onHidden fires once per hide. A view that
     * starts GONE still passes the check and becomes INVISIBLE.
     */
    public void hideInput() {
        if (getVisibility() == INVISIBLE) {
            return;
        }
        ViewUtil.hideSoftKeyboard(inputView);
        setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onHidden();
        }
    }

    /**
     * Sent without a callback, so its result is ignored. An albumId of 0 is sent as -1. replyId is
     * added only when non-empty, and the reply user fields only when the userId is positive.
     */
    private void postReply(String content) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", comment.getDynamicId());
        int albumId = comment.getAlbumId();
        request.addParam("albumId", albumId == 0 ? -1 : albumId);
        String replyId = comment.getId();
        if (!TextUtils.isEmpty(replyId)) {
            request.addParam("replyId", replyId);
        }
        int replyUserId = comment.getUserId();
        if (replyUserId > 0) {
            request.addParam("replyUserId", replyUserId);
            request.addParam("replyReqSource", comment.getReqSource());
            request.addParam("replyIdentity", comment.getUserIdentity());
        }
        request.addParam("classId", comment.getClassId());
        request.addParam("requestSource", "1");
        request.addParam("content", content);
        ApiClient.send("https://infant-api.example/infant/message/addCommentMessage", request, null);
    }

    /**
     * Resets the text and hint and focuses the field, then opens the keyboard 100 ms later. The
     * keyboard opening triggers the layout listener, which makes this bar visible.
     */
    public void show(DynamicComment dynamicComment, UserAndBabyRelation relation) {
        this.comment = dynamicComment;
        this.relation = relation;
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        inputView.setText("");
        inputView.setHint(dynamicComment.getCommentHint());
        inputView.postDelayed(() -> ViewUtil.showSoftKeyboard(inputView, 1), 100);
    }

    /**
     * Uses the same albumId, replyId and replyUserId rules as postReply. Unlike postReply, it adds
     * no reply source or identity fields.
     */
    private void sendComment(String content) {
        MRequest request = new MRequest();
        request.addParam("dynamicId", comment.getDynamicId());
        int albumId = comment.getAlbumId();
        request.addParam("albumId", albumId == 0 ? -1 : albumId);
        request.addParam("dynamicType", comment.getDynamicType());
        request.addParam("machineId", "");
        // The sign comes from request.getSigned with the endpoint path, called after the four
        // parameters above and before the rest are added.
        request.addParam("sign", request.getSigned("/ac/infant/comment/saveInfantComment"));
        String replyId = comment.getId();
        if (!TextUtils.isEmpty(replyId)) {
            request.addParam("replyId", replyId);
        }
        int replyUserId = comment.getUserId();
        if (replyUserId > 0) {
            request.addParam("replyUserId", replyUserId);
        }
        // The names come from the relation when present. Otherwise they come from the class's
        // teacher info, and if that is also null, no userName or userIdentity is sent.
        if (null != relation) {
            request.addParam("userName", relation.getUserName());
            request.addParam("userIdentity", "老师");
            request.addParam("babyName", relation.getBabyName());
            request.addParam("babyNickname", relation.getBabyNickname());
        } else {
            TeacherSimpleInfo teacherSimpleInfo = (TeacherSimpleInfo) ClassManagerHolder.getInstance().getTeacherInfo().getValue();
            if (teacherSimpleInfo != null){
                request.addParam("userName", teacherSimpleInfo.getName());
                request.addParam("userIdentity", "老师");
            }
        }
        request.addParam("classId", comment.getClassId());
        request.addParam("reqSource", "1");
        request.addParam("content", content);
        ApiClient.send("https://paths-api.example/ac/infant/comment/saveInfantComment", request, new MCallback() {
            @Override
            public void onError(int errCode, String resp) {
                super.onError(errCode, resp);
                KKToast.showText("发布评论失败，请稍候再试", 0);
            }

            @Override
            public void success(String obj) {
                inputView.setText("");
                ViewUtil.hideSoftKeyboard(inputView);
                postReply(content);
                ArrayList<DynamicComment> comments = Parsers.parseComment(obj);
                if (listener != null) {
                    listener.onCommentsUpdated(comments);
                }
            }
        });
    }

    public interface OnCommentListener {
        void onHidden();

        void onKeyboardShown(int keyboardHeight, int availableHeight);

        void onCommentsUpdated(List<DynamicComment> comments);
    }
}
