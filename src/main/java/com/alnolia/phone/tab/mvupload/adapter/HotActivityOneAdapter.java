/*
 * Lists activities as selectable entries and shows one placeholder row reading "暂无活动" when the
 * list is null or empty. Selection comes from each HotActOneVo's isSelect flag, which sets the
 * title's background and text color; the adapter keeps no selection of its own. The view types
 * 50004 and 50003 separate the placeholder from activity rows in both creation and binding. Row
 * clicks go to the listener passed in, with the position as a tag.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.adapter.EmptyStateAdapter;
import com.alnolia.phone.data.request.vos.HotActOneVo;

import java.util.ArrayList;

public class HotActivityOneAdapter extends EmptyStateAdapter {

    private View.OnClickListener clickListener;
    private ArrayList<HotActOneVo> activities;

    public HotActivityOneAdapter(View.OnClickListener listener, ArrayList<HotActOneVo> result) {
        this.clickListener = listener;
        this.activities = result;
    }

    @Override
    public int getItemCount() {
        // One row is counted on empty so the placeholder has a slot.
        return  activities == null || activities.size() == 0 ? 1 : activities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list gets the placeholder type, and a non-empty list never
        // uses it.
        if (position == 0 && (activities == null || activities.size() == 0)) {
            return 50004;
        }
        return 50003;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 50004) {
            // The placeholder's text and visibility are set only while the inherited emptyVisible
            // flag is false.
            if (!emptyVisible) {
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.emptyText.setText("暂无活动");
                emptyHolder.emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        HotActivityOneViewHolder viewHolder = (HotActivityOneViewHolder) holder;
        HotActOneVo hotActOneVo = activities.get(position);
        viewHolder.titleView.setText(hotActOneVo.getActivityName());
        viewHolder.descView.setText(hotActOneVo.getActivityDesc());
        // Selected rows get the 1a00b7ff background with C_00B7FF text, and other rows get the
        // f7fafc background with C_12 text. Both are set on every bind so recycled rows do not
        // keep the old style.
        viewHolder.titleView.setBackgroundResource(hotActOneVo.isSelect() ?
                R.drawable.shape_1a00b7ff_solid_22dp : R.drawable.shape_f7fafc_solid_22dp);
        viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.titleView.getContext(),
                hotActOneVo.isSelect() ? R.color.C_00B7FF : R.color.C_12));
        viewHolder.container.setOnClickListener(clickListener);
        // The position tag tells the shared listener which activity was tapped.
        viewHolder.container.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This check must agree with getItemViewType so the cast in onBindViewHolder does not
        // fail.
        if(viewType == 50004){
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_empty, parent, false));
        }
        return new HotActivityOneViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_hot_activity_one_item, parent, false));
    }

    private class HotActivityOneViewHolder extends RecyclerView.ViewHolder{
        private final LinearLayout container;
        private final TextView titleView;
        private final TextView descView;

        public HotActivityOneViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_item);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
        }
    }


}
