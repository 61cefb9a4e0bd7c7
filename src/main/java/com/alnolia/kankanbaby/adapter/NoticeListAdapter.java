/*
 * Lists class notices. Each row shows a cover image, the author's avatar and name, the creation
 * time, the title and a read/unread tally. Row taps and edit-button taps go through an optional
 * OnItemActionListener, which can be set after construction. onBindViewHolder fills only
 * NoticeViewHolder instances and skips any other holder type it receives.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.adapter.EmptyStateAdapter;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;

import java.text.MessageFormat;
import java.util.List;

public class NoticeListAdapter extends EmptyStateAdapter {

    /**
     * Held by reference with no null check in getItemCount, so the list passed to the constructor
     * must be non-null.
     */
    private List<ClassNoticeBean> notices;

    /**
     * Read when a click happens, not at bind time, so a listener set after rows are bound still
     * receives their clicks.
     */
    public OnItemActionListener listener;

    public NoticeListAdapter(List<ClassNoticeBean> notices) {
        this.notices = notices;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof NoticeViewHolder) {
            NoticeViewHolder holder = (NoticeViewHolder) viewHolder;
            ClassNoticeBean notice = notices.get(i);
            GlideUtils.loadImage(holder.coverImage.getContext(), notice.getFirstElementUrl(), holder.coverImage, R.drawable.icon_notice_placeholder_72);
            GlideUtils.loadCircle(holder.avatar.getContext(), notice.getTeacherAvar(), holder.avatar);
            holder.className.setText(notice.getUpdateLastUser());
            holder.noticeTime.setText(DateUtil.getNoticeTime(notice.getCtime(), "yyyy-MM-dd hh:mm:ss"));
            holder.content.setText(notice.getDynamicTitle());
            // Unread is derived as total minus read. For example, 10 recipients with 4 read gives
            // read 4 and unread 6.
            holder.readStatus.setText(MessageFormat.format("已读{0}人,未读{1}人", notice.getReadNum(), notice.getAllNum() - notice.getReadNum()));
            // Only the creator of the notice may edit it
            if (notice.getCreateBy() == UserManager.getUserId()) {
                holder.editButton.setVisibility(View.VISIBLE);
            } else {
                // Both branches set visibility because rows are recycled. Without the GONE branch,
                // a holder last bound to the user's own notice would keep the button for someone
                // else's.
                holder.editButton.setVisibility(View.GONE);
            }
            // The lambda captures the notice and the bind-time position i, so the callback
            // receives the item and index this row was bound with.
            holder.editButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemOpClick(notice, i);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(notice, i);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every created holder is a NoticeViewHolder, whatever view type is passed in.
        return new NoticeViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_class_notice_data, viewGroup, false));
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        ImageView avatar;
        ImageView coverImage;
        /**
         * Declared as RelativeLayout, so the op_class_edit_button view in the layout must be one;
         * otherwise the cast at findViewById fails.
         */
        RelativeLayout editButton;
        TextView readStatus;
        TextView className;
        TextView content;
        TextView noticeTime;


        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_user_view);
            coverImage = itemView.findViewById(R.id.iv_class_notice_view);
            editButton = itemView.findViewById(R.id.op_class_edit_button);
            className = itemView.findViewById(R.id.tv_class_name);
            content = itemView.findViewById(R.id.tv_class_content);
            noticeTime = itemView.findViewById(R.id.tv_class_notice_time);
            readStatus = itemView.findViewById(R.id.tv_class_notice_read);
        }
    }

}
