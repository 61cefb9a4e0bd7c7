/*
 * Shows hot activities as rows with a title, a description and a picture that Glide loads from the
 * activity's picture field. The list is held by reference, and a null list gives zero rows. Clicks
 * on a row's container go to the listener passed in, which finds the activity through the position
 * tag.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.HotActOneVo;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.ArrayList;

public class HotActivityAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private final ArrayList<HotActOneVo> activities;

    public HotActivityAdapter(View.OnClickListener listener, ArrayList<HotActOneVo> result) {
        this.clickListener = listener;
        this.activities = result;
    }

    @Override
    public int getItemCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        HotActivityViewHolder viewHolder = (HotActivityViewHolder) holder;
        HotActOneVo hotActOneVo = activities.get(position);
        viewHolder.titleView.setText(hotActOneVo.getActivityName());
        viewHolder.descView.setText(hotActOneVo.getActivityDesc());

        // Glide uses the image view's context and loads into the recycled view, replacing the
        // previous row's picture.
        Glide.with(viewHolder.picView.getContext()).load(hotActOneVo.getActivityPic())
                .into(viewHolder.picView);

        viewHolder.container.setOnClickListener(clickListener);
        // The position is stored as a tag so the shared listener knows which activity was tapped.
        viewHolder.container.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new HotActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_hot_activity_item, parent, false));
    }

    /**
     * Looks up the row's views once when it is inflated, so binding does not search the view tree
     * again.
     */
    private class HotActivityViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout container;
        private final TextView titleView;
        private final TextView descView;
        private final ScaleImageView picView;

        public HotActivityViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_item);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            picView = itemView.findViewById(R.id.siv_view);
        }
    }


}
