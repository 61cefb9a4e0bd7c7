/*
 * Shows MvPlayerInfo items as cells with a Glide-loaded cover, a duration, a description, and a
 * tag image that is visible only for recommended items. onCreateViewHolder inflates a cell and
 * looks up its views once. onBindViewHolder fills them for each position and stores the position
 * as the clicked layout's tag for the shared listener.
 */
package com.alnolia.preeducation.preview.pehelp.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;

import java.util.ArrayList;

public class MvPlayerAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, so the caller must notify the adapter after changing it.
     */
    private final ArrayList<MvPlayerInfo> items;
    private final View.OnClickListener clickListener;

    public MvPlayerAdapter(ArrayList<MvPlayerInfo> items, View.OnClickListener listener) {
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads a null list.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        MvPlayerViewHolder mvPlayerViewHolder = (MvPlayerViewHolder) holder;
        MvPlayerInfo info = items.get(position);
        // Each bind starts a new load into coverImage, which replaces any load still pending from
        // the holder's previous position.
        Glide.with(mvPlayerViewHolder.coverImage.getContext())
                .load(info.getScreensHotUrl()).into(mvPlayerViewHolder.coverImage);
        String formatDuration = info.getFormatDuration();
        mvPlayerViewHolder.durationText.setText(formatDuration);

        mvPlayerViewHolder.descText.setText(info.getDesc());
        boolean recommend = info.isRecommended();
        // Visibility is set in both cases, so a reused holder does not keep the tag from a
        // recommended item.
        mvPlayerViewHolder.tagImage.setVisibility(recommend ? View.VISIBLE
                : View.GONE);
        mvPlayerViewHolder.itemLayout.setOnClickListener(clickListener);
        // The tag is the bound position, refreshed on each bind because holders are reused.
        mvPlayerViewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // attachToRoot is false; RecyclerView attaches the cell, and the parent only supplies
        // layout params.
        View rootView =
                inflater.inflate(R.layout.adapter_pe_help_item, parent, false);
        return new MvPlayerViewHolder(rootView);
    }

    class MvPlayerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView durationText;
        private final ImageView tagImage;
        private final TextView descText;
        private final ConstraintLayout itemLayout;

        /**
         * Views are found once here so binding does not search the tree; each cast assumes the
         * layout gives that id that widget type.
         */
        public MvPlayerViewHolder(View itemView) {
            super(itemView);
            coverImage =
                    (ImageView) itemView.findViewById(R.id.iv_view);
            durationText =
                    (TextView) itemView.findViewById(R.id.tv_time);
            tagImage = (ImageView) itemView.findViewById(R.id.iv_tag);
            descText =
                    (TextView) itemView.findViewById(R.id.tv_desc);
            itemLayout = (ConstraintLayout) itemView
                    .findViewById(R.id.cl_item);


        }
    }
}
