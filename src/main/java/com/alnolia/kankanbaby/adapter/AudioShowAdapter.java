/*
 * Lists recorded audio clips in a RecyclerView, each showing its length in seconds with a play
 * area and a delete icon. Both clickable views share the one listener given to the constructor and
 * carry the item position as a tag. The listener tells play from delete by the view and finds the
 * clip by the tag.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AudioRecordInfo;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 描述：音频展示Adapter
 */
public class AudioShowAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private final ArrayList<AudioRecordInfo> audioList;

    public AudioShowAdapter(ArrayList<AudioRecordInfo> audioList,View.OnClickListener clickListener) {
        this.audioList = audioList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of an exception.
        return audioList == null ? 0 : audioList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder holder1 = (AudioViewHolder) holder;
        AudioRecordInfo item = audioList.get(position);
        // The length is shown with an s suffix, e.g. a length of 12 shows as 12s.
        holder1.timeText.setText(MessageFormat.format("{0}s", item.getLength()));
        holder1.playLayout.setOnClickListener(clickListener);
        holder1.deleteIcon.setOnClickListener(clickListener);
        // The tag is the position at bind time and indexes into audioList, the same list this
        // adapter reads.
        holder1.playLayout.setTag(position);
        holder1.deleteIcon.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_audio_show_item_layout,parent,false));
    }

    class AudioViewHolder extends RecyclerView.ViewHolder{

        private final FrameLayout playLayout;
        private final TextView timeText;
        private final ImageView deleteIcon;

        public AudioViewHolder(@NonNull View itemView) {
            super(itemView);
            playLayout = itemView.findViewById(R.id.fl_audio_play);
            timeText = itemView.findViewById(R.id.tv_audio_time);
            deleteIcon = itemView.findViewById(R.id.iv_audio_delete);
        }
    }
}
