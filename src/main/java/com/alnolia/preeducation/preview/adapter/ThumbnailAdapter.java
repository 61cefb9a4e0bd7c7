/*
 * Binds a horizontal strip of square thumbnails for the picture and video list shared with its
 * owner. Videos get a tag overlay, and only the item at selectedPosition gets a stroke outline.
 * Taps go to the listener passed in, with the item's position in the frame's tag.
 */
package com.alnolia.preeducation.preview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

/**
 * Describe: 缩略图适配器
 */
public class ThumbnailAdapter extends RecyclerView.Adapter {

    private ArrayList<PicAndVideoEntity> entities;
    private View.OnClickListener clickListener;
    /**
     * Index of the outlined thumbnail; it starts at 0 to match the pager's first page.
     */
    private int selectedPosition = 0;

    /**
     * The list is kept by reference, so the owner fills it and then calls notifyDataSetChanged.
     */
    public ThumbnailAdapter(View.OnClickListener clickListener, ArrayList<PicAndVideoEntity> entities) {
        this.clickListener = clickListener;
        this.entities = entities;
    }

    /**
     * Rebinds every item so the old outline is cleared and the new one drawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;
        PicAndVideoEntity entity = entities.get(i);
        GlideUtils.loadImage_1_1(holder.thumbnailImage.getContext(), entity.getPath(), holder.thumbnailImage);
        holder.videoTagFrame.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
        // Resource 0 clears the background, which matters because a recycled holder may still
        // carry the stroke from another position.
        holder.thumbnailFrame.setBackgroundResource(selectedPosition == i ? R.drawable.shape_00b7ff_storke_5dp : 0);
        holder.thumbnailFrame.setOnClickListener(clickListener);
        // The bind-time position goes in the tag, and the listener reads it to jump to that page.
        holder.thumbnailFrame.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pic_and_video_thumbnail_layout, viewGroup, false);
        return new ThumbnailViewHolder(itemView);
    }

    class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailImage;
        private final FrameLayout thumbnailFrame;
        private final FrameLayout videoTagFrame;

        ThumbnailViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.iv_view);
            thumbnailFrame = itemView.findViewById(R.id.fl_thumbnail);
            videoTagFrame = itemView.findViewById(R.id.fl_video_tag);
        }
    }
}
