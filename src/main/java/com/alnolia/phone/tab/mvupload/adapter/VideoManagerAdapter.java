/*
 * Shows video sets on a management screen, one row per set, each with its own horizontal list of
 * episodes. Binding loads the cover and counts, builds a new VideoSubsetAdapter over the set's
 * episodes, and works out the row's status label from the first episode and the set.
 * MvUploadStatusUtil then picks the icon and colour state of the more, edit and share actions. The
 * same click listener is handed to every clickable view and to the episode adapter, with the row
 * position as the tag on the row views.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;
import com.alnolia.phone.tab.mvupload.MvUploadStatusUtil;

import java.util.ArrayList;

public class VideoManagerAdapter extends RecyclerView.Adapter {

    /**
     * Used for the episode list's layout manager and for resolving the action text colours, so it
     * must outlive the adapter's use.
     */
    private Context context;
    private final View.OnClickListener clickListener;
    private final ArrayList<VMAllInfoSetVo> videoSets;

    public VideoManagerAdapter(Context context, View.OnClickListener listener, ArrayList<VMAllInfoSetVo> videoSets) {
        this.context = context;
        this.clickListener = listener;
        this.videoSets = videoSets;
    }

    @Override
    public int getItemCount() {
        return videoSets == null ? 0 : videoSets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoManagerViewHolder videoManagerHolder = (VideoManagerViewHolder) holder;
        VMAllInfoSetVo videoSetBean = videoSets.get(position);
        Glide.with(videoManagerHolder.coverView.getContext()).load(videoSetBean.getScreensHotUrl()).into(videoManagerHolder.coverView);
        videoManagerHolder.createTimeView.setText(videoSetBean.getUpdateTime());
        videoManagerHolder.descView.setText(videoSetBean.getName());
        videoManagerHolder.seeCountView.setText(String.valueOf(videoSetBean.getPlayCount()));
        videoManagerHolder.likeCountView.setText(String.valueOf(videoSetBean.getLikeCount()));
        videoManagerHolder.shareCountView.setText(String.valueOf(videoSetBean.getShareCount()));

        // A new episode adapter is made on every bind, sharing this adapter's listener, so episode
        // clicks reach the same handler as row clicks.
        VideoSubsetAdapter subsetAdapter = new VideoSubsetAdapter(videoSetBean.getMovieSetList(), clickListener);
        videoManagerHolder.subsetRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        videoManagerHolder.subsetRecycler.setAdapter(subsetAdapter);

        // The tag is first reset to hidden with the default blue background, because earlier binds
        // of a recycled holder may have left it visible or red.
        videoManagerHolder.tagView.setVisibility(View.GONE);
        videoManagerHolder.tagView.setBackgroundResource(R.drawable.shape_00b7ff_solid_2dp);

        // The first episode drives the status; the set is expected to have at least one episode,
        // since get(0) on an empty list throws IndexOutOfBoundsException.
        VMAllInfoSetVo.VmSubSetInfo vmSubSetInfo = videoSetBean.getMovieSetList().get(0);

        // When the first episode's audit status is 2, the label comes from the set's own audit
        // status instead. Set values 0, 1 and -2 show under review, and any other value hides the
        // tag.
        if (vmSubSetInfo.getAuditStatus() == 2) {
            int auditStatus = videoSetBean.getAuditStatus();
            videoManagerHolder.tagView.setVisibility(View.VISIBLE);
            if (auditStatus == 0 || auditStatus == 1 || auditStatus == -2) {
                videoManagerHolder.tagView.setText("审核中");
            } else {
                videoManagerHolder.tagView.setVisibility(View.GONE);
            }
        } else {
            // single-episode sets show the status of their only episode
            if (videoSetBean.getMovieSetList().size() < 2) {
                // The tag is set only for sets with one episode; sets with two or more keep it
                // hidden here and show per-episode status through VideoSubsetAdapter instead.
                int state = vmSubSetInfo.getState();
                if (state != 7) {
                    videoManagerHolder.tagView.setVisibility(View.VISIBLE);
                    // States below 2 other than -1 mean uploading with a percentage; for example,
                    // state 0 with progress 45 shows "上传中45%". State -1 is excluded here and
                    // reaches the under-review branch.
                    if (state < 2 && state != -1) {
                        videoManagerHolder.tagView.setText(String.valueOf("上传中" + videoSetBean.getProgress() + "%"));
                    } else if (state == 2 || state == 9) {
                        // The red background marks failure for states 2 and 9; the reset above
                        // restores blue on the next bind.
                        videoManagerHolder.tagView.setBackgroundResource(R.drawable.shape_f00_solid_2dp);
                        videoManagerHolder.tagView.setText("上传失败");
                    } else if (state == 3) {
                        videoManagerHolder.tagView.setText("上传完成");
                    } else if (state == 5 || state == 4 || state == -1) {
                        videoManagerHolder.tagView.setText("审核中");
                    } else if (state == 6) {
                        videoManagerHolder.tagView.setText("转码失败");
                    } else {
                        // State values not listed above, for example 8, leave the tag hidden.
                        videoManagerHolder.tagView.setVisibility(View.GONE);
                    }
                } else {
                    // State 7 switches to the episode's audit status: 1 or below shows under
                    // review, 3 rejected, 4 taken down, and anything else hides the tag.
                    int auditStatus = vmSubSetInfo.getAuditStatus();
                    videoManagerHolder.tagView.setVisibility(View.VISIBLE);
                    if (auditStatus <= 1) {
                        videoManagerHolder.tagView.setText("审核中");
                    } else if (auditStatus == 3) {
                        videoManagerHolder.tagView.setText("拒绝");
                    } else if (auditStatus == 4) {
                        videoManagerHolder.tagView.setText("下架");
                    } else {
                        videoManagerHolder.tagView.setVisibility(View.GONE);
                    }
                }
            }
        }

        // Both flags come from MvUploadStatusUtil for the whole set. isTerminal picks the more
        // icon, and isAuditReady picks the edit and share icons and text colours, C_5 when ready
        // and C_B0B5B9 otherwise.
        boolean isAuditReady = MvUploadStatusUtil.isAuditReady(videoSetBean);
        boolean isTerminal = MvUploadStatusUtil.isTerminal(videoSetBean);
        videoManagerHolder.moreView.setImageResource(isTerminal ?
                R.drawable.icon_vm_one_more_s : R.drawable.icon_vm_one_more_n);
        videoManagerHolder.editView.setCompoundDrawablesWithIntrinsicBounds(isAuditReady ?
                R.drawable.icon_vm_one_edit_s : R.drawable.icon_vm_one_edit_n, 0, 0, 0);
        videoManagerHolder.shareView.setCompoundDrawablesWithIntrinsicBounds(isAuditReady ?
                R.drawable.icon_vm_one_share_s : R.drawable.icon_vm_one_share_n, 0, 0, 0);
        videoManagerHolder.editView.setTextColor(ContextCompat.getColor(context, isAuditReady ? R.color.C_5 : R.color.C_B0B5B9));
        videoManagerHolder.shareView.setTextColor(ContextCompat.getColor(context, !isAuditReady ? R.color.C_B0B5B9 : R.color.C_5));

        // The actions share one listener and carry the same position tag, so the listener must
        // tell them apart by the view that was clicked.
        videoManagerHolder.slideLayout.setOnClickListener(clickListener);
        videoManagerHolder.moreView.setOnClickListener(clickListener);
        videoManagerHolder.editView.setOnClickListener(clickListener);
        videoManagerHolder.shareView.setOnClickListener(clickListener);

        videoManagerHolder.slideLayout.setTag(position);
        videoManagerHolder.moreView.setTag(position);
        videoManagerHolder.editView.setTag(position);
        videoManagerHolder.shareView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        View videoManagerView = inflator.inflate(R.layout.adapter_video_manager_one_item, parent, false);
        return new VideoManagerViewHolder(videoManagerView);
    }


    /**
     * Holds every view of a set row, looked up once per inflated layout so that rebinding does not
     * search the view tree again.
     */
    class VideoManagerViewHolder extends RecyclerView.ViewHolder {

        private final View slideLayout;
        private final ImageView coverView;
        private final TextView createTimeView;
        private final TextView tagView;
        private final TextView descView;
        private final TextView seeCountView;
        private final TextView likeCountView;
        private final TextView shareCountView;
        private final RecyclerView subsetRecycler;
        private final ImageView moreView;
        private final TextView editView;
        private final TextView shareView;

        public VideoManagerViewHolder(View videoManagerView) {
            super(videoManagerView);
            slideLayout = videoManagerView.findViewById(R.id.sfl_layout);
            coverView = (ImageView) videoManagerView.findViewById(R.id.iv_view);
            createTimeView = (TextView) videoManagerView.findViewById(R.id.tv_create_time);
            tagView = (TextView) videoManagerView.findViewById(R.id.tv_parent_tag);
            descView = (TextView) videoManagerView.findViewById(R.id.tv_desc);
            seeCountView = (TextView) videoManagerView.findViewById(R.id.tv_see_count);
            likeCountView = (TextView) videoManagerView.findViewById(R.id.tv_like_count);
            shareCountView = (TextView) videoManagerView.findViewById(R.id.tv_share_count);
            subsetRecycler = (RecyclerView) videoManagerView.findViewById(R.id.rv_view);
            moreView = (ImageView) videoManagerView.findViewById(R.id.iv_more);
            editView = (TextView) videoManagerView.findViewById(R.id.tv_edit);
            shareView = (TextView) videoManagerView.findViewById(R.id.tv_share);
        }
    }
}
