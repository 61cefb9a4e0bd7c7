/*
 * Shows city search results in a RecyclerView, with a single placeholder row when the list is null
 * or empty. The list is held by reference, so the caller changes it and then notifies the adapter.
 * setKeyword stores the search text used when coloring each row's address. Each row carries its
 * position as a tag, so the one click listener passed in can find the CurrentLocationVo in the
 * caller's list.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.adapter.EmptyStateAdapter;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.util.UIUtil;

import java.util.ArrayList;

public class CityResultAdapter extends EmptyStateAdapter {
    /**
     * The caller's list is held by reference, so its later changes show up after a notify.
     */
    private final ArrayList<CurrentLocationVo> cities;

    private final View.OnClickListener clickListener;
    private String searchKeyword;

    public CityResultAdapter(View.OnClickListener listener, ArrayList<CurrentLocationVo> result) {
        this.clickListener = listener;
        this.cities = result;
    }

    /**
     * Stores the keyword for later binds and calls the inherited hideEmpty. It does not trigger a
     * rebind itself.
     */
    public void setKeyword(String keyword) {
        searchKeyword = keyword;
        hideEmpty();
    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list to make room for the placeholder row.
        return  cities == null || cities.size() == 0 ? 1 : cities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 50004 marks the placeholder row and is used only at position 0 while the list is empty.
        // Every other row gets 50003.
        if (position == 0 && (cities == null || cities.size() == 0)) {
            return 50004;
        }
        return 50003;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 50004) {
            // The placeholder's icon, text and color are set only while the inherited emptyVisible
            // flag is false.
            if (!emptyVisible) {
                EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                emptyHolder.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_change_search_text_empty, 0, 0);
                emptyHolder.emptyText.setText("暂无记录\n可以尝试直接输入想要搜索的城市名，如：深圳");
                emptyHolder.emptyText.setTextColor(Color.parseColor("#888888"));
                emptyHolder.emptyLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        CityResultViewHolder cityResultViewHolder = (CityResultViewHolder) holder;
        CurrentLocationVo cityVo = cities.get(position);
        // Joins province, city and district with dashes and skips empty parts: "广东", "深圳", ""
        // gives "广东—深圳". An empty province with a city present gives a string that starts with the
        // dash.
        String addressStr = "";
        if (!TextUtils.isEmpty(cityVo.getProvinceName())) {
            addressStr = cityVo.getProvinceName();
        }
        if (!TextUtils.isEmpty(cityVo.getCityName())) {
            addressStr += "—" + cityVo.getCityName();
        }
        if (!TextUtils.isEmpty(cityVo.getDistrictName())) {
            addressStr += "—" + cityVo.getDistrictName();
        }
        // The keyword is null until setKeyword is first called, and it is passed to UIUtil
        // unchanged.
        Spannable spannable = UIUtil.getTextColorSpan(searchKeyword, addressStr, "#CCAC6C");
        cityResultViewHolder.textView.setText(spannable);
        cityResultViewHolder.textView.setOnClickListener(clickListener);
        // The position tag lets the shared listener look up the tapped entry.
        cityResultViewHolder.textView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This check must match getItemViewType so the casts in onBindViewHolder succeed.
        if(viewType == 50004){
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_empty, parent, false));
        }

       return new CityResultViewHolder( LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_change_city_search_result_layout, parent, false));
    }

    class CityResultViewHolder extends RecyclerView.ViewHolder{

        private final TextView textView;

        public CityResultViewHolder(View itemView) {
            super(itemView);

           textView =  itemView.findViewById(R.id.tv_search_item);
        }
    }


}
