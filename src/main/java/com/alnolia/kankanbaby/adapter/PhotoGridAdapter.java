/*
 * Feeds photo and video content items into an AdapterView grid, showing a cover image for each
 * item and a play icon on videos. getView reuses convertView and keeps the looked-up views in a
 * holder stored as the view's tag. Image taps go to an optional PhotoClickListener with the item
 * and its position. addContents appends to the same list the adapter reads.
 */
package com.alnolia.kankanbaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.ScreenUtil;

import java.util.List;

public class PhotoGridAdapter<T extends PhotoDynamicContent> extends BaseAdapter {
    private PhotoClickListener listener;
    private List<T> contents;

    public PhotoGridAdapter(List<T> contents) {
        this.contents = contents;
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The list given at construction must not be null.
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItemHolder holder;
        // A new row inflates the layout and caches its two image views in the tag; a recycled row
        // reads them back instead of looking them up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notice_details_layout, parent, false);
            holder = new PhotoItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_pic_item);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play);
            convertView.setTag(holder);
        } else {
            holder = (PhotoItemHolder) convertView.getTag();
        }
        T content = contents.get(position);
        // The listener is read when the tap happens, so one set later still receives taps on views
        // already shown.
        holder.image.setOnClickListener((v) -> {
            if (listener != null) {
                listener.onContentClick(content, position);
            }
        });
        int resourceType = content.getResourceType();
        // Resource type 1 loads the item's url and type 2 its video cover; any other type loads no
        // image.
        if (resourceType == 1) {
            GlideUtils.loadImage_16_9(parent.getContext(), content.getUrl(), holder.image);
        } else if (resourceType == 2) {
            GlideUtils.loadImage_16_9(parent.getContext(),content.getVideoCover(),holder.image);
        }
        // The play icon shows only for resource type 2.
        holder.playIcon.setVisibility(resourceType == 2 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public void addContents(List<T> list) {
        // Appends to the list the adapter holds, without notifying; the grid shows the new items
        // once the adapter is told its data changed.
        this.contents.addAll(list);
    }

    private class PhotoItemHolder {
        private ImageView image;
        private ImageView playIcon;
    }

    private void setFullWidthLayout(ImageView imageView, int spanCount, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth();
        params.height = height;
        imageView.setLayoutParams(params);
    }

    /**
     * Receives the tapped item and its position in the grid.
     */
    public interface PhotoClickListener<T> {
        void onContentClick(T content, int position);
    }
}
