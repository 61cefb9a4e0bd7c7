/*
 * Renders a cloud album timeline in which year header rows and month rows share one list of
 * SeeCloudAlbumMonth records. Each record's current type decides the row kind. getItemViewType
 * returns that type, onCreateViewHolder inflates the year layout for 1 and the month layout for
 * any other value, and onBindViewHolder casts to the matching holder. Month rows show a cover, a
 * video badge, the month part of the time string, media counts and an age derived from that time.
 * They also carry their position as a tag for the shared click listener.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.SeeCloudAlbumMonth;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;

import java.util.ArrayList;
import java.util.Locale;

public class MonthAlbumAdapter extends RecyclerView.Adapter {

    private ArrayList<SeeCloudAlbumMonth> months;

    private View.OnClickListener clickListener;

    public MonthAlbumAdapter(ArrayList<SeeCloudAlbumMonth> months, View.OnClickListener clickListener) {
        this.months = months;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return months == null ? 0 : months.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The record's own type is used directly as the RecyclerView view type, so it must agree
        // with the type-1 checks in onCreateViewHolder and onBindViewHolder.
        int currentType = months.get(position).getCurrentType();
        return currentType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        SeeCloudAlbumMonth month = months.get(i);
        // View type 1 is a year header, everything else is a month entry
        if (itemViewType == 1) {
            YearViewHolder holder = (YearViewHolder) viewHolder;
            holder.yearText.setText(month.getYear());
        } else {
            MonthViewHolder holder = (MonthViewHolder) viewHolder;
            GlideUtils.loadImage_1_1(holder.cover.getContext(), month.getCover(), holder.cover);

            // Only a cover type of 2 shows the video badge. GONE rather than INVISIBLE lets the
            // layout reclaim the badge's space.
            holder.videoTag.setVisibility(month.getCoverType() == 2 ? View.VISIBLE:View.GONE);

            String timeStr = month.getTime();
            // The time is read as dash-separated parts, and the second part (index 1) is shown as
            // the month. An empty string, or one without a dash, leaves the month text unchanged.
            if (!TextUtils.isEmpty(timeStr) && timeStr.contains("-")) {
                String[] time = timeStr.split("-");
                holder.monthText.setText(time[1]);
            }
            int imgCount = month.getImgCount();
            int videoCount = month.getVideoCount();
            // Picks the wording by which counts are positive: both, photos only, or videos only.
            // When both are zero, no branch runs and the count text is not set.
            if (imgCount > 0 && videoCount > 0) {
                holder.countText.setText(String.format(Locale.CHINA,"共%d张照片,%d个视频",imgCount,videoCount));
            } else if (imgCount > 0 && videoCount == 0) {
                holder.countText.setText(String.format(Locale.CHINA,"共%d照片",imgCount));
            } else if (imgCount == 0 && videoCount > 0) {
                holder.countText.setText(String.format(Locale.CHINA,"共%d视频",videoCount));
            }

            // Appends a "-00" day part to the time string before handing it to DateUtil.getAge,
            // and shows the result as returned.
            String age = DateUtil.getAge(month.getTime() + "-00");
            holder.ageText.setText(age);

            holder.container.setOnClickListener(clickListener);
            // The shared listener reads this position tag to find the tapped month.
            holder.container.setTag(i);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new YearViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_see_cloud_album_month_layout_year, viewGroup, false));
        } else {
            return new MonthViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_see_cloud_album_month_layout, viewGroup, false));
        }
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final ImageView cover;
        private final View videoTag;
        private final TextView monthText;
        private final TextView countText;
        private final TextView ageText;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cl_see_ca_month);
            cover = itemView.findViewById(R.id.iv_cover);
            videoTag = itemView.findViewById(R.id.fl_video_tag);

            monthText = itemView.findViewById(R.id.tv_month);
            countText = itemView.findViewById(R.id.tv_res_count);
            ageText = itemView.findViewById(R.id.tv_age);
        }
    }

    class YearViewHolder extends RecyclerView.ViewHolder {

        private final TextView yearText;

        public YearViewHolder(@NonNull View itemView) {
            super(itemView);
            // Year rows look up the year text under the tv_month id in their own layout.
            yearText = itemView.findViewById(R.id.tv_month);
        }
    }
}
