/*
 * Shows function entries as a name with an icon drawn above it, and sends every tap to one shared
 * click listener. The tapped position is stored as the container's tag so that listener can tell
 * entries apart. A badge view can appear on only one fixed entry, and hideBadge switches it off.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.BabyFunctionDialog;

import java.util.ArrayList;

public class FunctionAdapter extends RecyclerView.Adapter {
    private ArrayList<BabyFunctionDialog.FunctionItem> functions;
    private View.OnClickListener itemClickListener;
    private boolean showBadge;
    /**
     * Set by hideBadge and never cleared; it only affects rows bound after it is set, because
     * hideBadge does not notify the adapter.
     */
    private boolean badgeHidden;

    public FunctionAdapter(View.OnClickListener itemClickListener, ArrayList<BabyFunctionDialog.FunctionItem> functions, boolean showBadge) {
        this.itemClickListener = itemClickListener;
        this.functions = functions;
        this.showBadge = showBadge;
    }

    public void hideBadge() {
        badgeHidden = true;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its functions are known.
        if (functions == null || functions.size() == 0)
            return 0;
        return functions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FunctionViewHolder viewHolder = (FunctionViewHolder) holder;
        BabyFunctionDialog.FunctionItem functionItem = functions.get(position);
        viewHolder.nameText.setText(functionItem.name);
        // functionItem.id is used as a drawable resource placed above the name; the zeros mean no
        // drawable on the other three sides.
        viewHolder.nameText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, functionItem.id, 0, 0);
        // Only position 4 can show its badge, and only when showBadge was set at
        // construction; every other entry has its badge hidden.
        if (showBadge && position == 4) {
            viewHolder.noParentView.setVisibility(badgeHidden ? View.GONE : View.VISIBLE);
        } else {
            viewHolder.noParentView.setVisibility(View.GONE);
        }
        // The same listener serves every row; the tag set next carries the position as an Integer,
        // so the listener can read it back from the clicked view.
        viewHolder.container.setOnClickListener(itemClickListener);
        viewHolder.container.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_baby_function_layout, parent, false));
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout container;
        private final View noParentView;
        private final TextView nameText;

        public FunctionViewHolder(@NonNull View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.fl_function);
            noParentView = itemView.findViewById(R.id.v_no_parent);
            nameText = (TextView) itemView.findViewById(R.id.tv_function_name);
        }
    }
}
