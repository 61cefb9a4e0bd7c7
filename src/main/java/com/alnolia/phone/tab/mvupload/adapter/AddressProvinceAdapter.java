/*
 * Shows a list of address provinces as RecyclerView rows showing each province's name. The
 * constructor stores a shared click listener, the list and a mode flag. onCreateViewHolder
 * inflates the change or select layout according to that flag. onBindViewHolder puts the name in
 * the row and marks the clickable container with its position, so the listener can find the chosen
 * province.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.AddressProvince;

import java.util.ArrayList;

public class AddressProvinceAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private ArrayList<AddressProvince> provinces;
    /**
     * Decides the row layout for the whole adapter: the change-address layout when true, the
     * select-address layout when false.
     */
    private boolean changeMode;

    public AddressProvinceAdapter(View.OnClickListener listener, ArrayList<AddressProvince> provinces, boolean changeMode) {
        this.clickListener = listener;
        this.provinces = provinces;
        this.changeMode = changeMode;
    }

    @Override
    public int getItemCount() {
        // A missing list yields zero rows, so the adapter may be built before provinces are
        // loaded.
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProvinceViewHolder provinceHolder = (ProvinceViewHolder) holder;
        AddressProvince province = provinces.get(position);
        provinceHolder.nameView.setText(province.getName());
        provinceHolder.container.setOnClickListener(clickListener);
        // Stored as an Integer position, e.g. 4 for the fifth province; the shared listener reads
        // it to pick the entry out of provinces.
        provinceHolder.container.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        int layout = changeMode ? R.layout.adpater_change_address_layout : R.layout.adpater_select_address_layout;
        View provinceView = inflator.inflate(layout, parent, false);
        return new ProvinceViewHolder(provinceView);
    }


    class ProvinceViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final View container;

        public ProvinceViewHolder(View provinceView) {
            super(provinceView);
            nameView = (TextView) provinceView.findViewById(R.id.tv_name);
            container = provinceView.findViewById(R.id.fl_item);
        }
    }
}
