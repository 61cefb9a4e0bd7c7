/*
 * Shows a list of address cities as RecyclerView rows, each holding just the city name. The mode
 * passed to the constructor chooses the row layout when holders are created. Binding sets the
 * name, attaches the one shared listener and stores the row's position as the container's tag,
 * which is how a click is traced back to a city.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.AddressCity;

import java.util.ArrayList;

public class AddressCityAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private ArrayList<AddressCity> cities;
    /**
     * Fixed at construction and read only in onCreateViewHolder; it switches every row between the
     * change and select address layouts.
     */
    private boolean changeMode;

    public AddressCityAdapter(View.OnClickListener listener, ArrayList<AddressCity> cities, boolean changeMode) {
        this.clickListener = listener;
        this.cities = cities;
        this.changeMode = changeMode;
    }

    @Override
    public int getItemCount() {
        // Null is treated as zero cities rather than an error.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityHolder = (CityViewHolder) holder;
        AddressCity city = cities.get(position);
        cityHolder.nameView.setText(city.getName());
        cityHolder.container.setOnClickListener(clickListener);
        // The position tag, e.g. 0 for the first city, is what lets the single listener know which
        // entry in the cities list was tapped.
        cityHolder.container.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 返回每一项布局，填充器
        LayoutInflater inflator = LayoutInflater.from(parent.getContext());
        // 返回每一项布局的实例
        int layout = changeMode ? R.layout.adpater_change_address_layout : R.layout.adpater_select_address_layout;
        View cityView = inflator.inflate(layout, parent, false);
        return new CityViewHolder(cityView);
    }

    class CityViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final View container;

        public CityViewHolder(View cityView) {
            super(cityView);
            nameView = (TextView) cityView.findViewById(R.id.tv_name);
            container = cityView.findViewById(R.id.fl_item);
        }
    }
}
