/*
 * Shows the babies of a class as avatar-and-name tiles, where some entries are placeholder tiles
 * marked by their local type. Type 1 and type 2 entries get fixed drawables. Every other entry
 * loads a remote head image through Glide and is highlighted when its patriarch count is zero. The
 * list is the caller's own instance. onViewRecycled cancels pending image loads so a recycled tile
 * does not receive a picture meant for an earlier row.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class ClassManagerBabyAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private final ArrayList<ClassManagerBaby> babies;

    public ClassManagerBabyAdapter(View.OnClickListener clickListener, ArrayList<ClassManagerBaby> babies) {
        this.clickListener = clickListener;
        this.babies = babies;
    }

    @Override
    public int getItemCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ManagerBabyViewHolder viewHolder = (ManagerBabyViewHolder) holder;
        ClassManagerBaby baby = babies.get(position);

        //头像
        int mineType = baby.getLocalType();
        // Each branch sets both the highlight state and the ring, so a holder reused from a
        // different kind of tile never keeps the earlier tile's look.
        if (mineType == 1) {
            viewHolder.avatarView.setHighlightState(false, false);
            viewHolder.avatarView.setRing(0, 1);
            // Placeholder tiles load no network image; setImageResource shows the local drawable
            // directly.
            viewHolder.avatarView.setImageResource(R.drawable.icon_class_manager_search_baby);
        } else if (mineType == 2) {
            viewHolder.avatarView.setHighlightState(false, false);
            viewHolder.avatarView.setRing(0, 1);
            viewHolder.avatarView.setImageResource(R.drawable.icon_class_manager_add_baby);
        } else {
            // Any localType other than 1 or 2, including 0, takes this path.
            viewHolder.avatarView.setRing(-2818817, 1);

            GlideUtils.loadCircle(viewHolder.avatarView.getContext(), baby.getTeacherHeadImg(), viewHolder.avatarView);
            // Example: a baby with getPatriarchCount() of 0 gets isPink true, and one with 2 gets
            // false. The first argument is false in every branch.
            boolean isPink = baby.getPatriarchCount() == 0;
            viewHolder.avatarView.setHighlightState(false, isPink);
        }
        //名字
        viewHolder.nameView.setText(baby.getName());

        viewHolder.itemLayout.setOnClickListener(clickListener);
        viewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ManagerBabyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_class_manager_baby_layout, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if(holder instanceof ManagerBabyViewHolder) {
            ManagerBabyViewHolder viewHolder = (ManagerBabyViewHolder) holder;
            if(viewHolder != null) {
                // Clearing the Glide request for this view stops an in-flight load from landing in
                // the avatar after the holder has moved to another row, and releases the loaded
                // image.
                Glide.with(viewHolder.avatarView.getContext()).clear(viewHolder.avatarView);
            }
        }
        super.onViewRecycled(holder);
    }

    class ManagerBabyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final CircleImageView avatarView;
        private final TextView nameView;

        public ManagerBabyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemLayout = itemView.findViewById(R.id.ll_baby_item);
            this.avatarView = itemView.findViewById(R.id.iv_head);
            this.nameView = itemView.findViewById(R.id.tv_baby_name);
        }
    }
}
