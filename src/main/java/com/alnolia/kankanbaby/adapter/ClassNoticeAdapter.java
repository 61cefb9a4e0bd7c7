/*
 * Renders class clock-in notices with a cover image, the author's round avatar and name, the post
 * time, the title and a participant count whose wording depends on the notice type fixed at
 * construction. An edit button appears only on notices created by the logged-in user. Taps on the
 * edit button and on the whole row go to an optional OnItemActionListener, together with the bound
 * item and its position.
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
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;

import java.text.MessageFormat;
import java.util.List;

public class ClassNoticeAdapter extends RecyclerView.Adapter {

    private List<ClassNoticeBean> notices;
    private OnItemActionListener listener;
    /**
     * Fixed once per adapter. Type 0 uses the plain participant wording and type 1 the wording
     * that marks the notice as ended. Any other value leaves the count text as it is.
     */
    private int noticeType;

    public ClassNoticeAdapter(List<ClassNoticeBean> notices, int type) {
        super();
        this.notices = notices;
        this.noticeType = type;
    }

    /**
     * May be left unset, because both click handlers check for null before calling it.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoticeViewHolder) {
            NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
            ClassNoticeBean data = notices.get(position);
            GlideUtils.loadImage(viewHolder.imageView.getContext(), data.getFirstElementUrl(),
                    viewHolder.imageView, R.drawable.icon_notice_placeholder_clock);
            GlideUtils.loadCircle(viewHolder.avatarView.getContext(), data.getTeacherAvar(),
                    viewHolder.avatarView);
            viewHolder.nameView.setText(data.getUpdateLastUser());
            viewHolder.timeView.setText(DateUtil.getNoticeTime(data.getCtime(), "yyyy-MM-dd hh:mm:ss"));
            viewHolder.contentView.setText(data.getDynamicTitle());
            if (noticeType == 0) {
                // MessageFormat formats the count with locale grouping, so in a grouping locale
                // 1234 participants show as 1,234 inside the text.
                viewHolder.readView.setText(MessageFormat.format("参与打卡{0}人", data.getClockedCount()));
            } else if (noticeType == 1) {
                viewHolder.readView.setText(MessageFormat.format("已结束，参与打卡{0}人", data.getClockedCount()));
            }
            // Edit is shown only when the creator id equals the current user id. Both branches set
            // visibility because holders are reused.
            if (data.getCreateBy() == UserManager.getUserId()) {
                viewHolder.editButton.setVisibility(View.VISIBLE);
            }else {
                viewHolder.editButton.setVisibility(View.GONE);
            }
            // The lambdas capture the item and position from this bind, and each bind replaces the
            // previous listener.
            viewHolder.editButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemOpClick(data, position);
                }
            });
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(data, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_class_notice_data, parent, false));
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        android.widget.ImageView imageView;
        ImageView avatarView;
        android.widget.TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView readView;
        RelativeLayout editButton;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_user_view);
            imageView = itemView.findViewById(R.id.iv_class_notice_view);
            editButton = itemView.findViewById(R.id.op_class_edit_button);
            nameView = itemView.findViewById(R.id.tv_class_name);
            contentView = itemView.findViewById(R.id.tv_class_content);
            timeView = itemView.findViewById(R.id.tv_class_notice_time);
            readView = itemView.findViewById(R.id.tv_class_notice_read);
        }
    }

}
