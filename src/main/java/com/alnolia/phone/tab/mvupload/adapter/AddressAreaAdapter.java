/*
 * Shows a list of address areas as RecyclerView rows, each displaying the entry's name. The
 * constructor fixes the click listener, the list and the mode. onCreateViewHolder picks one of two
 * row layouts according to that mode. onBindViewHolder fills a recycled row and tags its clickable
 * container with the row position, so one listener can serve every row.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.AddressArea;

import java.util.ArrayList;

public class AddressAreaAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private ArrayList<AddressArea> areas;
    /**
     * Set once per adapter: true inflates the change-address row layout for all rows, false the
     * select-address one.
     */
    private boolean changeMode;

    public AddressAreaAdapter(View.OnClickListener listener, ArrayList<AddressArea> areas, boolean changeMode) {
        this.clickListener = listener;
        this.areas = areas;
        this.changeMode = changeMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AreaViewHolder areaHolder = (AreaViewHolder) holder;
        AddressArea area = areas.get(position);
        areaHolder.nameView.setText(area.getName());
        areaHolder.container.setOnClickListener(clickListener);
        // The tag is the bind-time position as an Integer; for example, the third row carries 2,
        // so the shared listener can look the clicked area up in the list.
        areaHolder.container.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        int layout = changeMode ? R.layout.adpater_change_address_layout : R.layout.adpater_select_address_layout;
        View areaView = inflator.inflate(layout, parent, false);
        return new AreaViewHolder(areaView);
    }

    class AreaViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final View container;

        public AreaViewHolder(View areaView) {
            super(areaView);
            nameView = (TextView) areaView.findViewById(R.id.tv_name);
            container = areaView.findViewById(R.id.fl_item);
        }
    }
}
