/*
 * Binds message records to list rows that show an avatar, a cover with an optional video marker, a
 * name line, a text line, a time, an unread dot and an optional day header. The record's message
 * type decides whether the name and text come from the organisation and topic or from the sender
 * and message body. Each row's container forwards clicks to one click listener supplied by the
 * caller and carries the row position as its tag. View lookups happen once per holder, and binding
 * only sets values and visibility.
 */
package com.alnolia.preeducation.mssages;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.MessageListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MessageListAdapter extends RecyclerView.Adapter {
    /**
     * Held as the caller's list instance; a null list yields no rows.
     */
    private ArrayList<MessageListVo> messages;
    private int type;
    private View.OnClickListener itemClickListener;

    public MessageListAdapter(View.OnClickListener itemClickListener, int type, ArrayList<MessageListVo> messages) {
        this.itemClickListener = itemClickListener;
        this.type = type;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MessageViewHolder.
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        MessageListVo vo = messages.get(position);
        int messageType = vo.getMessageType();
        String bigDay = vo.getBigDay();
        String smallDay = vo.getSmallDay();
        String hhmmDay = vo.getHhmmDay();
        String name, topic;
        // 类型 8、10、12 显示机构名称和主题
        if (messageType == 8 ||
                messageType == 10 ||
                messageType == 12) {
            name = vo.getOrgName();
            topic = vo.getTopic();
        } else {
            // Every other type, unknown values included, shows the sender's display name and the
            // message body.
            name = vo.getMessageFromUserNameApp();
            topic = vo.getMessageContent();
        }
        GlideUtils.loadImage(viewHolder.coverImage.getContext(), vo.getMessageCover(), viewHolder.coverImage, R.drawable.icon_notice_placeholder);
        // Content type 1 shows the video marker and any other value hides it; both branches are
        // needed because a recycled row may still show the marker from an earlier message.
        if (vo.getMessageContentType() == 1) {
            viewHolder.videoTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoTag.setVisibility(View.GONE);
        }
        // 加载头像
        GlideUtils.loadCircle(viewHolder.headImage.getContext(), vo.getHeadUrl(), viewHolder.headImage);
        viewHolder.parentNameText.setText(name);
        viewHolder.messageText.setText(topic);
        viewHolder.timeText.setText(hhmmDay);

        viewHolder.bigDayText.setText(bigDay);
        viewHolder.smallDayText.setText(smallDay);
        int readStatus = vo.getReadStatus();
        // A read status of 0 shows the unread dot and any other value hides it; INVISIBLE keeps
        // the dot's space so the row layout does not shift.
        if (readStatus == 0) {
            viewHolder.unReadIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unReadIcon.setVisibility(View.INVISIBLE);
        }
        // The day header appears only when the big-day text is non-empty; null or "" removes the
        // header and its space.
        if (TextUtils.isEmpty(bigDay)) {
            viewHolder.dayLayout.setVisibility(View.GONE);
        } else {
            viewHolder.dayLayout.setVisibility(View.VISIBLE);
        }
        // The position tag lets the listener look up the message with messages.get on that tag.
        viewHolder.itemLayout.setOnClickListener(itemClickListener);
        viewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_teacher_message_layout, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Looks up each child view once when the holder is created, so each bind only sets values.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private final ImageView unReadIcon;
        private final CircleImageView headImage;
        private final TextView messageText, parentNameText;
        private final TextView timeText;
        private final ImageView coverImage, videoTag;
        private final TextView bigDayText, smallDayText;
        private final ConstraintLayout itemLayout, dayLayout;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            unReadIcon = itemView.findViewById(R.id.iv_un_see);
            headImage = itemView.findViewById(R.id.civ_head);
            messageText = itemView.findViewById(R.id.tv_message);
            parentNameText = itemView.findViewById(R.id.tv_parent);
            timeText = itemView.findViewById(R.id.tv_time);
            coverImage = itemView.findViewById(R.id.iv_cover);
            videoTag = itemView.findViewById(R.id.iv_video_tag);
            itemLayout = itemView.findViewById(R.id.cl_message_item);
            dayLayout = itemView.findViewById(R.id.cl_day);
            bigDayText = itemView.findViewById(R.id.tv_big_day);
            smallDayText = itemView.findViewById(R.id.tv_small_day);
        }
    }
}
