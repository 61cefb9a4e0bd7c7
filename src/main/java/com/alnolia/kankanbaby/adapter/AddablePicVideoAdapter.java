/*
 * Feeds a RecyclerView a list of picture and video entries, optionally followed by one extra add
 * cell at the end. getItemCount and getItemViewType use showAddButton to decide whether the
 * trailing position is the add cell. onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder loads each image with Glide and shows a duration label only for videos. The add
 * cell, each card and each delete icon all get the one listener passed in. Cards and delete icons
 * also carry their position as a tag, so that listener can tell which entry was touched.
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
 * 图片、视频Adapter，可选择是否在末尾显示添加按钮
 */
public class AddablePicVideoAdapter extends RecyclerView.Adapter {

    /** item 为图片类型 */
    private static final int TYPE_ITEM = 0;
    /** add 为添加图片的图标 */
    private static final int TYPE_ADD = 1;

    private final ArrayList<PicAndVideoEntity> items;
    private final View.OnClickListener clickListener;
    /**
     * Set only by the three-argument constructor; the two-argument constructor leaves it false, so
     * no add cell appears.
     */
    private boolean showAddButton;//是否显示添加图标 ,调用者要明确此值

    public AddablePicVideoAdapter(ArrayList<PicAndVideoEntity> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // With the add cell the count is one more than the list, e.g. 4 entries give 5 cells; a
        // null list still gives 1 cell, the add cell alone.
        if(showAddButton){
            return items!=null ? 1+items.size() : 1 ;
        }
            return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(showAddButton){
            // The add cell sits at index items.size(), one past the last entry, e.g. position 4 of
            // a 4-entry list; when the list is null every position is the add cell.
            return items == null || ( items.size()==position) ? TYPE_ADD : TYPE_ITEM;
        }
        return  TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int  type=getItemViewType(position);
        if (type == TYPE_ADD) {//添加图标和点击事件
            ((AddViewHolder)holder).addView.setOnClickListener(clickListener);
        } else if (type == TYPE_ITEM) {//加载图片、视频
            PicViewHolder picViewHolder=(PicViewHolder)holder;
            // Only reached for positions below items.size(), because the add position is routed to
            // the other branch, so the get stays in range.
            PicAndVideoEntity itemEntity=items.get(position);
            Glide.with(picViewHolder.picView.getContext()).load(itemEntity.getPath()).into(picViewHolder.picView);
            //不是视频时隐藏时长
            picViewHolder.durationText.setVisibility(itemEntity.isVideo()? View.VISIBLE : View.GONE);
            // The text is set even when the label is hidden, so getDuration is read for pictures
            // too.
            picViewHolder.durationText.setText(DateUtil.getMsDataTime(itemEntity.getDuration()));

            picViewHolder.cardView.setOnClickListener(clickListener);
            // Card and delete icon share one listener, so it tells a card tap from a delete tap by
            // the view and reads the entry index from this tag.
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

        private final ImageView deleteIcon;//删除按钮图片
        private final  ScaleImageView picView;//图片
        private final  CardView cardView;//图片卡片
        private final  TextView durationText;//时长

        PicViewHolder(@NonNull View view) {
            super(view);
            deleteIcon = view.findViewById(R.id.iv_delete);
            picView = view.findViewById(R.id.siv_view);
            cardView = view.findViewById(R.id.cv_view);
            durationText = view.findViewById(R.id.tv_video_time);
        }
    }

    /**
     * @param items 图片、视频列表
     * @param clickListener 点击事件
     * @param showAddButton 是否显示添加按钮
     */
    public AddablePicVideoAdapter(ArrayList<PicAndVideoEntity> items, View.OnClickListener clickListener, boolean showAddButton) {
        this.items = items;
        this.clickListener = clickListener;
        this.showAddButton = showAddButton;
    }
}
