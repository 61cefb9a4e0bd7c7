/*
 * Lists kinship relations to pick from, followed by one extra row for entering a custom relation.
 * The selected relation is held as a string and compared with each entry at bind time, so setting
 * it refreshes the whole list to move the check mark. Every row, the custom one included, sends
 * clicks to the caller's listener with its position as the tag. A tag equal to the list size means
 * the custom row.
 */
package com.alnolia.preeducation.pepersoninfo.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class RelationAdapter extends RecyclerView.Adapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<String> relations;
    private String selectedRelation; //选中的关系

    public RelationAdapter(View.OnClickListener onClickListener, ArrayList<String> classList) {
        clickListener = onClickListener;
        relations = classList;
    }

    public void setSelectedRelation(String selectedRelation) {
        this.selectedRelation = selectedRelation;
        // A full refresh is used because the old and new selected rows are not tracked by
        // position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //加上最后一项自定义关系
        return relations == null ? 1 : relations.size() + 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        RelationHolder holder = (RelationHolder) viewHolder;
        // Positions below the list size are ordinary entries. The remaining position, or every
        // position when the list is null, is the custom row.
        if (null != relations && position != relations.size()) {
            String relation = relations.get(position);
            holder.relationView.setText(relation);
            holder.relationView.setTextColor(ContextCompat.getColor(holder.relationView.getContext(), R.color.C_12));

            //根据选中标签设置状态
            holder.relationView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, TextUtils.equals(relation, selectedRelation) ? R.drawable.icon_pe_change_class_select : 0, 0);

            holder.itemLayout.setOnClickListener(clickListener);

            holder.itemLayout.setTag(position);
        } else {
            holder.relationView.setText("自定义亲人关系");
            holder.relationView.setTextColor(ContextCompat.getColor(holder.relationView.getContext(), R.color.C_797F94));
            // In this row the edit icon sits in the start slot and the end slot is cleared.
            holder.relationView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_pe_edit_parent_relation, 0, 0, 0);
            holder.itemLayout.setOnClickListener(clickListener);
            holder.itemLayout.setTag(position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RelationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_select_relation_layout, parent, false));
    }

    public String getSelectedRelation() {
        return selectedRelation;
    }

    class RelationHolder extends RecyclerView.ViewHolder {

        private final TextView relationView;
        private final ConstraintLayout itemLayout;

        public RelationHolder(@NonNull View itemView) {
            super(itemView);
            relationView = itemView.findViewById(R.id.tv_relation);
            itemLayout = itemView.findViewById(R.id.cl_relation);
        }
    }
}
