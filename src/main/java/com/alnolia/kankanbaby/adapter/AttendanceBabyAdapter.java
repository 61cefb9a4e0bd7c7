/*
 * Shows a list of babies as avatar-and-name rows in a RecyclerView, keeping its own copy of the
 * list. Callers fill it with setBabies and empty it with clearBabies. Each bind sets the avatar,
 * the name and the shared click listener, and tags the row with its position.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.child.vos.AttendanceBabyListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class AttendanceBabyAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and never reassigned; setBabies copies entries into it instead of
     * keeping the caller's list.
     */
    private ArrayList<AttendanceBabyListVo> babies = new ArrayList<>();
    private final View.OnClickListener clickListener;

    /**
     * Clears before adding, so afterwards the list holds only the new entries; a null argument
     * throws from addAll after the old entries are already gone.
     */
    public void setBabies(ArrayList<AttendanceBabyListVo> babies) {
        this.babies.clear();
        this.babies.addAll(babies);
        notifyDataSetChanged();
    }

    public AttendanceBabyAdapter(View.OnClickListener click) {
        this.clickListener = click;
    }

    @Override
    public int getItemCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates BabyViewHolder instances.
        BabyViewHolder viewHolder = (BabyViewHolder) holder;
        AttendanceBabyListVo vo = babies.get(position);

        viewHolder.headView.setRing(-2818817, 1);
        GlideUtils.loadCircle(viewHolder.headView.getContext(), vo.getBabyCover(), viewHolder.headView);
        viewHolder.nameView.setText(vo.getBabyName());

        viewHolder.itemLayout.setOnClickListener(clickListener);
        // The tag is rewritten on each bind, so a reused row carries its current position rather
        // than the one it was first bound to.
        viewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BabyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_class_manager_baby_layout, parent, false));
    }

    class BabyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final CircleImageView headView;
        private final TextView nameView;

        public BabyViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.ll_baby_item);
            headView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_baby_name);

        }
    }

    /**
     * Notifies only when something was removed, so clearing an already empty list triggers no
     * redraw.
     */
    public void clearBabies() {
        if(babies.size() > 0){
            babies.clear();
            notifyDataSetChanged();
        }
    }
}
