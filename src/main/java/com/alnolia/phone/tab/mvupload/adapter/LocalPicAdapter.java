/*
 * Shows local picture paths as thumbnails with at most one selected position. The selection is an
 * index held by the adapter, with -1 meaning none. setSelectedPosition stores the index and
 * rebinds every row, so only the matching row shows the selected icon. Images load through Glide
 * bound to the fragment's activity, and each tile carries its position as a tag for the listener
 * passed in.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleFrameLayout;

import java.io.File;
import java.util.List;

public class LocalPicAdapter extends RecyclerView.Adapter {


    /**
     * Set from 90dp through UIUtil.dp2px in the constructor.
     */
    private final int thumbSize;
    private Fragment fragment;
    private List<String> paths;
    private View.OnClickListener clickListener;
    /**
     * -1 means nothing is selected, since no row position can equal it.
     */
    private int selectedPosition = -1;

    public LocalPicAdapter(Fragment fragment, View.OnClickListener listener, List<String> pictures) {
        this.fragment = fragment;
        this.clickListener = listener;
        this.paths = pictures;
        this.thumbSize = UIUtil.dp2px(90);
    }

    /**
     * The full rebind refreshes both the old and the new selected icon, so the caller does not
     * need to notify separately.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.paths == null ? 0 : this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LocalPicViewHolder viewHolder = (LocalPicViewHolder) holder;
        String path = paths.get(position);
        // Selection is compared by position only, so if the list changes the stored index still
        // points at whatever row now has that position.
        viewHolder.statusIcon.setImageResource(position == selectedPosition ? R.drawable.icon_works_select_s : R.drawable.icon_works_select_n);
        // Uses fragment.getActivity(), so binding needs the fragment to be attached.
        Glide.with(fragment.getActivity()).load(path).into(viewHolder.thumbnailView);
        // Loads the path as a File, shows a thumbnail at 0.2 of full size while the full image
        // loads, and center-crops the image into the tile.
        Glide.with(fragment.getActivity()).load(new File(path)).thumbnail(0.2f).centerCrop().into(viewHolder.thumbnailView);
        viewHolder.frameLayout.setOnClickListener(clickListener);
        // The position tag tells the shared listener which picture was tapped.
        viewHolder.frameLayout.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_local_pic_layout, parent, false);
        return new LocalPicViewHolder(view);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    class LocalPicViewHolder extends RecyclerView.ViewHolder {

        private final ImageView statusIcon;
        private final ImageView thumbnailView;
        private final ScaleFrameLayout frameLayout;

        public LocalPicViewHolder(View itemView) {
            super(itemView);
            statusIcon =  itemView.findViewById(R.id.iv_status);
            thumbnailView = itemView.findViewById(R.id.iv_thumbnail);
            frameLayout =  itemView.findViewById(R.id.sfl_layout);
        }
    }
}
