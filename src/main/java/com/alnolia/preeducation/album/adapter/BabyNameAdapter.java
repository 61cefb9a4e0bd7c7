/*
 * Shows a read-only list of baby nicknames, one text row for each entry of the list given at
 * construction. onCreateViewHolder inflates the row, NameViewHolder caches its name view, and
 * onBindViewHolder fills that view from the entry at the same position.
 */
package com.alnolia.preeducation.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class BabyNameAdapter extends RecyclerView.Adapter {
    private ArrayList<AeReleaseSelectBaby> babies;

    /**
     * Keeps the caller's list itself, so later changes to it appear only after the adapter is
     * notified.
     */
    public BabyNameAdapter(ArrayList<AeReleaseSelectBaby> babies) {
        this.babies = babies;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound until a list is supplied.
        return babies == null ? 0 : babies.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates NameViewHolder.
        NameViewHolder nameViewHolder = (NameViewHolder) holder;
        AeReleaseSelectBaby baby = babies.get(position);
        nameViewHolder.nameText.setText(baby.getNickname());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NameViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ae_select_release_ed_layout, viewGroup, false));
    }

    class NameViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        public NameViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
