/*
 * Shows one row per entry of a SparseArray of AIDistinguishItem, each with a title from a parallel
 * name list and a grid of that entry's pictures and videos driven by a fresh PicGridAdapter.
 * Tapping a grid cell toggles the selection flag on that entity and redraws the grid, while
 * tapping the trailing add cell reports the row's index through IntCallback instead. Rows are read
 * by index, so names must hold at least as many entries as items.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AIDistinguishItem;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.widget.MyGridView;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

public class AiCheckListAdapter extends RecyclerView.Adapter {

    private SparseArray<AIDistinguishItem> items;
    private ArrayList<String>              names;
    private IntCallback                    listener;

    public AiCheckListAdapter(SparseArray<AIDistinguishItem> items,
                              ArrayList<String> names,
                              IntCallback listener) {
        this.items = items;
        this.names = names;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count comes from items alone; names is only indexed, never counted.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        CheckItemHolder holder = (CheckItemHolder) viewHolder;
        String          name   = names.get(i);

        holder.titleView.setText(name);
        // bindGrid must run on every bind because onItemClick reads the row index and grid adapter
        // it stores.
        holder.bindGrid(i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new CheckItemHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_ai_distinguish_check_item, viewGroup, false));

    }

    class CheckItemHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {

        private TextView        titleView;
        private final MyGridView gridView;
        /**
         * Row index of the last bind, passed to the listener when the add cell is tapped.
         */
        private int              position;
        private PicGridAdapter   gridAdapter;

        public CheckItemHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_time);
            gridView = itemView.findViewById(R.id.mgv_view);

            gridView.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            // The last cell is the "add" button
            if (i == gridAdapter.getCount() - 1) {
                if (listener != null) listener.onSelected(position);
                return;
            }

            // The entity's select flag is the only selection state; PicGridAdapter reads it back
            // when it redraws.
            PicAndVideoEntity item = gridAdapter.getItem(i);
            item.setSelect(!item.isSelect());

            gridAdapter.notifyDataSetChanged();
        }

        public void bindGrid(int position) {
            this.position = position;

            // valueAt takes an index into the array's key order, not a key, so row 0 is the entry
            // with the smallest key.
            AIDistinguishItem item = items.valueAt(position);
            // A new grid adapter per bind keeps a recycled holder from showing the previous row's
            // entities.
            gridAdapter = new PicGridAdapter(item.getPaveList());

            gridView.setAdapter(gridAdapter);
        }

    }

}
