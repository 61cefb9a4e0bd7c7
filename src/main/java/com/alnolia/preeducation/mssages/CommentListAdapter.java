/*
 * Shows a list of comment texts and routes every tap, long press and menu choice to one click
 * listener supplied by the caller. A single tap sends the row's text view, tagged with its
 * position, straight to that listener. A long press tints the row and opens a small popup holding
 * copy and delete views, which go to the same listener and carry the same position tag. The
 * listener must tell these views apart by their id and read the row from the tag. The open popup
 * is kept in a field so the caller can close it through dismissPopup.
 */
package com.alnolia.preeducation.mssages;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnolia.child.vos.DynamicComment;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.LongPressClickTextView;

import java.util.List;

/**
 * 评论回复
 */
public class CommentListAdapter extends RecyclerView.Adapter {

    /**
     * Kept as the caller's own list instance, and getComments hands back that same object, so the
     * caller can edit it and then notify this adapter.
     */
    private final List<DynamicComment> comments;
    private final View.OnClickListener itemClickListener;
    /**
     * Tracks only the most recently opened menu, because each long press builds a new window and
     * replaces this reference.
     */
    private PopupWindow popupWindow;


    public CommentListAdapter(View.OnClickListener itemClickListener, List<DynamicComment> comments) {
        this.itemClickListener = itemClickListener;
        this.comments = comments;
    }

    public List<DynamicComment> getComments() {
        return comments;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are bound and get is never called on it.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CommentViewHolder.
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        DynamicComment dynamicComment = comments.get(position);
        viewHolder.bindComment(dynamicComment, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_tmd_comment_layout, parent, false);
        return new CommentViewHolder(view);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder implements LongPressClickTextView.OnLongPressClickListener {
        private final LongPressClickTextView commentText;
        /**
         * Set on each bind so a long press can tag the menu views with the row this recycled
         * holder currently shows.
         */
        private int position;

        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            commentText = itemView.findViewById(R.id.tv_comment_item);
            commentText.setLongPressClickListener(this);
        }

        @Override
        public void onSingleTapConfirmed2(MotionEvent e, TextView textView) {
            // The text view's tag already holds the row position from bindComment, so the listener
            // can find the comment from it.
            itemClickListener.onClick(commentText);
        }

        private void bindComment(DynamicComment dynamicComment, int position) {
            this.position = position;
            SpannableStringBuilder spannedString = dynamicComment.getCommentSpannedString();
            commentText.setText(spannedString);
            commentText.setTag(position);
        }

        @Override
        public void onLongPress2(MotionEvent e, TextView textView) {
            // The tint stays until a touch reaches the popup's interceptor, which resets the
            // background to transparent.
            commentText.setBackgroundResource(R.color.C_80B0B7C8);
            // The horizontal offset is the raw touch x minus 60dp; for example, a press at raw x
            // 500 on a density-2 screen gives 500 - 120 = 380 pixels.
            int x = (int) (e.getRawX() - UIUtil.dp2px(60));
            showCommentMenu(commentText, x, position);
        }
    }

    private void showCommentMenu(View view, int x, int position) {
        View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.view_child_comment_op_view, null);
        popupWindow = new PopupWindow(contentView, UIUtil.dp2px(120), UIUtil.dp2px(36), true);
        popupWindow.setTouchable(true);
        // Any touch event reaching the popup clears the row tint; returning false lets the popup
        // still handle the event as usual.
        popupWindow.setTouchInterceptor((v, event) -> {
            view.setBackgroundColor(Color.TRANSPARENT);
            return false;
        });
        View op_copy = contentView.findViewById(R.id.op_copy);
        View op_delete = contentView.findViewById(R.id.op_delete);
        op_copy.setOnClickListener(itemClickListener);
        op_delete.setOnClickListener(itemClickListener);
        // Both menu views carry the row position so the listener knows which comment to copy or
        // delete.
        op_copy.setTag(position);
        op_delete.setTag(position);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A drop-down starts at the anchor's bottom edge, so shifting it up by the row height plus
        // the 36dp popup height places it above the row; a 100px row on a density-2 screen gives
        // -100 - 72 = -172.
        popupWindow.showAsDropDown(view, x, -view.getHeight() - UIUtil.dp2px(36));
    }

    public void dismissPopup() {
        // Only a popup that is still showing is dismissed and cleared.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
