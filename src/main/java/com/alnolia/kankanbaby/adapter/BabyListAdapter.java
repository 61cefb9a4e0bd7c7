/*
 * Binds a list of ClassManagerBaby records to RecyclerView rows that show a circular avatar, the
 * name and a two-state switch icon. The owner supplies the list and one shared click listener.
 * Each row's item layout carries its adapter position as a tag, so that listener can look the baby
 * up through getBabies. updateBabies swaps in a new list together with a search keyword, and every
 * bind after that colours the keyword inside the name.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class BabyListAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so getBabies returns the same list that drives the rows. A
     * null list shows zero rows.
     */
    private ArrayList<ClassManagerBaby> babies;

    /**
     * Null until updateBabies is first called, so names start without highlighting.
     */
    private String keyword;

    private View.OnClickListener clickListener;

    public BabyListAdapter(ArrayList<ClassManagerBaby> babies, View.OnClickListener clickListener) {
        this.babies = babies;
        this.clickListener = clickListener;
    }

    /**
     * Replaces the keyword and the list together, then redraws every row. Passing an empty keyword
     * turns highlighting off again.
     */
    public void updateBabies(String keyword, ArrayList<ClassManagerBaby> babies) {
        this.keyword = keyword;
        this.babies = babies;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        BabyViewHolder holder = (BabyViewHolder) viewHolder;

        ClassManagerBaby baby = babies.get(i);
        GlideUtils.loadCircle(holder.avatar.getContext(), baby.getTeacherHeadImg(), holder.avatar);

        // Highlight the search keyword inside the name
        if (TextUtils.isEmpty(keyword)) {
            holder.nameText.setText(baby.getName());
        } else {
            Spannable colorTextSpan = UIUtil.getColorTextSpan(keyword, baby.getName(), "#05E1EF");
            holder.nameText.setText(colorTextSpan);
        }

        // Only a study status of exactly 1 shows the open icon; any other value, including 0,
        // shows the off icon.
        holder.switchIcon.setImageResource(baby.getStudyStatus() == 1 ? R.drawable.icon_baby_switch_open : R.drawable.icon_baby_switch_off);

        holder.itemLayout.setOnClickListener(clickListener);
        // The tag is the position at bind time; the shared click listener reads it back to know
        // which row was tapped.
        holder.itemLayout.setTag(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BabyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_class_set_hide_baby_layout, viewGroup, false));
    }

    public ArrayList<ClassManagerBaby> getBabies() {
        return babies;
    }

    class BabyViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final TextView nameText;
        private final ImageView switchIcon;
        private final ConstraintLayout itemLayout;

        public BabyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.civ_view);
            nameText = itemView.findViewById(R.id.tv_name);
            switchIcon = itemView.findViewById(R.id.iv_switch);
            itemLayout = itemView.findViewById(R.id.cl_hide_baby_item);
        }
    }
}
