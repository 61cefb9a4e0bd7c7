/*
 * Lists class tags as labels styled by each tag's isSelect flag. Selection lives in the ClassTagVo
 * objects, not in the adapter. To change a label's look, the listener passed in must flip that
 * flag and then notify. Each label carries its position as a tag so the listener can find its
 * entry.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassTagVo;

import java.util.ArrayList;

public class ClassTagAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private final ArrayList<ClassTagVo> tags;

    public ClassTagAdapter(ArrayList<ClassTagVo> result, View.OnClickListener listener) {
        this.tags = result;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, and unlike the city and activity adapters there is no
        // placeholder.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ClassTagViewHolder viewHolder = (ClassTagViewHolder) holder;
        ClassTagVo classTagVo = tags.get(position);
        viewHolder.label.setText(classTagVo.getName());
        // Text color and background both follow isSelect and are set on every bind, so a recycled
        // holder never keeps the previous row's style.
        viewHolder.label.setTextColor(ContextCompat.getColor(viewHolder.label.getContext(),
                classTagVo.isSelect() ? R.color.C_00B7FF : R.color.C_5));
        viewHolder.label.setBackgroundResource(classTagVo.isSelect() ?
                R.drawable.shape_1a00b7ff_solid_3dp : R.drawable.shape_f7fafc_solid_2dp);
        viewHolder.label.setOnClickListener(clickListener);
        // The position tag lets the listener find the ClassTagVo to toggle.
        viewHolder.label.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_tag, parent, false);
        return new ClassTagViewHolder(view);
    }


    class ClassTagViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        public ClassTagViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_class_item);
        }
    }
}
