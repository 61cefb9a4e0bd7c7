/*
 * Steps through three lists in one RecyclerView, with level saying which one is shown. A province
 * click loads its cities, a city click loads its districts, and a district click returns the whole
 * place. Each loaded list gets a new adapter, and back steps up one level until the province list,
 * where it leaves. The chosen province and city stay in fields so that the title and the result
 * can be built from them.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.AddressArea;
import com.alnolia.phone.data.request.vos.AddressCity;
import com.alnolia.phone.data.request.vos.AddressProvince;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.tab.mvupload.adapter.AddressAreaAdapter;
import com.alnolia.phone.tab.mvupload.adapter.AddressCityAdapter;
import com.alnolia.phone.tab.mvupload.adapter.AddressProvinceAdapter;
import com.alnolia.phone.util.Globe;

import java.util.ArrayList;

/**
 * Picks the place of a micro video: a province, then one of its cities, then one of its districts.
 * The result carries 0 under "start_act_data" and the place under "start_act_data_one"; "不显示位置"
 * carries 1 and no place.
 */
public class SelectAddressActivity extends KankanToolbarActivity implements View.OnClickListener {
    /**
     * ReleaseVideoActivity matches this code to read the picked place.
     */
    public static final int REQUEST_CODE = 2032;
    /**
     * The levels are consecutive, so back can step up by subtracting one.
     */
    private static final int LEVEL_PROVINCE = 0, LEVEL_CITY = 1, LEVEL_AREA = 2;
    private RecyclerView recyclerView;
    private TextView titleView;
    /**
     * Starts at the province list; showLevel is the only place that changes it.
     */
    private int level = LEVEL_PROVINCE;
    private ArrayList<AddressProvince> provinces = new ArrayList<>();
    private ArrayList<AddressCity> cities = new ArrayList<>();
    private ArrayList<AddressArea> areas = new ArrayList<>();
    /**
     * Set by the click before its list loads, then read for the titles and the returned place.
     */
    private AddressProvince province;
    private AddressCity city;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SelectAddressActivity.class), REQUEST_CODE);
    }

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SelectAddressActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        titleView = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_no_show).setOnClickListener(this);
        // The empty province list is shown first so that the title and list exist before the reply
        // arrives; the reply then redraws with the provinces.
        showLevel(LEVEL_PROVINCE);
        ApiClient.sendRequest(Globe.POST_GETPROVINCE_LIST, new MRequest(), new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<AddressProvince> list = Parsers.getProvices(data);
                if (list != null) {
                    provinces.addAll(list);
                    showLevel(LEVEL_PROVINCE);
                }
            }
        });
    }

    /**
     * Installs a new adapter each time rather than updating the old one. The city level needs
     * province set, and the district level needs both province and city.
     */
    private void showLevel(int newLevel) {
        level = newLevel;
        if (level == LEVEL_PROVINCE) {
            titleView.setText("选择省份");
            recyclerView.setAdapter(new AddressProvinceAdapter(this, provinces, false));
        } else if (level == LEVEL_CITY) {
            titleView.setText(province.getName());
            recyclerView.setAdapter(new AddressCityAdapter(this, cities, false));
        } else {
            // Province and city names are joined with no separator.
            titleView.setText(province.getName() + city.getName());
            recyclerView.setAdapter(new AddressAreaAdapter(this, areas, false));
        }
    }

    private void loadCities() {
        MRequest request = new MRequest();
        request.addParam("pid", province.getId());
        ApiClient.sendRequest(Globe.POST_GETCITY_LIST, request, new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<AddressCity> list = Parsers.getCitys(data);
                // Cleared first so that cities of an earlier province never remain. The level
                // changes only after a successful reply, so a failed request stays on the province
                // list.
                cities.clear();
                if (list != null) {
                    cities.addAll(list);
                }
                showLevel(LEVEL_CITY);
            }
        });
    }

    private void loadAreas() {
        MRequest request = new MRequest();
        request.addParam("cityId", city.getId());
        ApiClient.sendRequest(Globe.GET_LOCATION_AREA, request, new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<AddressArea> list = Parsers.getAddressArea(data);
                // Same as for cities: cleared, refilled, and only then shown.
                areas.clear();
                if (list != null) {
                    areas.addAll(list);
                }
                showLevel(LEVEL_AREA);
            }
        });
    }

    private void finishWithArea(AddressArea area) {
        // Carries the ids and names of all three levels.
        CurrentLocationVo location = new CurrentLocationVo(0);
        location.setProvinceId(province.getId());
        location.setProvinceName(province.getName());
        location.setCityId(city.getId());
        location.setCityName(city.getName());
        location.setDistrictId(area.getId());
        location.setDistrictName(area.getName());
        Intent intent = new Intent();
        // Code 0 tells the caller that a place follows under "start_act_data_one".
        intent.putExtra("start_act_data", 0);
        intent.putExtra("start_act_data_one", location);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // From cities or districts, back redraws the level above from its kept list with no new
        // request; only at the province list does it close the screen.
        if (level > LEVEL_PROVINCE) {
            showLevel(level - 1);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The back icon behaves exactly like system back.
                onBackPressed();
                break;
            case R.id.tv_no_show:
                Intent intent = new Intent();
                // Code 1 with no place; ReleaseVideoActivity then stores an empty location.
                intent.putExtra("start_act_data", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.fl_item:
                int position = (int) v.getTag();
                // The current level decides which list the tag's position indexes.
                if (level == LEVEL_PROVINCE) {
                    province = provinces.get(position);
                    loadCities();
                } else if (level == LEVEL_CITY) {
                    city = cities.get(position);
                    loadAreas();
                } else {
                    finishWithArea(areas.get(position));
                }
                break;
            default:
                break;
        }
    }
}
