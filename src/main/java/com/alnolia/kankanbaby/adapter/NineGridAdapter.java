/*
 * Feeds a RecyclerView a grid of up to nine pictures or videos, with an add cell after them while
 * fewer than nine are present. getItemCount and getItemViewType together place the add cell at
 * index items.size() and drop it once nine entries exist. onBindViewHolder loads each image with
 * Glide and shows a duration only for videos with a positive duration. The add cell, each card and
 * each delete icon share the listener given to the constructor, and cards and delete icons are
 * tagged with their position.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.widget.ScaleImageView;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

/**
 * 九格图片、视频选择器
 */
public class NineGridAdapter extends RecyclerView.Adapter {

    /** item 为图片类型 */
    private static final int TYPE_ITEM = 0;
    /** add 为添加图片的图标 */
    private static final int TYPE_ADD = 1;

    private ArrayList<PicAndVideoEntity> items;
    private View.OnClickListener clickListener;

    public NineGridAdapter(ArrayList<PicAndVideoEntity> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * 这里少于等于8的情况才加1，否则会出现9+1=10的情况
     */
    @Override
    public int getItemCount() {
        // Traced: null gives 1 (the add cell alone), 3 entries give 4, 8 give 9, and 9 or more
        // give exactly the list size with no add cell.
        return items!=null ? items.size()<9? 1+items.size() : items.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A position is the add cell only when the list is null, or when it has fewer than nine
        // entries and the position equals its size, e.g. position 3 of a 3-entry list; with 9
        // entries every position is an entry.
        return items != null && (items.size() >= 9||items.size()!=position) ? TYPE_ITEM : TYPE_ADD;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int  type=getItemViewType(position);
        if (type == TYPE_ADD) {
            ((AddViewHolder)holder).addView.setOnClickListener(clickListener);
        } else if (type == TYPE_ITEM) {
            PicViewHolder picViewHolder=(PicViewHolder)holder;
            PicAndVideoEntity itemEntity=items.get(position);
            Glide.with(picViewHolder.picView.getContext()).load(itemEntity.getPath()).into(picViewHolder.picView);
            // A zero or negative duration hides the label even for a video, and a picture never
            // shows it.
            if (itemEntity.isVideo() && itemEntity.getDuration() > 0) {
                picViewHolder.durationText.setVisibility(View.VISIBLE);
                picViewHolder.durationText.setText(DateUtil.getMsDataTime(itemEntity.getDuration()));
            } else {
                picViewHolder.durationText.setVisibility(View.GONE);
            }
            picViewHolder.cardView.setOnClickListener(clickListener);
            // The shared listener tells a card tap from a delete tap by the view and reads the
            // entry index from this tag.
            picViewHolder.cardView.setTag(position);
            picViewHolder.deleteIcon.setOnClickListener(clickListener);
            picViewHolder.deleteIcon.setTag(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nine_picor_video_add,parent, false));
        } else {
            return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nine_pic_or_video_layout,parent, false));
        }
    }


    /**
     * 添加按钮holder
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout addView;

        AddViewHolder(@NonNull View view) {
            super(view);
            addView = view.findViewById(R.id.siv_add);
        }
    }


    /**
     * 图片、视频holder
     */
    class PicViewHolder extends RecyclerView.ViewHolder {

        private final ScaleImageView picView;
        private final ImageView deleteIcon;
        private final TextView durationText;
        private final CardView cardView;

        PicViewHolder(@NonNull View view) {
            super(view);
            deleteIcon = view.findViewById(R.id.iv_delete);
            picView = view.findViewById(R.id.siv_view);
            cardView = view.findViewById(R.id.cv_view);
            durationText = view.findViewById(R.id.tv_video_time);
        }
    }
}
