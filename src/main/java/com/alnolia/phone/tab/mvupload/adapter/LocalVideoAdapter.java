/*
 * Lists local videos as thumbnails with a duration label and at most one selected position. One
 * SimpleDateFormat built in the constructor turns each duration into minutes and seconds. The
 * selection is an index stored by setSelectedPosition, which rebinds every row to move the
 * selected icon and background. Thumbnails load through Glide from a file Uri of each video's
 * path, and each tile carries its position as a tag for the listener passed in.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.LocalVideoInfo;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.ScaleFrameLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LocalVideoAdapter extends RecyclerView.Adapter {


    private final SimpleDateFormat dateFormat;
    private List<LocalVideoInfo> videos;
    /**
     * -1 means no video is selected.
     */
    private int selectedPosition = -1;
    private View.OnClickListener clickListener;

    public LocalVideoAdapter(View.OnClickListener listener, List<LocalVideoInfo> videos) {
        this.clickListener = listener;
        this.videos = videos;
        // The pattern "mm:ss" turns milliseconds into minutes and seconds, so 83000 gives "01:23".
        // It has no hour field, so 3723000 ms (1:02:03) shows "02:03".
        dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // UTC keeps the device's time-zone offset out of the result; in a zone like UTC+5:30 the
        // minutes would otherwise shift by 30.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Rebinds every row so the old and the new selection both update.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.videos == null ? 0 : this.videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalVideoViewHolder viewHolder = (LocalVideoViewHolder) holder;
        LocalVideoInfo videoInfo = videos.get(position);
        // format(Object) treats a Number as milliseconds since the epoch, which the UTC setting
        // turns into a plain duration.
        String timeStr = dateFormat.format(videoInfo.getDuration());
        XLLog.d("wff","时长:"+videoInfo.getDuration());
        viewHolder.durationView.setText(timeStr);
        viewHolder.statusIcon.setImageResource(position == selectedPosition ? R.drawable.icon_works_select_s : R.drawable.icon_works_select_n);
        // The selection background is visible only on the selected row and is set to GONE
        // elsewhere, which clears it from recycled rows.
        viewHolder.selectBgView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The thumbnail loads from a file Uri built from the video path, using the image view's
        // context.
        Glide.with(viewHolder.thumbnailView.getContext()).load(Uri.fromFile(new File(videoInfo.getPath())))
                .into(viewHolder.thumbnailView);
        viewHolder.frameLayout.setOnClickListener(clickListener);
        // The position tag tells the shared listener which video was tapped.
        viewHolder.frameLayout.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_local_video_layout, parent, false);
        return new LocalVideoViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    class LocalVideoViewHolder extends RecyclerView.ViewHolder {

        private final ImageView statusIcon;
        private final ImageView thumbnailView;
        private final TextView durationView;
        private final ScaleFrameLayout frameLayout;
        private final View selectBgView;

        public LocalVideoViewHolder(View itemView) {
            super(itemView);
            statusIcon = itemView.findViewById(R.id.iv_status);
            thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            durationView = itemView.findViewById(R.id.tv_time);
            frameLayout = itemView.findViewById(R.id.sfl_layout);
            selectBgView = itemView.findViewById(R.id.v_select_bg);
        }
    }
}
