/*
 * Shows a read-only list of appreciation records, each row with the baby's round avatar, name and
 * integral count. The adapter keeps the caller's list by reference and has a single row layout, so
 * every bind fills a RecordViewHolder.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.AppreciateRecord;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.List;

public class AppreciateRecordAdapter extends RecyclerView.Adapter {
    private List<AppreciateRecord> records;

    /**
     * The list must not be null, because getItemCount calls size on it directly. Changes the
     * caller makes to it show once the adapter is notified.
     */
    public AppreciateRecordAdapter(List<AppreciateRecord> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type check guards the cast. onCreateViewHolder only ever produces RecordViewHolder,
        // so it always passes.
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder viewHolder = (RecordViewHolder) holder;
            AppreciateRecord record = records.get(position);
            GlideUtils.loadCircle(viewHolder.itemView.getContext(), record.getBabyCover(),
                    viewHolder.avatarView);
            viewHolder.nameView.setText(record.getBabyName());
            // The value is converted to text explicitly, because passing an int to setText would
            // be treated as a string resource id.
            viewHolder.numberView.setText(String.valueOf(record.getIntegral()));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_appreciate_record, parent, false));
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView numberView;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_appreciate_head);
            nameView = itemView.findViewById(R.id.tv_appreciate_baby_name);
            numberView = itemView.findViewById(R.id.tv_appreciate_number);
        }
    }
}
