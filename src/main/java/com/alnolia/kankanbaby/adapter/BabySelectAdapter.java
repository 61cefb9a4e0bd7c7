/*
 * Shows babies as selectable rows with an avatar, a name and a marker that reflects each
 * ClassManagerBaby's isSelect flag. Taps go to one shared listener, which finds the row through
 * the position tag and getBaby. The adapter never changes selection itself, so the caller flips
 * the flag and rebinds. The two constructors differ in ownership: one keeps the caller's list,
 * while the other copies it and can switch to a read-only mode with no marker or click handling.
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
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class BabySelectAdapter extends RecyclerView.Adapter {

    private ArrayList<ClassManagerBaby> babies;

    private final View.OnClickListener clickListener;

    /**
     * False by default; only the three-argument constructor can set it, and nothing changes it
     * afterwards.
     */
    private boolean hideSelect = false;

    /**
     * Keeps the caller's list object itself, so a later replaceBabies empties and refills that
     * same list.
     */
    public BabySelectAdapter(View.OnClickListener clickListener, ArrayList<ClassManagerBaby> babies) {
        this.clickListener = clickListener;
        this.babies = babies;
    }

    /**
     * Mutates the current list in place instead of swapping the reference, so the field must
     * already be non-null.
     */
    public void replaceBabies(ArrayList<ClassManagerBaby> babies) {
        this.babies.clear();
        this.babies.addAll(babies);
        notifyDataSetChanged();
    }

    /**
     * Swaps the reference instead, so later replaceBabies calls act on this new list.
     */
    public void setBabies(ArrayList<ClassManagerBaby> babies) {
        this.babies = babies;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        BabySelectViewHolder holder = (BabySelectViewHolder) viewHolder;

        ClassManagerBaby baby = babies.get(i);

        GlideUtils.loadCircle(holder.avatar.getContext(), baby.getTeacherHeadImg(), holder.avatar);

        holder.nameText.setText(baby.getName());
        // In read-only mode the selection marker and click handling are left untouched
        if (!hideSelect) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            holder.selectIcon.setImageResource(baby.isSelect() ? R.drawable.icon_pe_select_parmissions_s : R.drawable.icon_pe_select_parmissions_n);
            holder.itemLayout.setOnClickListener(clickListener);
            holder.itemLayout.setTag(i);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BabySelectViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_ae_release_baby_layout, viewGroup, false));
    }

    class BabySelectViewHolder extends RecyclerView.ViewHolder {

        private final ImageView selectIcon;
        private final CircleImageView avatar;
        private final TextView nameText;
        private final View itemLayout;

        public BabySelectViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            avatar = itemView.findViewById(R.id.civ_head);
            nameText = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.cl_baby_item);
        }
    }

    /**
     * The index comes from the view tag; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public ClassManagerBaby getBaby(int position) {
        return babies.get(position);
    }

    /**
     * Copies the entries into a fresh list, so replaceBabies never touches the caller's list; list
     * itself must be non-null.
     */
    public BabySelectAdapter(View.OnClickListener clickListener, ArrayList<ClassManagerBaby> list, boolean hideSelect) {
        this.clickListener = clickListener;
        this.babies = new ArrayList<ClassManagerBaby>();
        this.babies.addAll(list);
        this.hideSelect = hideSelect;
    }
}
