/*
 * Shows numbered episode buttons. Their count comes from setItemCount rather than from a backing
 * list. The current episode, read from callback.getCurrent() while binding, is drawn with a
 * highlight text colour and background. Tapping another button asks the callback to play that
 * index, and tapping the current one does nothing.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.tab.microvideo.callback.MvPlayerView;

/**
 * 集数控制器adapter
 */
public class EpisodeBtnAdapter extends RecyclerView.Adapter {

    private MvPlayerView callback;
    private int itemCount;

    public EpisodeBtnAdapter(
            MvPlayerView callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EpisodeBtnViewHolder viewHolder = (EpisodeBtnViewHolder) holder;
        // Labels are 1-based: position 0 shows "1".
        viewHolder.textView.setText(String.valueOf(position + 1));
        // Colours are fixed when a row binds, so the highlight moves only after rows are rebound,
        // for example through setItemCount.
        viewHolder.textView.setTextColor(Color.parseColor(position == callback.getCurrent() ? "#00B7FF" : "#FFFFFF"));
        viewHolder.textView.setBackgroundColor(Color.parseColor(position == callback.getCurrent() ? "#80000000" : "#80FFFFFF"));
        viewHolder.textView.setTag(position);
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == callback.getCurrent()) {
                    return;
                }
                callback.setPlayingIndex(position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int i) {
        View inflate = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_episode_btn_item, container, false);
        return new EpisodeBtnViewHolder(inflate);
    }

    /**
     * Replaces the count and rebinds every row, which also refreshes the highlight.
     */
    public void setItemCount(int size) {
        this.itemCount = size;
        notifyDataSetChanged();
    }

    class EpisodeBtnViewHolder extends RecyclerView.ViewHolder {


        private final TextView textView;

        public EpisodeBtnViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_episode_btn);
        }
    }
}
