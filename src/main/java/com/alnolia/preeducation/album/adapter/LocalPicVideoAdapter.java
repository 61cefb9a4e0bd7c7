/*
 * Displays local pictures and videos, each with a selection badge, a centre-cropped thumbnail and,
 * for videos only, a duration label. The list arrives through setItems and can be read back
 * through getItems. Selection lives in each item's isSelect flag, so a change shows only after the
 * adapter is notified. A tap on a cell reaches the shared listener with the cell's position as the
 * tag.
 */
package com.alnolia.preeducation.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AlbumLocalPVInfo;
import com.alnolia.phone.widget.ScaleFrameLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocalPicVideoAdapter extends RecyclerView.Adapter {
    private static final String TAG = "LocalPicVideoAdapter";
    private View.OnClickListener clickListener;
    /**
     * The constructor sets this to UTC so that a number, which format treats as milliseconds,
     * prints as plain minutes and seconds with no zone offset. For example, 75000 becomes 01:15.
     */
    private final SimpleDateFormat timeFormat;
    private List<AlbumLocalPVInfo> items;

    public LocalPicVideoAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // The pattern has no hour field, so a duration of an hour or more wraps: 3675000 also
        // prints 01:15.
        timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Keeps the caller's list by reference and redraws all cells; null gives an empty grid.
     */
    public void setItems(List<AlbumLocalPVInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocalPicViewHolder picViewHolder = (LocalPicViewHolder) holder;
        AlbumLocalPVInfo info = items.get(position);

        picViewHolder.statusIcon.setImageResource(info.isSelect() ? R.drawable.icon_works_select_s :
                R.drawable.icon_works_select_n);

        // The duration label is hidden again for pictures because cells are recycled and may have
        // shown a video before.
        if (info.isVideo()) {
            String time = timeFormat.format(info.getTime());
            picViewHolder.videoTimeText.setText(time);
            picViewHolder.videoTimeText.setVisibility(View.VISIBLE);
        } else {
            picViewHolder.videoTimeText.setVisibility(View.GONE);
        }

        ((RequestBuilder) Glide.with(picViewHolder.thumbnail.getContext())
                .load(info.getPath())
                .thumbnail(0.1f)
                .centerCrop())
                .into(picViewHolder.thumbnail);

        // The tag gives the listener the cell index, which it can look up in the list returned by
        // getItems.
        picViewHolder.scaleLayout.setOnClickListener(clickListener);
        picViewHolder.scaleLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LocalPicViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_local_pic_layout, viewGroup, false));
    }

    public List<AlbumLocalPVInfo> getItems() {
        return items;
    }

    class LocalPicViewHolder extends RecyclerView.ViewHolder {

        private final ImageView statusIcon;

        private final ImageView thumbnail;

        private final ScaleFrameLayout scaleLayout;

        private final TextView videoTimeText;

        public LocalPicViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.iv_status);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            scaleLayout = itemView.findViewById(R.id.sfl_layout);
            videoTimeText = itemView.findViewById(R.id.tv_video_time);
        }
    }
}
