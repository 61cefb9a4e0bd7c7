/*
 * Shows a grid or list of micro videos, one card per item, with a cover, title, description, play
 * and like counts, and a review tag. The caller's list is held by reference and read at bind time.
 * Each bind loads the cover through Glide into the recycled image view and overwrites every text
 * and the tag visibility. The card container is tagged with its position so the one shared
 * listener can map a click back to the item.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.VMMicroVideoInfo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.ArrayList;

public class MicroVideoAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    /**
     * Held as passed in, not copied, so any change the caller makes shows up once the adapter is
     * told to refresh.
     */
    private final ArrayList<VMMicroVideoInfo> microVideos;

    public MicroVideoAdapter(View.OnClickListener listener, ArrayList<VMMicroVideoInfo> microVideos) {
        this.clickListener = listener;
        this.microVideos = microVideos;
    }

    @Override
    public int getItemCount() {
        return microVideos == null ? 0 : microVideos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MicroVideoViewHolder microVideoHolder = (MicroVideoViewHolder) holder;
        VMMicroVideoInfo microVideoInfo = microVideos.get(position);

        String coverUrl = microVideoInfo.getScreensHotUrl();
        // Glide is bound to the image view's context and loads into the recycled view; this
        // replaces the image that a reused holder was still showing.
        Glide.with(microVideoHolder.coverView.getContext()).load(coverUrl).into(microVideoHolder.coverView);
        microVideoHolder.titleView.setText(microVideoInfo.getName());
        microVideoHolder.descView.setText(microVideoInfo.getDes());
        // Both counts pass through UIUtil.getCountW before display, so the exact wording of large
        // numbers depends on that helper.
        String likeCount = UIUtil.getCountW(microVideoInfo.getLikeCount());
        microVideoHolder.likeCountView.setText(likeCount);
        String seeCount = UIUtil.getCountW(microVideoInfo.getPlayCount());
        microVideoHolder.seeCountView.setText(seeCount);
        // An audit status below 2, for example 0 or 1, shows the under-review label. Any value of
        // 2 or more hides the tag. The else branch matters because holders are reused: without
        // resetting to GONE, a recycled card would keep a previous item's label.
        if (microVideoInfo.getAuditStatus() < 2) {
            microVideoHolder.tagView.setVisibility(View.VISIBLE);
            microVideoHolder.tagView.setText("审核中");
        } else {
            microVideoHolder.tagView.setVisibility(View.GONE);
        }

        microVideoHolder.container.setOnClickListener(clickListener);
        // The Integer position, e.g. 3 for the fourth card, is what the shared listener uses to
        // find the clicked video.
        microVideoHolder.container.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        View microVideoView = inflator.inflate(R.layout.adapter_video_manager_two_item, parent, false);
        return new MicroVideoViewHolder(microVideoView);
    }


    class MicroVideoViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final ScaleImageView coverView;
        private final TextView titleView;
        private final TextView descView;
        private final TextView tagView;
        private final TextView seeCountView;
        private final TextView likeCountView;

        public MicroVideoViewHolder(View microVideoView) {
            super(microVideoView);
            container = microVideoView.findViewById(R.id.ll_vm_two);
            coverView = (ScaleImageView) microVideoView.findViewById(R.id.siv_view);
            titleView = (TextView) microVideoView.findViewById(R.id.tv_title);
            descView = (TextView) microVideoView.findViewById(R.id.tv_desc);
            tagView = (TextView) microVideoView.findViewById(R.id.tv_tag);
            seeCountView = (TextView) microVideoView.findViewById(R.id.tv_see_count);
            likeCountView = (TextView) microVideoView.findViewById(R.id.tv_like_count);
        }
    }
}
