/*
 * Shows a list of classes as rows, and each row's name text carries an end-side check drawable
 * when that class is marked selected. Every row sends clicks to one listener passed in by the
 * caller. The row's tag holds its adapter position, so that listener can look up which entry in
 * the list was tapped. The adapter keeps the caller's list reference as it is, so changes to that
 * list appear only after the caller notifies the adapter.
 */
package com.alnolia.preeducation.pepersoninfo.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class ClassListAdapter extends RecyclerView.Adapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<ManagerClassInfo> classes;

    public ClassListAdapter(View.OnClickListener onClickListener, ArrayList<ManagerClassInfo> classList) {
        clickListener = onClickListener;
        classes = classList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ClassItemHolder holder = (ClassItemHolder) viewHolder;
        ManagerClassInfo info = classes.get(position);
        holder.nameView.setText(info.getName());

        //根据选中标签设置状态
        holder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, info.isSelect() ? R.drawable.icon_pe_change_class_select : 0, 0);

        holder.itemLayout.setOnClickListener(clickListener);

        // The tag is the boxed position that the shared click listener reads back. It is rewritten
        // on each bind because holders are reused for other positions.
        holder.itemLayout.setTag(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_change_class_layout, parent, false));
    }


    class ClassItemHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final ConstraintLayout itemLayout;

        public ClassItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_class_name);
            itemLayout = itemView.findViewById(R.id.cl_class_item);
        }
    }
}
