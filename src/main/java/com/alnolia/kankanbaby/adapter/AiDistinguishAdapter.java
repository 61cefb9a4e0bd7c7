/*
 * Lists AIDistinguishItem entries as cards with an avatar, a name, counts of new photos and
 * videos, a check button and up to two preview thumbnails. Rows read the SparseArray by index
 * through valueAt, so their order follows its keys. One shared click listener serves every card,
 * and each card container is tagged with its index so the listener can tell which row was tapped.
 * enterCheckMode flips a single adapter-wide flag and rebinds every row to restyle the check
 * button.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AIDistinguishItem;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.text.MessageFormat;
import java.util.ArrayList;

public class AiDistinguishAdapter extends RecyclerView.Adapter {

    private View.OnClickListener    clickListener;
    private SparseArray<AIDistinguishItem> items;
    /**
     * False until enterCheckMode; nothing shown here sets it back.
     */
    private boolean                 checked;

    public AiDistinguishAdapter(View.OnClickListener clickListener, SparseArray<AIDistinguishItem> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    public void enterCheckMode() {
        checked = true;
        // Rebinding all rows is needed because the flag only takes effect inside onBindViewHolder.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        AiDistinguishHolder holder = (AiDistinguishHolder) viewHolder;
        AIDistinguishItem   item   = items.valueAt(i);

        Glide.with(holder.headView.getContext())
                .load(item.getHeadUrl())
                .into(holder.headView);
        holder.nameView.setText(item.getName());
        holder.picCountView.setText(MessageFormat.format("{0}张新照片", item.imageCount));
        holder.videoCountView.setText(MessageFormat.format("{0}段新视频", item.videoCount));

        // Both the text colour and the background are set on every bind, for either state, so a
        // recycled holder never keeps the other mode's look.
        holder.checkView.setTextColor(ContextCompat.getColor(holder.checkView.getContext(), checked ? R.color.C_00B7FF : R.color.white));
        holder.checkView.setBackgroundResource(checked ? R.drawable.shape_00b7ff_storke_5dp : R.drawable.shape_6605e1ef_solid_5dp);

        ArrayList<PicAndVideoEntity> paveList = item.getPaveList();
        int                          size     = paveList.size();

        // Preview the two most recent entries
        if (size > 0) {
            // The previews take the list's last two entries, last first: with five entries the
            // first view shows index 4 and the second index 3; with one entry only the first view
            // is shown.
            PicAndVideoEntity entity = paveList.get(size - 1);
            // thumbnail(0.1f) makes Glide show a tenth-size copy while the full image loads.
            Glide.with(holder.firstImageView.getContext())
                    .load(entity.getPath())
                    .thumbnail(0.1f)
                    .into(holder.firstImageView);
            holder.onePicView.setVisibility(View.VISIBLE);

            if (size > 1) {
                PicAndVideoEntity entity1 = paveList.get(size - 2);
                Glide.with(holder.secondImageView.getContext())
                        .load(entity1.getPath())
                        .thumbnail(0.1f)
                        .into(holder.secondImageView);
                holder.twoPicView.setVisibility(View.VISIBLE);
            } else {
                holder.twoPicView.setVisibility(View.GONE);
            }

        } else {
            // Visibility is reset in every branch because holders are recycled and may still show
            // a previous row's previews.
            holder.onePicView.setVisibility(View.GONE);
            holder.twoPicView.setVisibility(View.GONE);
        }

        holder.itemContainer.setOnClickListener(clickListener);
        // The tag is the adapter position at bind time; the shared listener reads it back from the
        // clicked view.
        holder.itemContainer.setTag(i);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new AiDistinguishHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ai_distingui_layout, viewGroup, false));
    }

    class AiDistinguishHolder extends RecyclerView.ViewHolder {

        private final CircleImageView  headView;
        private final TextView                     nameView;
        private final TextView                     picCountView;
        private final TextView                     videoCountView;
        private final View                         onePicView;
        private final View                         twoPicView;
        private final ImageView                    firstImageView;
        private final ImageView                    secondImageView;
        private final TextView                     checkView;
        private final ConstraintLayout itemContainer;

        public AiDistinguishHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.civ_head);
            nameView = itemView.findViewById(R.id.tv_name);
            picCountView = itemView.findViewById(R.id.tv_pic_count);
            videoCountView = itemView.findViewById(R.id.tv_video_count);
            onePicView = itemView.findViewById(R.id.cv_pic_one);
            twoPicView = itemView.findViewById(R.id.cv_pic_two);
            firstImageView = itemView.findViewById(R.id.iv_one);
            secondImageView = itemView.findViewById(R.id.iv_two);
            checkView = itemView.findViewById(R.id.tv_check);
            itemContainer = itemView.findViewById(R.id.cl_adi_item);
        }
    }
}
