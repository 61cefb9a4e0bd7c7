/*
 * Renders the footer of one feed item: the publisher line, a like summary, the comment list with
 * its counter, and a long-press popup for a single comment. Callers set the listener first, then
 * call bindDynamic, fillLikes and fillComments. bindDynamic, fillComments and the like button all
 * call into the listener, so it must be set before any of them runs. Taps and long presses on each
 * comment line and on the comment counter come back through the LongPressClickTextView callbacks.
 * Those callbacks read the DynamicComment stored as the view's tag and pass it to the listener
 * together with this view.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.DynamicLike;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.DrawableSpan;
import com.alnolia.phone.widget.LongPressClickTextView;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public class DynamicCommentView extends FrameLayout implements LongPressClickTextView.OnLongPressClickListener {

    private TextView releaseUser;
    private TextView releaseTime;
    private View dividerView;
    private TextView likesText;
    private LongPressClickTextView commentText;
    private TextView likeText;
    private LinearLayout commentContainer;
    private TextView moreCommentText;
    private PopupWindow opPopup;
    /**
     * Whether the logged-in user is among the likers. Only fillLikes sets it, and the like button
     * reads it to decide which state to request.
     */
    private boolean liked;
    /**
     * Icon drawn in front of the liker names. fillLikes sets its bounds to 14dp square each time
     * it uses it.
     */
    private Drawable likeIcon;
    private DynamicCommentListener actionListener;
    /**
     * Holds the same list object the caller passed to fillComments, so removeComment also edits
     * the caller's list.
     */
    private List<DynamicComment> comments;
    /**
     * Copied from the bound dynamic in setIds so outside code can tell which item this view shows.
     */
    public int dynamicId;
    public int dynamicType;

    /**
     * Builds a template DynamicComment that carries the dynamic, album and class ids, and stores
     * it as the comment counter's tag. A tap or long press on the counter then hands the listener
     * a target for this dynamic. A resource type of -1 from the listener keeps the dynamic's own
     * type; any other value replaces it.
     */
    public void setIds(PhotoDynamic photoDynamic) {
        this.dynamicId = photoDynamic.getId();
        this.dynamicType = photoDynamic.getDynamicType();
        DynamicComment tag = new DynamicComment();
        tag.setDynamicId(photoDynamic.getId());
        tag.setAlbumId(photoDynamic.getAlbumId());
        int type = actionListener.getResourceType();
        tag.setDynamicType(type == -1 ? photoDynamic.getDynamicType() : type);
        tag.setClassId(photoDynamic.getClassId());
        commentText.setTag(tag);
    }

    public DynamicCommentView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicCommentView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this FrameLayout itself, so the child views exist before bindViews looks
        // them up.
        inflate(context, R.layout.view_dynamic_comment_layout, this);
        bindViews();
        loadLikeIcon(context);
    }

    private void loadLikeIcon(Context context) {
        likeIcon = ContextCompat.getDrawable(context, R.drawable.icon_baby_dynamic_like_start);
    }

    private void bindViews() {
        releaseUser = findViewById(R.id.tv_release_user);
        releaseTime = findViewById(R.id.tv_release_time);
        dividerView = findViewById(R.id.v_line);
        likesText = findViewById(R.id.tv_likes);
        commentText = findViewById(R.id.tv_comment);
        likeText = findViewById(R.id.tv_like);
        commentContainer = findViewById(R.id.ll_comment);
        moreCommentText = findViewById(R.id.tv_more_comment);
        commentText.setLongPressClickListener(this);
        // Asks the listener for the opposite of the current like state and shows the matching icon
        // right away. The liked field is not changed here; only the next fillLikes call refreshes
        // it.
        likeText.setOnClickListener(v -> {
            actionListener.onCommentExpanded(!liked, this);
            likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, liked ? R.drawable.icon_baby_dynamic_item_un_like : R.drawable.icon_baby_dynamic_item_like,
                    0, 0);
        });
    }

    public void bindDynamic(PhotoDynamic photoDynamic) {
        if (photoDynamic == null) {
            return;
        }
        setIds(photoDynamic);
        // Type 7 is shown as a clock-in: the identity description appears as the name, and the
        // creation time is reduced to the month-and-day pattern after the prefix.
        if (photoDynamic.getDynamicType() == 7) {
            String identityDesc = photoDynamic.getUserIdentityDesc();
            releaseUser.setText(identityDesc);
            String clockInTime = DateUtil.formatDateStr(photoDynamic.getCtime(),
                    "yyyy-MM-dd HH:mm:ss",
                    "MM:dd");
            releaseTime.setText(MessageFormat.format("打卡于{0}", clockInTime));
        } else {
            String updateLastUser = photoDynamic.getUpdateLastUser();
            String updateLastDes = photoDynamic.getUpdateLastDes();
            releaseUser.setText(updateLastUser);
            updateLastDes = MessageFormat.format("{0}", updateLastDes);
            releaseTime.setText(updateLastDes);
        }
    }

    public void fillLikes(List<DynamicLike> dynamicLikes) {
        XLLog.d("wff", "fillLike");
        // Resets to the not-liked icon and state so a reused view does not keep the previous
        // item's like. The loop below switches it back on if the logged-in user is found.
        likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_baby_dynamic_item_un_like, 0, 0);
        liked = false;
        // With no likes, the names and the divider are hidden and the button shows its word label
        // instead of a count.
        if (dynamicLikes == null || dynamicLikes.size() == 0) {
            likesText.setVisibility(GONE);
            dividerView.setVisibility(GONE);
            likeText.setText("喜欢");
            return;
        }

        likesText.setVisibility(VISIBLE);
        likeText.setText(String.valueOf(dynamicLikes.size()));
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        int userId = UserManager.getUserId();
        if (likeIcon != null) {
            // The two spaces give the icon span a character to replace plus a gap before the first
            // name. The span covers index 0 only.
            stringBuilder.append("  ");
            DrawableSpan drawableSpan = new DrawableSpan(likeIcon);
            int dp14 = UIUtil.dp2px(14);
            likeIcon.setBounds(0, 0, dp14, dp14);
            stringBuilder.setSpan(drawableSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        for (DynamicLike like : dynamicLikes) {
            // Any entry whose user id matches the logged-in user marks the item as liked; a
            // duplicate entry just sets it again.
            if (userId == like.getUserId()) {
                liked = true;
                likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_baby_dynamic_item_like, 0, 0);
            }
            stringBuilder.append(like.getShowUserInfo()).append(" , ");
        }
        // Each name is followed by " , ", and the last two characters are then cut off. For one
        // liker "A" with the icon present, "  A , " (6 characters) becomes "  A ".
        if (stringBuilder.length() > 2) {
            CharSequence charSequence = stringBuilder.subSequence(0, stringBuilder.length() - 2);
            likesText.setText(charSequence);
        }
    }

    /**
     * Rebuilds the comment lines from scratch on each call, one LongPressClickTextView per
     * comment, each tagged with its comment. Owners see every comment, while others see at most
     * maxSize lines plus a "see all" link. Example: 8 comments for a non-owner adds 5 lines, stops
     * when position reaches 5, and shows the link with the count 8.
     */
    public void fillComments(List<DynamicComment> comments) {
        this.comments = comments;
        commentContainer.removeAllViews();

        // A null or empty list hides the list, the link and the divider, and resets the counter to
        // its word label.
        if (comments == null || comments.size() == 0) {
            commentContainer.setVisibility(GONE);
            moreCommentText.setVisibility(GONE);
            dividerView.setVisibility(GONE);
            commentText.setText("评论");
            return;
        }

        boolean isOwner = actionListener.isOwner();

        commentText.setText(String.valueOf(comments.size()));
        commentContainer.setVisibility(VISIBLE);
        // A single LayoutParams instance, with a 7dp top margin, is passed to every added line.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtil.dp2px(7);
        int maxSize = 5;
        int position = 0;
        for (DynamicComment comment : comments) {
            LongPressClickTextView commentTextView = new LongPressClickTextView(commentContainer.getContext());
            commentTextView.setText(comment.getCommentSpannedString());
            commentTextView.setTextColor(0xFF525A67);
            commentTextView.setTag(comment);
            commentTextView.setLongPressClickListener(this);
            commentContainer.addView(commentTextView, layoutParams);
            // Position is incremented after the line is added, so the loop breaks right after the
            // fifth line.
            if (++position >= maxSize && !isOwner) {
                break;
            }
        }

        if (comments.size() > maxSize && !isOwner) {
            moreCommentText.setVisibility(VISIBLE);
            moreCommentText.setText(String.format(Locale.CHINA, "查看全部%d条评论", comments.size()));
        } else {
            moreCommentText.setVisibility(GONE);
        }
    }

    /**
     * Fires for a tap on a comment line or on the counter. For the counter, the tag is the
     * template built in setIds rather than a listed comment.
     */
    @Override
    public void onSingleTapConfirmed2(MotionEvent e, TextView view) {
        actionListener.onCommentTouch(e, this, (DynamicComment) view.getTag());
    }

    public void setActionListener(DynamicCommentListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Tints the pressed line and opens the copy/delete popup near the touch point, 60dp to its
     * left. A view without a tag is ignored.
     */
    @Override
    public void onLongPress2(MotionEvent e, TextView view) {
        DynamicComment comment = (DynamicComment) view.getTag();
        if (comment == null) {
            return;
        }
        view.setBackgroundResource(R.color.C_80B0B7C8);
        showOpPopup(view, (int) (e.getRawX() - UIUtil.dp2px(60)), comment);
    }

    /**
     * Each call inflates a new popup and replaces opPopup. The popup is 36dp tall, matching the
     * vertical offset, so it sits directly above the anchor. Dismissing it clears the tint added
     * on long press. After closing the popup, copy reports action 0 and delete reports action 1
     * through onCommentReply.
     */
    private void showOpPopup(View anchorView, int offsetX, DynamicComment comment) {
        Context context = anchorView.getContext();
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_child_comment_op_view, null);
        opPopup = new PopupWindow(contentView, UIUtil.dp2px(120), UIUtil.dp2px(36), true);
        opPopup.setTouchable(true);
        opPopup.setOnDismissListener(() -> anchorView.setBackgroundColor(0));

        View copy = contentView.findViewById(R.id.op_copy);
        View delete = contentView.findViewById(R.id.op_delete);

        copy.setOnClickListener(v -> {
            dismissPopup();
            actionListener.onCommentReply(0, this, comment);
        });
        delete.setOnClickListener(v -> {
            dismissPopup();
            actionListener.onCommentReply(1, this, comment);
        });
        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        opPopup.setBackgroundDrawable(new ColorDrawable(0));
        opPopup.showAsDropDown(anchorView, offsetX, -anchorView.getHeight() - UIUtil.dp2px(36));
    }

    /**
     * Closes and releases the popup only while it is showing.
     */
    public void dismissPopup() {
        if (opPopup != null && opPopup.isShowing()) {
            opPopup.dismiss();
            opPopup = null;
        }
    }

    /**
     * Removes the comment from the shared list by equals and redraws, which also updates the
     * counter and the link. It needs an earlier fillComments call with a non-null list.
     */
    public void removeComment(DynamicComment comment) {
        comments.remove(comment);
        fillComments(comments);
    }

    /**
     * This is the only method that shows the divider; fillLikes and fillComments only hide it.
     */
    public void setDividerVisible(boolean visible) {
        dividerView.setVisibility(visible ? VISIBLE : GONE);
    }
}
