/*
 * Shows school notices as message rows with sender name, avatar, message text, cover thumbnail,
 * time, a video marker and a day header. Each row is bound from one NoticeDetailsBean in the
 * caller's list. That list must not be null, because the count reads its size directly. Taps on a
 * message row go to the OnPositionSelectListener set through setListener, which receives the row
 * position; with no listener set, taps do nothing.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.NoticeDetailsBean;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class SchoolNoticeAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, stored by reference; the adapter never copies or replaces it.
     */
    private ArrayList<NoticeDetailsBean> notices;
    /**
     * Optional; null until setListener is called, and checked on every tap.
     */
    private OnPositionSelectListener listener;

    public SchoolNoticeAdapter(ArrayList<NoticeDetailsBean> notices) {
        this.notices = notices;
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        // Day, weekday and time strings arrive already formatted on the bean, so the adapter does
        // no date handling itself.
        NoticeDetailsBean bean = this.notices.get(position);

        String nickName = bean.getMessageFromUserNameApp();
        String message = bean.getMessageContent();
        String day = bean.getBigDay();
        String weekDay = bean.getSmallDay();
        String time = bean.getHhmmDay();

        //message cover
        GlideUtils.loadImage_1_1(viewHolder.coverView.getContext(), bean.getMessageCover(),
                viewHolder.coverView);
        //avatar
        GlideUtils.loadCircle(viewHolder.coverView.getContext(), bean.getHeadUrl(), viewHolder.avatarView);
        //parent
        viewHolder.parentView.setText(nickName);
        //message
        viewHolder.messageView.setText(message);
        //time
        viewHolder.timeView.setText(time);
        //day
        viewHolder.bigDayView.setText(day);
        viewHolder.smallDayView.setText(weekDay);
        //video tag image
        viewHolder.videoTagView.setVisibility(bean.getMessageContentType() == 1 ? View.VISIBLE : View.GONE);

        // The day header shows only on rows that carry a day, as the other message lists do. Both
        // branches set it because holders are reused.
        if (TextUtils.isEmpty(day)) {
            viewHolder.dayLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dayLayout.setVisibility(View.VISIBLE);
        }

        // A new click listener is made on each bind and captures this bind's position, which is
        // the value onSelected receives.
        viewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSelected(position);
            }
        });
        // The tag carries the same position, separately from the value captured by the listener.
        viewHolder.messageLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoticeViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_school_notice_layout, parent, false));
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView messageView;
        private final TextView parentView;
        private final TextView timeView;
        private final ImageView coverView;
        private final ImageView videoTagView;
        private final ConstraintLayout messageLayout;
        private final ConstraintLayout dayLayout;
        private final TextView bigDayView;
        private final TextView smallDayView;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.civ_head);
            messageView = itemView.findViewById(R.id.tv_message);
            parentView = itemView.findViewById(R.id.tv_parent);
            timeView = itemView.findViewById(R.id.tv_time);
            coverView = itemView.findViewById(R.id.iv_cover);
            videoTagView = itemView.findViewById(R.id.iv_video_tag);
            messageLayout = itemView.findViewById(R.id.cl_message_item);
            dayLayout = itemView.findViewById(R.id.cl_day);
            bigDayView = itemView.findViewById(R.id.tv_big_day);
            smallDayView = itemView.findViewById(R.id.tv_small_day);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener. Passing null turns taps off, since onClick checks for null.
     */
    public void setListener(OnPositionSelectListener listener) {
        this.listener = listener;
    }
}
