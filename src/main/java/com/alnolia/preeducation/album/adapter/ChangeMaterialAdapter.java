/*
 * Shows material items as cover thumbnails with their time in seconds, and marks one selected
 * position with an edit overlay. The cover and the overlay both send clicks to the same listener,
 * with the row position as the tag. The caller moves the mark with setSelectedPosition, which
 * redraws every row, and reads it back with getSelectedPosition.
 */
package com.alnolia.preeducation.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AePreviewInfoItem;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ChangeMaterialAdapter extends RecyclerView.Adapter {
    private static final String TAG = "ChangeMaterialAdapter";
    private ArrayList<AePreviewInfoItem> items;
    private View.OnClickListener clickListener;
    /**
     * Starts at 0, so the first item shows the overlay before any selection is made; a value
     * outside the list marks no row.
     */
    private int selectedPosition = 0;

    public ChangeMaterialAdapter(View.OnClickListener clickListener, ArrayList<AePreviewInfoItem> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    /**
     * Redraws all rows because both the previously marked row and the newly marked one must
     * change.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MaterialViewHolder materialViewHolder = (MaterialViewHolder) holder;
        AePreviewInfoItem item = items.get(position);
        Glide.with(materialViewHolder.coverImage.getContext()).load(item.getPath()).into(materialViewHolder.coverImage);

        // Appends "s" to the item's time; a time of 5, for example, displays as 5s.
        materialViewHolder.timeText.setText(MessageFormat.format("{0}s", item.getTime()));
        // Set on every bind so that a recycled row drops the overlay once it no longer holds the
        // marked position.
        materialViewHolder.currentEditLayout.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        materialViewHolder.currentEditLayout.setOnClickListener(clickListener);
        materialViewHolder.currentEditLayout.setTag(position);

        // Both views share one listener and carry the same tag, so the listener has to tell them
        // apart by the clicked view, for instance by its id.
        materialViewHolder.coverLayout.setOnClickListener(clickListener);
        materialViewHolder.coverLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MaterialViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_change_materia_alyout, viewGroup, false));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class MaterialViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;

        private final TextView timeText;

        private final FrameLayout coverLayout;

        private final FrameLayout currentEditLayout;

        MaterialViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            timeText = itemView.findViewById(R.id.tv_time);
            coverLayout = itemView.findViewById(R.id.fl_cover);
            currentEditLayout = itemView.findViewById(R.id.fl_current_edit);
        }
    }
}
