/*
 * Shows a paged list of hot activities fetched from the activity list endpoint, ten items per
 * page, with pull-to-refresh and load-more. A tapped item's link opens in a web page host.
 * activityList is created here and handed to the adapter, so loadData changes it in place and then
 * notifies the adapter. page counts the pages loaded so far; it is reset before a refresh and
 * advanced only after a page parses. Links that need a login either send a guest to the login
 * screen or get the session values appended before they open.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.HotActOneVo;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.mvupload.adapter.HotActivityAdapter;
import com.squareup.okhttp.Headers;

import java.util.ArrayList;

public class HotActActivity extends KankanToolbarActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 2033;
    private XRecyclerView recyclerView;
    private HotActivityAdapter adapter;

    private ArrayList<HotActOneVo> activityList = new ArrayList<>();
    /**
     * Number of pages loaded so far; the next request asks for offset page*10.
     */
    private int page = 0;

    /**
     * only=true restarts from the first page for a refresh; false fetches the next page. Example:
     * after two successful loads page is 2, so load-more requests offset 20 with limit 10.
     */
    private void loadData(boolean only) {
        if (only) {
            page = 0;
        }

        MRequest mRequest = new MRequest();
        mRequest.addParam("offset", page * 10);
        mRequest.addParam("limit", 10);

        ApiClient.sendRequest("https://svideo-api.video.example/activity/list", mRequest, new MCallback() {
            @Override
            public void onFinished() {
                // Stops the list's refresh and load-more indicators once the request ends.
                recyclerView.reset();
            }

            @Override
            public void success(String data) {
                ArrayList<HotActOneVo> hotActOneList = Parsers.getHotActOneList(data);
                // A null parse leaves the list, page and load-more state unchanged.
                if (hotActOneList != null) {
                    // The list is cleared only for page 0, so a refresh replaces its contents
                    // while later pages are appended.
                    if (page == 0) {
                        activityList.clear();
                    }
                    // Only a full page of 10 keeps load-more on; a short page, e.g. 7 items, is
                    // taken as the last one and turns it off.
                    recyclerView.setLoadingMoreEnabled(hotActOneList.size() == 10);

                    activityList.addAll(hotActOneList);
                    adapter.notifyDataSetChanged();
                    // page advances only after data arrives, so a failed load-more retries the
                    // same offset.
                    page++;
                }
            }
        });
    }

    private void refresh() {
        loadData(true);
    }

    private void initListeners() {
        findViewById(R.id.iv_back).setOnClickListener(HotActActivity.this);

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

    private void initViews() {
        recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new HotActivityAdapter(this, activityList);
        recyclerView.setAdapter(adapter);

        initListeners();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_item:
                // The item's tag is read as its index into activityList.
                int tag = (int) v.getTag();
                HotActOneVo hotActOneVo = activityList.get(tag);
                String url = hotActOneVo.getActivityLink();

                // Links ending in "activity" need a logged-in user; the session parameters are appended
                if (url.endsWith("activity")) {
                    UserManager userInfo = UserManager.getInstance();
                    // A guest is sent to the login screen and the link is not opened.
                    if (userInfo == null || !userInfo.isLoggedIn()) {
                        startActivity(new Intent(this, UserActivity.class));
                        return;
                    }

                    MRequest mRequest = new MRequest();
                    // The session values come from the headers that a fresh MRequest builds.
                    // Because the link ends in "activity" it has no query string yet, so "?"
                    // starts one.
                    Headers headers = mRequest.getBuilder();
                    url = url + "?ticket=" + headers.get("ticket") +
                            "&userid=" + headers.get("userid") +
                            "&sessionid=" + headers.get("sessionid");
                }
                // The url, the title and the fragment class name are passed to a generic toolbar
                // activity that hosts the web page.
                Intent intent = new Intent(this, KankanToolbarFragmentActivity.class);
                intent.putExtra("request_web_url", url);
                intent.putExtra("web_title", hotActOneVo.getActivityName());
                intent.putExtra("intent_fragment_name", BaseWebFragment.class.getName());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hot_act);
        initViews();
        // The first load starts from page 0.
        refresh();
    }

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, HotActActivity.class), REQUEST_CODE);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), HotActActivity.class),
                REQUEST_CODE);
    }
}
