/*
 * Shows one row per message category, with a type icon and a type name. Categories holding no
 * notices use a slim empty layout chosen through a separate view type. The others show the latest
 * notice's sender and text, its time and an unread badge. Row taps pass the bound position to an
 * optional OnPositionSelectListener, and the context given at construction is used only to load
 * the type icons.
 */
package com.alnolia.kankanbaby.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.MessageListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MessageBean;
import com.alnolia.phone.util.DateUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * Negative so it cannot clash with the default view type 0 returned by the base adapter.
     */
    private static final int NO_MESSAGE_TYPE = -1;
    private Context context;
    private ArrayList<MessageBean> messages;
    private OnPositionSelectListener listener;

    public MessageListAdapter(Context context, ArrayList<MessageBean> messages) {
        super();
        this.messages = messages;
        this.context = context;
    }

    public void setListener(OnPositionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each MessageBean must have a non-null notice list, because its size decides the layout.
        if (messages.get(position).getNoticeBeans().size() == 0) {
            return NO_MESSAGE_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageBean data = messages.get(position);
        if (holder instanceof EmptyMessageViewHolder) {
            EmptyMessageViewHolder viewHolder = (EmptyMessageViewHolder) holder;
            bindTypeIcon(data.getType(), data.getTypeName(), viewHolder.titleView, viewHolder.avatarView);
        } else if (holder instanceof MessageViewHolder) {
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            bindTypeIcon(data.getType(), data.getTypeName(), viewHolder.titleView, viewHolder.avatarView);
            // Only the first notice is shown, and the cast assumes the list entries are
            // MessageListVo.
            MessageListVo noticeBean = (MessageListVo) data.getNoticeBeans().get(0);
            String name = noticeBean.getMessageFromUserNameApp();
            String content = noticeBean.getMessageContent();
            // Name and content are joined with no separator, so the name "Teacher" and the content
            // " replied" give "Teacher replied".
            viewHolder.recordView.setText(MessageFormat.format("{0}{1}", name, content));
            long time = noticeBean.getMessageTime();
            // Counts above 99 show "99+" on the wider rounded background. Counts from 1 to 99 show
            // the number on the round background, so 5 shows "5". Zero or less clears the text and
            // hides the badge.
            if (data.getNoReadNum() > 0) {
                if (data.getNoReadNum() > 99) {
                    viewHolder.numView.setText("99+");
                    viewHolder.numView.setVisibility(View.VISIBLE);
                    viewHolder.numView.setBackground(viewHolder.recordView.getResources().getDrawable(R.drawable.child_ff565b_circle_8_round));
                } else {
                    viewHolder.numView.setBackground(viewHolder.recordView.getResources().getDrawable(R.drawable.child_ff565b_circle));
                    viewHolder.numView.setText(data.getNoReadNum() + "");
                    viewHolder.numView.setVisibility(View.VISIBLE);
                }

            } else {
                viewHolder.numView.setText("");
                viewHolder.numView.setVisibility(View.GONE);
            }
            viewHolder.timeView.setText(DateUtil.getShortDateTime(time));
        }
        // The listener is set for both row kinds, so empty categories can still be tapped. The
        // position is captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelected(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type from getItemViewType picks the layout, and every other type gets the full
        // message row.
        if (viewType == NO_MESSAGE_TYPE) {
            return new EmptyMessageViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_no_message_item_layout, parent, false));
        }
        return new MessageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_message_item_layout, parent, false));
    }

    /**
     * Type 1 loads the icon_msg_fabulous drawable and type 2 the comment icon. Other types leave
     * the image view as it was, while the title is set for every type.
     */
    public void bindTypeIcon(int type,String typeName, TextView titleView,ImageView avatarView){
        switch (type) {
            case 1:
                avatarView.setImageDrawable(context.getDrawable(R.drawable.icon_msg_fabulous));
                break;
            case 2:
                avatarView.setImageDrawable(context.getDrawable(R.drawable.icon_msg_comment));
                break;
        }
        titleView.setText(typeName);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView recordView;
        TextView timeView;
        ImageView avatarView;
        TextView numView;
        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_msg_type_name);
            recordView = itemView.findViewById(R.id.tv_msg_type_record);
            timeView = itemView.findViewById(R.id.tv_msg_type_time);
            avatarView = itemView.findViewById(R.id.civ_view);
            numView = itemView.findViewById(R.id.tv_msg_num);
        }
    }

    class EmptyMessageViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView avatarView;

        public EmptyMessageViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_msg_type_name);
            avatarView = itemView.findViewById(R.id.civ_view);
        }
    }

}
