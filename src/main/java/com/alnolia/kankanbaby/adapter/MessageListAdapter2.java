/*
 * Shows message records as rows with a sender avatar, one combined content line and an optional
 * big-day heading. Tapping a row opens the related dynamic. The list is held as given and read by
 * position during binding, and one holder type serves every row.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.MessageListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.BabyDynamicDetailActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.CircleImageView;

import java.text.MessageFormat;
import java.util.List;

public class MessageListAdapter2 extends RecyclerView.Adapter {
    private List<MessageListVo> messages;


    public MessageListAdapter2(List<MessageListVo> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        MessageListVo messageListVo = messages.get(position);
        String bigDay = messageListVo.getBigDay();
        GlideUtils.loadCircle(viewHolder.headImage.getContext(), messageListVo.getHeadUrl(), viewHolder.headImage);
        String messageFromUserNameApp = messageListVo.getMessageFromUserNameApp();
        String messageContent = messageListVo.getMessageContent();
        String identity = messageListVo.getIdentity();
        // Joins sender name, identity and content as name(identity):content, so "A", "B" and "C"
        // give "A(B):C".
        viewHolder.contentText.setText(MessageFormat.format("{0}({1}):{2}", messageFromUserNameApp, identity, messageContent));
        // An empty bigDay hides the big-day view and clears its text.
        if (!TextUtils.isEmpty(bigDay)) {
            viewHolder.bigDayText.setVisibility(View.VISIBLE);
            viewHolder.bigDayText.setText(bigDay);

        } else {
            viewHolder.bigDayText.setVisibility(View.GONE);
            viewHolder.bigDayText.setText("");
        }
        //body点击事件
        viewHolder.itemView.setOnClickListener(v -> {
            // A dynamic status of 1 shows a short toast and stops. Any other status opens the
            // detail screen with the dynamic's id and sign, started from the application's current
            // activity.
            if(messageListVo.getDynamicStatus() == 1){
                KKToast.showText("动态已被删除", Toast.LENGTH_SHORT);
                return;
            }
            BabyDynamicDetailActivity.start(PhoneKankanApplication.instance.getCurrentActivity(), messageListVo.getDynamicId(), messageListVo.getDynamicSign());
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message_type_detail_item, parent, false));
    }

    /**
     * Avatar, content and big-day views, found once when the holder is created.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView contentText, bigDayText;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.message_detail_user_head);
            contentText = (TextView) itemView.findViewById(R.id.message_detail_user_content);
            bigDayText = (TextView) itemView.findViewById(R.id.tv_big_day);
        }
    }
}
