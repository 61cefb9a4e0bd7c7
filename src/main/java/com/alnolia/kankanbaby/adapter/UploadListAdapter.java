/*
 * Shows queued cloud album uploads as rows with a local thumbnail and a status label. The label is
 * driven by each UploadItem's upload type and progress. The adapter only renders: the caller
 * updates items in the list returned by getItems and notifies changes. Taps reach one shared
 * listener, which reads the row position from the tag.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.event.upload.UploadItem;

import java.text.MessageFormat;
import java.util.ArrayList;

public class UploadListAdapter extends RecyclerView.Adapter {

    private ArrayList<UploadItem> items;

    private View.OnClickListener clickListener;

    public UploadListAdapter(View.OnClickListener clickListener, ArrayList<UploadItem> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    public ArrayList<UploadItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        UploadViewHolder holder = (UploadViewHolder) viewHolder;

        UploadItem item = items.get(i);

        // Loads from the device path and requests a half-size thumbnail first, which shows while
        // the full image loads.
        Glide.with(holder.cover.getContext()).load(item.getLocalPath()).thumbnail(0.5f).into(holder.cover);

        // 0 waiting, 1 finished, 2 uploading, 3 failed
        int uploadType = item.getUploadType();
        // Resets to the default grey before branching, so a row recycled from a failed item does
        // not keep the red retry colour.
        holder.stateText.setTextColor(0xFF525A67);
        // Type values outside 0 to 3 match no branch, leaving the previous text in place with the
        // grey colour.
        if (uploadType == 0) {
            holder.stateText.setText("等待上传");
        } else if (uploadType == 1) {
            holder.stateText.setText("已完成");
        } else if (uploadType == 2) {
            // Reads the progress field directly and places it before the percent sign, so a
            // progress of 42 shows as 42%.
            holder.stateText.setText(MessageFormat.format("上传中  {0}%", item.progress));
        } else if (uploadType == 3) {
            holder.stateText.setTextColor(0xFFFF222D);
            holder.stateText.setText("点击重试");
        }
        holder.itemLayout.setOnClickListener(clickListener);
        // The tag is the bind-time position, which the shared listener uses to find the tapped
        // item in getItems.
        holder.itemLayout.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new UploadViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_cloud_album_upload_layout, viewGroup, false));
    }

    class UploadViewHolder extends RecyclerView.ViewHolder{

        private final ImageView cover;
        private final TextView stateText;
        private final View itemLayout;

        public UploadViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            stateText = itemView.findViewById(R.id.tv_upload_state);
            itemLayout = itemView.findViewById(R.id.cl_ca_upload_item);
        }
    }
}
