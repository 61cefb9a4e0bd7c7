package com.alnolia.kankanbaby.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Adapter for the class chips, where at most one position is highlighted. Every row shares one
 * click listener, which reads the row's position from the container tag.
 */
public class ClassListAdapter extends RecyclerView.Adapter {

    private ArrayList<ManagerClassInfo> classes;

    /**
     * -1 means nothing is selected. Any index outside 0..count-1 has the same effect, because no
     * row matches it.
     */
    private int selectedPosition = -1;

    private View.OnClickListener clickListener;

    private boolean showUnread = false;

    /**
     * 0 means no custom background was given, so unselected rows use the default shape.
     */
    int placeholderRes = 0;

    public ClassListAdapter(ArrayList<ManagerClassInfo> classes, View.OnClickListener clickListener) {
        this.classes = classes;
        this.clickListener = clickListener;
    }

    public ClassListAdapter(ArrayList<ManagerClassInfo> classes, View.OnClickListener clickListener, @DrawableRes int placeholderRes) {
        this.classes = classes;
        this.clickListener = clickListener;
        this.placeholderRes = placeholderRes;
    }

    /**
     * Rebinds every row. Badge visibility is only written while the flag is on.
     */
    public void setShowUnread(boolean showUnread) {
        this.showUnread = showUnread;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ClassItemViewHolder holder = (ClassItemViewHolder) viewHolder;
        // A null list gives a count of 0, so this is never reached with classes null.
        ManagerClassInfo classInfo = classes.get(i);

        if (showUnread) {
            holder.badge.setVisibility(classInfo.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
        }
        // Unselected items fall back to the default background when no custom one was given
        holder.label.setBackgroundResource(selectedPosition == i ?
            R.drawable.icon_class_select_bg : (placeholderRes == 0 ? R.drawable.shape_f8f9fb_solid_6dp : placeholderRes));

        holder.label.setTextColor(ContextCompat.getColor(holder.label.getContext(), selectedPosition == i ? R.color.white : R.color.C_525A67));
        holder.label.setText(MessageFormat.format("{0}", classInfo.getName()));

        holder.container.setOnClickListener(clickListener);
        // The tag holds the bind-time position. A selection change rebinds every row, so the tags
        // stay current.
        holder.container.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ClassItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_class_manager_class, viewGroup, false));
    }

    /**
     * Both the old and the new selected rows change background and text colour, so the whole list
     * is refreshed.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ClassItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;
        private final FrameLayout container;
        private final ImageView badge;

        public ClassItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_class_name);
            container = itemView.findViewById(R.id.fl_class_item);
            badge = itemView.findViewById(R.id.iv_red_circle);
        }
    }
}
