/*
 * Shows a cloud photo album in one XRecyclerView, either grouped by month or as a list by day,
 * chosen by the type given to newInstance. onCreate reads that type from the fragment arguments,
 * and the baby record and optional month string from the hosting activity's intent. onCreateView
 * then builds the views and starts the first load. Month mode fetches everything at once and
 * flattens a date-keyed map into header and item rows. Day mode pages ten rows at a time unless a
 * month string narrows the query. Both loads fill the lists the adapters hold, notify the adapter,
 * and call reset on the list when the request finishes.
 */
package com.alnolia.kankanbaby.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.SeeCloudAlbumMonthDetailActivity;
import com.alnolia.kankanbaby.adapter.MonthAlbumAdapter;
import com.alnolia.kankanbaby.adapter.SeeCloudAlbumDayAdapter;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.SeeCloudAlbumDay;
import com.alnolia.phone.data.request.vos.SeeCloudAlbumMonth;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

/**
 * 云相册
 */
public class SeeCloudAlbumItemFragment extends Fragment implements View.OnClickListener {
    /**
     * When non-empty, day mode sends it as monthStr in a single unpaged request and keeps
     * load-more off.
     */
    private String monthStr;
    private XRecyclerView recyclerView;
    private MonthAlbumAdapter monthAdapter;
    private SeeCloudAlbumDayAdapter dayAdapter;
    /**
     * Baby record from the activity intent that supplies babyId and classId to both requests;
     * month loading returns early if it is null.
     */
    private ClassManagerBaby classClear;
    /**
     * Shared with MonthAlbumAdapter and mixes header rows built from date keys with the photo rows
     * under each key, so the positions stored in view tags index into this list.
     */
    private ArrayList<SeeCloudAlbumMonth> monthItems = new ArrayList<>();
    private ArrayList<SeeCloudAlbumDay> dayItems = new ArrayList<>();
    /**
     * 0 selects month mode; any other value selects day mode.
     */
    private int albumType;
    /**
     * Number of day pages loaded so far; the request offset is pageIndex * 10, so after two pages
     * the next offset is 20.
     */
    private int pageIndex;

    @Override
    public void onClick(View v) {
        // Month rows carry their list position as the view tag; the entry's time and the same baby
        // record open the month detail screen.
        if (v.getId() == R.id.cl_see_ca_month) {
            int p = (int) v.getTag();
            SeeCloudAlbumMonth seeCloudAlbumMonth = monthItems.get(p);
            SeeCloudAlbumMonthDetailActivity.start(getContext(), classClear, seeCloudAlbumMonth.getTime());
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The int type comes from the arguments, while the baby record and month string come
            // from the activity intent, even though both use the same key name.
            albumType = args.getInt("start_act_data", 0);
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = activity.getIntent();
                classClear = intent.getParcelableExtra("start_act_data");
                monthStr = intent.getStringExtra("start_act_data_one");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_cloud_album_item, container, false);
        initViews(view);
        // Loading runs after initViews so the adapter and list exist before any callback touches
        // them.
        loadData(true);
        return view;
    }

    /**
     * isRefresh only matters in day mode; month mode always rebuilds the whole list.
     */
    private void loadData(boolean isRefresh) {
        if (albumType == 0) {
            loadMonthData();
        } else {
            loadDayData(isRefresh);
        }
    }

    public static SeeCloudAlbumItemFragment newInstance(int type) {
        SeeCloudAlbumItemFragment fragment = new SeeCloudAlbumItemFragment();
        Bundle args = new Bundle();
        args.putInt("start_act_data", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadMonthData() {
        // Without a baby record there are no ids to send, so nothing is requested and the list
        // keeps its current contents.
        if (classClear == null) return;
        MRequest mRequest = new MRequest();
        mRequest.addParam("babyId", classClear.getId());
        mRequest.addParam("classId", classClear.getClassId());
        ApiClient.request("https://infant-api.childcare.example/infant/dynamic/getPhotoByMonth", mRequest, new MCallback() {
            @Override
            public void onFinished() {
                recyclerView.reset();
            }

            @Override
            public void success(String responseBody) {
                Map<String, ArrayList<SeeCloudAlbumMonth>> userArrayListMap = Parsers.getMonthCloudAlbum(responseBody);
                if (userArrayListMap != null) {
                    Set<String> key = userArrayListMap.keySet();
                    // Cleared before the rebuild so a reload replaces the rows instead of
                    // appending duplicates.
                    monthItems.clear();
                    for (String date : key) {
                        ArrayList<SeeCloudAlbumMonth> monthArrayList = userArrayListMap.get(date);
                        if (monthArrayList == null) continue;
                        // Each date key becomes a header row built with 1 and the date, followed
                        // by that date's items; for example, two keys with 3 and 2 photos give 7
                        // rows. Keys whose list is null add nothing.
                        SeeCloudAlbumMonth seeCloudAlbumMonth = new SeeCloudAlbumMonth(1, date);
                        monthItems.add(seeCloudAlbumMonth);
                        monthItems.addAll(monthArrayList);
                    }
                    monthAdapter.notifyDataSetChanged();
                } else {
                    // A null parse result shows the empty placeholder and leaves the rows as they
                    // were.
                    recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_data), "暂无数据");
                }
            }

        });
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Pull-to-refresh is off in both modes, and load-more starts enabled only in day mode.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(albumType != 0);

        if (albumType == 0) {
            monthAdapter = new MonthAlbumAdapter(monthItems, this);
            recyclerView.setAdapter(monthAdapter);
        } else {
            dayAdapter = new SeeCloudAlbumDayAdapter(dayItems);
            recyclerView.setAdapter(dayAdapter);
        }

        // Because pull refresh is disabled, onLoadMore is the path that fires here, and only in
        // day mode.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    private void loadDayData(boolean isRefresh) {
        // A refresh restarts at page 0 so the success handler clears the old rows.
        if (isRefresh) pageIndex = 0;

        MRequest mRequest = new MRequest();
        mRequest.addParam("babyId", classClear.getId());
        mRequest.addParam("classId", classClear.getClassId());
        // With no month, ask for 10 rows at offset pageIndex * 10; with a month, send only
        // monthStr.
        if (TextUtils.isEmpty(monthStr)) {
            mRequest.addParam("limit", 10);
            mRequest.addParam("offset", pageIndex * 10);
        } else {
            mRequest.addParam("monthStr", monthStr);
        }

        ApiClient.request("https://infant-api.childcare.example/infant/dynamic/getPhotoByDay", mRequest, new ZCallback<ArrayList<SeeCloudAlbumDay>>() {
            @Override
            public void onFinished() {
                recyclerView.reset();
            }

            @Override
            public void success(ArrayList<SeeCloudAlbumDay> seeCloudAlbumDays) {
                if (seeCloudAlbumDays != null) {
                    // An empty page shows the placeholder, but the code below still runs and
                    // clears the rows when it is page 0.
                    if (seeCloudAlbumDays.size() == 0) {
                        recyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(getActivity(), R.drawable.icon_empty_no_data), "暂无数据");
                    }
                    if (pageIndex == 0) dayItems.clear();
                    // Load-more stays on only when a full page of 10 came back and no month is
                    // set; a page of 7 ends paging.
                    recyclerView.setLoadingMoreEnabled(seeCloudAlbumDays.size() == 10 && TextUtils.isEmpty(monthStr));
                    dayItems.addAll(seeCloudAlbumDays);
                    dayAdapter.notifyDataSetChanged();
                    // Incremented only on a non-null result, so a null result leaves the next
                    // request at the same offset.
                    pageIndex++;
                }
            }
        });
    }
}
