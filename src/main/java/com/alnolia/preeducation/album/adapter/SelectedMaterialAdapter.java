/*
 * Lists chosen material slots, each labelled with its time in seconds. A slot that has a path also
 * shows its cover, a second time label and a delete icon. Taps on the delete icon reach the shared
 * listener with the slot's position as the tag. Items arrive through setItems, which redraws every
 * row.
 */
package com.alnolia.preeducation.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AePreviewInfoItem;

import java.text.MessageFormat;
import java.util.ArrayList;

public class SelectedMaterialAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setItems is called, and getItemCount treats null as an empty list.
     */
    private ArrayList<AePreviewInfoItem> items;
    private final View.OnClickListener clickListener;


    public SelectedMaterialAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(ArrayList<AePreviewInfoItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder selectedViewHolder = (SelectedViewHolder) holder;
        AePreviewInfoItem item = items.get(position);
        String path = item.getPath();
        // An empty or null path hides the cover, the delete icon and the second time label, so an
        // unfilled slot offers nothing to delete.
        if (TextUtils.isEmpty(path)) {
            selectedViewHolder.coverImage.setVisibility(View.GONE);
            selectedViewHolder.deleteIcon.setVisibility(View.GONE);
            selectedViewHolder.timeTwoText.setVisibility(View.GONE);
        } else {
            // Each branch sets all three views because a recycled row may come from the other
            // case.
            selectedViewHolder.timeTwoText.setVisibility(View.VISIBLE);
            selectedViewHolder.coverImage.setVisibility(View.VISIBLE);
            selectedViewHolder.deleteIcon.setVisibility(View.VISIBLE);
            Glide.with(selectedViewHolder.coverImage.getContext()).load(path).into(selectedViewHolder.coverImage);
        }

        // Both labels get the same text whichever branch ran; a time of 3, for example, gives 3s.
        selectedViewHolder.timeTwoText.setText(MessageFormat.format("{0}s", item.getTime()));
        selectedViewHolder.timeOneText.setText(MessageFormat.format("{0}s", item.getTime()));

        // The listener is attached even when the icon is GONE, but a GONE view receives no taps,
        // so empty slots cannot trigger it.
        selectedViewHolder.deleteIcon.setOnClickListener(clickListener);
        selectedViewHolder.deleteIcon.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SelectedViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_selected_ae_material_layout, viewGroup, false));
    }

    class SelectedViewHolder extends RecyclerView.ViewHolder {

        private final ImageView coverImage;

        private final ImageView deleteIcon;

        private final TextView timeOneText;

        private final TextView timeTwoText;

        public SelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            timeOneText = itemView.findViewById(R.id.tv_time_one);
            timeTwoText = itemView.findViewById(R.id.tv_time_two);
        }
    }
}
