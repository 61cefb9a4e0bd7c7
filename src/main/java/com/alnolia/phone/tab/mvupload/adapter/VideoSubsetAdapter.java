/*
 * Shows the episodes of one video set in the horizontal list inside a VideoManagerAdapter row.
 * Each episode cell shows its number and either an upload progress bar or a status label derived
 * from its state and audit status. The item count is zero unless the set has at least two
 * episodes, which leaves single-episode status to the parent row. Every cell is tagged with its
 * drama id and shares the parent's click listener.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;

import java.util.ArrayList;

public class VideoSubsetAdapter extends RecyclerView.Adapter {

    private final ArrayList<VMAllInfoSetVo.VmSubSetInfo> subsets;
    private final View.OnClickListener clickListener;

    public VideoSubsetAdapter(ArrayList<VMAllInfoSetVo.VmSubSetInfo> subsets, View.OnClickListener listener) {
        this.subsets = subsets;
        this.clickListener = listener;
    }

    /**
     * For example, a list of one episode gives 0 cells, a null list gives 0, and a list of three
     * gives 3.
     */
    @Override
    public int getItemCount() {
        // episodes are only listed for sets with at least two of them
        return subsets != null && subsets.size() >= 2 ? subsets.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoSubsetViewHolder subsetViewHolder = (VideoSubsetViewHolder) holder;
        VMAllInfoSetVo.VmSubSetInfo subSetInfo = subsets.get(position);
        subsetViewHolder.numberView.setText(String.valueOf(subSetInfo.getSetNum()));

        int state = subSetInfo.getState();
        subsetViewHolder.subsetLayout.setOnClickListener(clickListener);
        // Unlike the parent rows, which carry a position, these cells carry the episode's drama
        // id. The listener has to handle both kinds of tag.
        subsetViewHolder.subsetLayout.setTag(subSetInfo.getDramaId());

        // The label, its original background and a hidden progress bar are restored first, because
        // a recycled cell may have shown progress or a red failure label before.
        subsetViewHolder.tagView.setVisibility(View.VISIBLE);
        subsetViewHolder.tagView.setBackgroundDrawable(subsetViewHolder.defaultTagBackground);
        subsetViewHolder.progressBar.setVisibility(View.GONE);
        if (state != 7) {
            // States below 2, except -1, show only the progress bar filled to getProgress(), e.g.
            // 45. State -1 falls through to the review label instead.
            if (state < 2 && state != -1) {
                subsetViewHolder.tagView.setVisibility(View.GONE);
                subsetViewHolder.progressBar.setVisibility(View.VISIBLE);
                subsetViewHolder.progressBar.setProgress(subSetInfo.getProgress());
            } else if (state == 2 || state == 9) {
                // States 2 and 9 switch to the red background; the reset at the top of the method
                // puts the saved default back on later binds.
                subsetViewHolder.tagView.setBackgroundResource(R.drawable.shape_f00_solid_2dp);
                subsetViewHolder.tagView.setText("失败");
            } else if (state == 3) {
                subsetViewHolder.tagView.setText("完成");
            } else if (state == 5 || state == 4 || state == -1) {
                subsetViewHolder.tagView.setText("审核");
            } else if (state == 6) {
                subsetViewHolder.tagView.setText("转码失败");
            } else {
                // Any state not matched above, for example 8, hides the label.
                subsetViewHolder.tagView.setVisibility(View.GONE);
            }
        } else {
            // State 7 uses the audit status: 1 or below shows review, 3 rejected, 4 taken down,
            // and any other value hides the label while the progress bar stays hidden.
            int auditStatus = subSetInfo.getAuditStatus();
            if (auditStatus <= 1) {
                subsetViewHolder.tagView.setText("审核");
            } else if (auditStatus == 3) {
                subsetViewHolder.tagView.setText("拒绝");
            } else if (auditStatus == 4) {
                subsetViewHolder.tagView.setText("下架");
            } else {
                subsetViewHolder.tagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        View subsetView = inflator.inflate(R.layout.adapter_video_manager_one_subset_item, parent, false);
        return new VideoSubsetViewHolder(subsetView);
    }


    private class VideoSubsetViewHolder extends RecyclerView.ViewHolder {

        private final FrameLayout subsetLayout;
        private final TextView numberView;
        private final TextView tagView;
        private final ProgressBar progressBar;
        /**
         * The label's background as inflated, kept so that a cell once painted red can be returned
         * to its normal look.
         */
        private final Drawable defaultTagBackground;

        public VideoSubsetViewHolder(View subsetView) {
            super(subsetView);
            subsetLayout = (FrameLayout) subsetView.findViewById(R.id.fl_subset);
            numberView = (TextView) subsetView.findViewById(R.id.tv_number);
            tagView = (TextView) subsetView.findViewById(R.id.tv_tag);
            // Captured right after tagView is found and before any bind changes it, so it holds
            // the layout's own background.
            defaultTagBackground = tagView.getBackground();
            progressBar = (ProgressBar) subsetView.findViewById(R.id.pb_view);
        }
    }
}
