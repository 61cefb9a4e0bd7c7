/*
 * Shows class names as a plain list with no click handling, one text row per entry of the caller's
 * list, which is kept by reference. A null list gives zero rows.
 */
package com.alnolia.preeducation.pepersoninfo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ClassNameAdapter extends RecyclerView.Adapter {
    private ArrayList<ManagerClassInfo> classes;

    public ClassNameAdapter(ArrayList<ManagerClassInfo> classesList) {
        classes = classesList;
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        ClassNameHolder holder = (ClassNameHolder) viewHolder;
        ManagerClassInfo info = classes.get(position);
        // MessageFormat with the single pattern {0} inserts the name as text. A null name shows as
        // the word null rather than as an empty row.
        holder.nameView.setText(MessageFormat.format("{0}", info.getName()));
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassNameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pe_my_class, parent, false));
    }


    /**
     * Looks up the name view once at creation, so binding does not repeat the lookup.
     */
    class ClassNameHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;

        public ClassNameHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_class_name);
        }
    }
}
