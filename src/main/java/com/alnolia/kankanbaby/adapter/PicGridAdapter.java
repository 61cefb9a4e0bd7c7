/*
 * Backs a grid of picture and video entities plus one trailing cell for adding more. getCount and
 * getItem together define that trailing cell: its position returns null, and bindEntity draws the
 * add icon whenever it gets null. Views are reused through convertView with a holder kept in the
 * view's tag.
 */
package com.alnolia.kankanbaby.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

public class PicGridAdapter extends BaseAdapter {

    private ArrayList<PicAndVideoEntity> entities;

    public PicGridAdapter(ArrayList<PicAndVideoEntity> entities) {this.entities = entities;}

    public void setEntities(ArrayList<PicAndVideoEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    // One extra cell at the end for the "add" button
    @Override
    public int getCount() {
        // Three entities give a count of 4, with position 3 as the add cell; a null list still
        // gives the single add cell.
        return entities == null ? 1 : entities.size() + 1;
    }

    @Override
    public PicAndVideoEntity getItem(int i) {

        // Returning null here is what marks the add cell for bindEntity and for callers.
        if (i == getCount() - 1) return null;

        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not follow an entity when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View       itemView   = convertView;
        PicViewHolder holder = null;
        if (itemView == null) {
            holder = new PicViewHolder();
            itemView = View.inflate(viewGroup.getContext(), R.layout.adapter_ai_distinguish_check_pic_item, null);
            holder.imageView = itemView.findViewById(R.id.iv_one);

            holder.selectMark = itemView.findViewById(R.id.tv_s_one);
            holder.videoTimeView = itemView.findViewById(R.id.tv_video_time_one);
            itemView.setTag(holder);
        } else {
            // A recycled view carries its holder in its tag, so the child views are not looked up
            // again.
            holder = (PicViewHolder) itemView.getTag();
        }

        bindEntity(getItem(i), holder.imageView, holder.videoTimeView, holder.selectMark);

        return itemView;
    }

    private void bindEntity(PicAndVideoEntity entity, ImageView imageView, TextView videoTimeView, TextView selectMark) {
        if (entity != null) {
            Glide.with(imageView.getContext())
                    .load(entity.getPath())
                    .thumbnail(0.2f)
                    .into(imageView);

            videoTimeView.setVisibility(entity.isVideo() ? View.VISIBLE : View.GONE);
            // The duration text is set even for pictures, where the view is hidden.
            videoTimeView.setText(DateUtil.getMsDataTime(entity.getDuration()));

            selectMark.setVisibility(View.VISIBLE);
            // The selection mark shows a ticked or unticked background from the entity's select
            // flag.
            if (entity.isSelect()) {
                selectMark.setBackgroundResource(R.drawable.icon_pe_select_pic_and_video_dui);
            } else {
                selectMark.setText("");
                selectMark.setBackgroundResource(R.drawable.icon_pe_select_pic_and_video_n);

            }
        } else {
            // Hiding both overlays matters because a recycled cell may have shown an entity
            // before.
            selectMark.setVisibility(View.GONE);
            videoTimeView.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.child_icon_add_pic);
        }
    }

    class PicViewHolder {
        private ImageView imageView;

        private TextView selectMark;
        private TextView videoTimeView;
    }

}
