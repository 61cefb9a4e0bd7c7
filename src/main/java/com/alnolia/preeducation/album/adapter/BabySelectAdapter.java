/*
 * Lists babies with an avatar, a nickname and, unless read-only, a selection icon that follows
 * each entry's isSelelct flag. A tap on a row goes to the shared listener with the row's position
 * as the view tag, and getBaby turns that position back into the entry. Selection state lives in
 * the baby objects themselves, so a changed flag shows only after the adapter is notified, for
 * example through replaceBabies or setBabies.
 */
package com.alnolia.preeducation.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class BabySelectAdapter<T extends AeReleaseSelectBaby> extends RecyclerView.Adapter {
    private final View.OnClickListener clickListener;
    private ArrayList<T> babies;
    private boolean readOnly = false;

    /**
     * Holds the given list by reference with selection enabled, so replaceBabies later clears and
     * refills this same caller-owned list in place.
     */
    public BabySelectAdapter(View.OnClickListener clickListener, ArrayList<T> babies) {
        this.clickListener = clickListener;
        this.babies = babies;
    }

    /**
     * Copies the entries into a new list, so replaceBabies never alters the caller's list; a null
     * argument fails inside addAll.
     */
    public BabySelectAdapter(View.OnClickListener clickListener, ArrayList<T> babies, boolean readOnly) {
        this.clickListener = clickListener;
        this.babies = new ArrayList<>();
        this.babies.addAll(babies);
        this.readOnly = readOnly;

    }

    /**
     * Empties and refills the held list rather than swapping it, then redraws every row; the held
     * list must be non-null here.
     */
    public void replaceBabies(ArrayList<T> babies) {
        this.babies.clear();
        this.babies.addAll(babies);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list by reference, unlike replaceBabies; null is accepted and shows no
     * rows.
     */
    public void setBabies(ArrayList<T> babies) {
        this.babies = babies;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BabyViewHolder babyViewHolder = (BabyViewHolder) holder;
        AeReleaseSelectBaby baby = babies.get(position);
        // The entry is already typed as AeReleaseSelectBaby, so this test only filters out null
        // entries.
        if (baby instanceof AeReleaseSelectBaby) {
            String nickname = baby.getNickname();
            GlideUtils.loadCircle(babyViewHolder.headImage.getContext(), baby.getTeacherHeadImg(), babyViewHolder.headImage);
            babyViewHolder.nameText.setText(nickname);
            // In read-only mode the selection icon and click handling are not set up
            if (!readOnly) {
                babyViewHolder.selectIcon.setVisibility(View.VISIBLE);
                babyViewHolder.selectIcon.setImageResource(baby.isSelelct() ? R.drawable.icon_pe_select_parmissions_s
                        : R.drawable.icon_pe_select_parmissions_n);
                babyViewHolder.babyItem.setOnClickListener(clickListener);
                // The tag passes the row index to the shared listener. For example, tapping the
                // third row yields tag 2, which getBaby(2) resolves to that entry.
                babyViewHolder.babyItem.setTag(position);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new BabyViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ae_release_baby_layout, viewGroup, false));
    }

    /**
     * Maps a clicked row's tag back to its entry; an index outside the list throws.
     */
    public AeReleaseSelectBaby getBaby(int position) {
        return babies.get(position);
    }

    class BabyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView selectIcon;

        private final CircleImageView headImage;

        private final TextView nameText;

        private final View babyItem;

        public BabyViewHolder(@NonNull View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.iv_select);
            headImage = itemView.findViewById(R.id.civ_head);
            nameText = itemView.findViewById(R.id.tv_name);
            babyItem = itemView.findViewById(R.id.cl_baby_item);
        }
    }
}
