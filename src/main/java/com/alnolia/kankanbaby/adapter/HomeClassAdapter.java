/*
 * Lists ManagerClassInfo classes with a ringed avatar, the class name, a pupil count and an
 * optional arrow icon. Each row's layout is tagged with its index and wired to one shared click
 * listener, and an adapter-wide flag decides whether the arrow drawable is set.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.text.MessageFormat;
import java.util.ArrayList;

public class HomeClassAdapter extends RecyclerView.Adapter {

    private ArrayList<ManagerClassInfo> classes;
    private View.OnClickListener        clickListener;
    /**
     * Boxed flag read in onBindViewHolder; false leaves the arrow as the layout declares it.
     */
    private Boolean                     arrowVisible = false;

    public HomeClassAdapter(ArrayList<ManagerClassInfo> classes,
                            View.OnClickListener clickListener) {
        this.classes = classes;
        this.clickListener = clickListener;
    }

    public void setArrowVisible(Boolean arrowVisible) {
        // No redraw is triggered, so the flag only affects rows bound after this call; set it
        // before the list is shown or notify afterwards.
        this.arrowVisible = arrowVisible;
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ClassHolder      holder = (ClassHolder) viewHolder;
        ManagerClassInfo info   = classes.get(i);

        GlideUtils.loadImage(holder.headView.getContext(), info.getHeadImg(), holder.headView, R.drawable.icon_class_default_head);
        // The ring is applied on every bind, so recycled holders keep the same border.
        holder.headView.setRing(0xFFD4FCFF, 1);
        // Formatting through MessageFormat turns a null name into the text "null" instead of
        // throwing.
        holder.nameView.setText(MessageFormat.format("{0}", info.getName()));
        holder.countView.setText(MessageFormat.format("{0}名学员", info.getBabyCount()));

        // The drawable is set only when the flag is true and never cleared, so once set it stays
        // on that holder through later binds.
        if (arrowVisible) holder.arrowView.setImageDrawable(ContextCompat.getDrawable(holder.headView.getContext(), R.drawable.icon_channel_btn));

        holder.itemLayout.setOnClickListener(clickListener);
        // The tag is the adapter position, read back by the shared listener.
        holder.itemLayout.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ClassHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_home_class_item_layout, viewGroup, false));
    }

    class ClassHolder extends RecyclerView.ViewHolder {
        private final View        itemLayout;
        private final CircleImageView headView;
        private final TextView    nameView;
        private final TextView    countView;
        private final ImageView   arrowView;

        ClassHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.cl_class_item);
            headView = itemView.findViewById(R.id.civ_view);
            nameView = itemView.findViewById(R.id.tv_class_name);
            countView = itemView.findViewById(R.id.tv_baby_record);
            arrowView = itemView.findViewById(R.id.iv_arrow);
        }
    }
}
