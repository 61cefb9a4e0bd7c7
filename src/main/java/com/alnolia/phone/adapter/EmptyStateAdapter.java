/*
 * Base RecyclerView adapter that keeps a flag saying whether an empty placeholder shows, and gives
 * subclasses a holder for that placeholder's layout and text, looked up by id.
 */
package com.alnolia.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

public abstract class EmptyStateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean emptyVisible = true;

    /**
     * Nothing here sets the flag back to true; notifyDataSetChanged makes the list rebind every
     * row after the change.
     */
    public void hideEmpty() {
        emptyVisible = false;
        notifyDataSetChanged();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout emptyLayout;
        public final TextView emptyText;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyLayout = (LinearLayout) itemView.findViewById(R.id.ll_empty);
            emptyText = (TextView) itemView.findViewById(R.id.tv_empty);
        }
    }

}
