/*
 * Shows a list of ClassManagerBaby rows, each with an avatar, a name and a check mark, where
 * exactly one index counts as selected. The selection is a single int starting at 0, so the first
 * row is checked until setSelected changes it. Each row's layout is tagged with its index for the
 * shared click listener.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.GlideUtils;

import java.util.ArrayList;

public class BabySelectAdapter2 extends RecyclerView.Adapter {

    private ArrayList<ClassManagerBaby> babies;
    /**
     * Holds a position, not a baby, so it must be kept in step with the list if the list changes.
     */
    private int                         selected      = 0;
    private View.OnClickListener        clickListener;

    public BabySelectAdapter2(ArrayList<ClassManagerBaby> babies, View.OnClickListener clickListener) {
        this.babies = babies;
        this.clickListener = clickListener;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Redraws every row because both the old and the new checked row need rebinding.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        BabyHolder       holder = (BabyHolder) viewHolder;
        ClassManagerBaby baby   = babies.get(i);

        // With selected = 2, only the third row shows the checked icon; every other row gets the
        // unchecked one.
        holder.checkView.setImageResource(selected == i ? R.drawable.icon_add_student_check : R.drawable.icon_add_student_not_check);
        holder.nameView.setText(baby.getName());
        GlideUtils.loadCircle(holder.headView.getContext(), baby.getTeacherHeadImg(), holder.headView);
        holder.itemLayout.setOnClickListener(clickListener);
        // The tag is the row's position at bind time, read back by the shared click listener.
        holder.itemLayout.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BabyHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_add_have_baby_layout, viewGroup, false));
    }

    class BabyHolder extends RecyclerView.ViewHolder {

        private final View     itemLayout;
        private final ImageView headView;
        private final TextView  nameView;
        private final ImageView checkView;

        public BabyHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.cl_add_have_baby_item);
            headView = itemView.findViewById(R.id.iv_head);
            nameView = itemView.findViewById(R.id.tv_name);
            checkView = itemView.findViewById(R.id.iv_select);
        }
    }

    /**
     * Returns the index last set, or 0 if setSelected was never called.
     */
    public int getSelected() {
        return selected;
    }
}
