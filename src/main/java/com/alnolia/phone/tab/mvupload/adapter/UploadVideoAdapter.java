/*
 * Shows videos picked for upload as image tiles, each with an operation icon on top. The
 * constructor keeps the caller's listener and list. Binding sets the tile image from the item's
 * image path and gives both the tile and the icon the same listener and the same position tag, so
 * a click on either can be traced back to one entry in the list.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.ArrayList;

public class UploadVideoAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private final ArrayList<UploadVideoInfo> videos;

    public UploadVideoAdapter(View.OnClickListener listener, ArrayList<UploadVideoInfo> videos) {
        this.clickListener = listener;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can exist before any video is chosen.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UploadVideoViewHolder videoHolder = (UploadVideoViewHolder) holder;
        UploadVideoInfo video = videos.get(position);
        String imgPath = video.getImage();
        // The image path is turned into a Uri and loaded directly by the view. It must be
        // non-null, because Uri.parse throws on null.
        videoHolder.imageView.setImageURI(Uri.parse(imgPath));

        videoHolder.container.setOnClickListener(clickListener);
        // One listener serves both the tile and the operation icon. Because both carry the same
        // position tag, the listener must tell them apart by the clicked view itself, such as its
        // id.
        videoHolder.operationView.setOnClickListener(clickListener);

        videoHolder.container.setTag(position);
        videoHolder.operationView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        View videoView = inflator.inflate(R.layout.adapter_video_manager_three_item, parent, false);
        return new UploadVideoViewHolder(videoView);
    }


    class UploadVideoViewHolder extends RecyclerView.ViewHolder {

        private final View container;
        private final ScaleImageView imageView;
        private final ImageView operationView;

        public UploadVideoViewHolder(View videoView) {
            super(videoView);
            container = videoView.findViewById(R.id.fl_vm_three);
            imageView = (ScaleImageView) videoView.findViewById(R.id.siv_view);
            operationView = (ImageView) videoView.findViewById(R.id.iv_operation);
        }
    }
}
