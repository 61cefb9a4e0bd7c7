/*
 * Feeds a ListView of locations. Each row shows the most specific name available: district, else
 * city, else province. A holder cached in each row's tag lets recycled rows skip the view lookup.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;

import java.util.ArrayList;

public class LocationAdapter extends BaseAdapter {

    private ArrayList<CurrentLocationVo> locations;

    public LocationAdapter(ArrayList<CurrentLocationVo> locations) {
        this.locations = locations;
    }

    @Override
    public int getCount() {
        return locations == null ? 0 : locations.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers must read the location from their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        LocationViewHolder holder;
        // Only a newly inflated row creates and stores a holder; a recycled row reuses the one in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.adapter_change_address_layout, container, false);
            holder = new LocationViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (LocationViewHolder) convertView.getTag();
        }
        CurrentLocationVo currentLocationVo = locations.get(position);
        String name;
        if (!TextUtils.isEmpty(currentLocationVo.getDistrictName())) {
            name = currentLocationVo.getDistrictName();
        } else if (!TextUtils.isEmpty(currentLocationVo.getCityName())) {
            name = currentLocationVo.getCityName();
        } else {
            // The province name is used even when it is empty; String.valueOf below turns a null
            // name into the text "null".
            name = currentLocationVo.getProvinceName();
        }
        holder.nameView.setText(String.valueOf(name));
        return convertView;
    }

    private class LocationViewHolder {
        private TextView nameView;
    }
}
