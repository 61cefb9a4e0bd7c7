/*
 * Shows the class feature entries, each a title with an icon drawn above it. loadFunctions fills
 * two parallel lists, icon resource ids and titles, and must be called before anything shows,
 * since both start empty. The row count comes from the icon list while binding reads both lists at
 * the same position, so they must always hold the same number of entries.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class ClassFunctionAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ClassFunctionAdapter";

    private View.OnClickListener clickListener;
    /**
     * Parallel to titles: entry i here is drawn above title i.
     */
    private ArrayList<Integer> iconResIds = new ArrayList<>();
    /**
     * Public and mutable. Changing it from outside without the matching icon change breaks the
     * pairing that onBindViewHolder relies on.
     */
    public ArrayList<String> titles = new ArrayList<>();


    public ClassFunctionAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Rebuilds both lists from scratch, so repeated calls do not pile up entries. With
     * isFakeTeacher true the seventh icon and its title are both skipped, giving 7 entries instead
     * of 8; position 6 then holds icon_class_function_eight and the last title.
     */
    public void loadFunctions(boolean isFakeTeacher) {
        iconResIds.clear();
        titles.clear();
        iconResIds.add(R.drawable.icon_class_function_one);
        iconResIds.add(R.drawable.icon_class_function_two);
        iconResIds.add(R.drawable.icon_class_function_three);
        iconResIds.add(R.drawable.icon_class_function_four);
        iconResIds.add(R.drawable.icon_class_function_five);
        iconResIds.add(R.drawable.icon_class_function_six);
        if (!isFakeTeacher) {
            iconResIds.add(R.drawable.icon_class_function_seven);
        }
        iconResIds.add(R.drawable.icon_class_function_eight);

        titles.add("学员考勤");
        titles.add("班级相册");
        titles.add("宝贝相册");
        titles.add("宝贝打卡");
        titles.add("育儿宝典");
        titles.add("班级通知");
        if (!isFakeTeacher) {
            titles.add("老师赞赏");
        }
        titles.add("班级设置");

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return iconResIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionViewHolder viewHolder = (FunctionViewHolder) holder;

        Integer iconResId = iconResIds.get(position);
        String title = titles.get(position);

        viewHolder.nameView.setText(title);
        // The relative variant takes start, top, end, bottom, so the icon goes in the top slot
        // above the text.
        viewHolder.nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, iconResId, 0, 0);

        viewHolder.itemLayout.setOnClickListener(clickListener);
        viewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_class_function_item, parent, false));
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {

        private final View itemLayout;
        private final TextView nameView;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.cl_function_item);
            nameView = itemView.findViewById(R.id.tv_function_item);
        }
    }
}
