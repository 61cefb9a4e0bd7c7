/*
 * Shows a paged message list for one tab. The tab index comes from the fragment arguments and
 * decides the `messageType` sent to the server. `loadMessages(true)` resets paging and starts a
 * new request generation. `loadMessages(false)` asks for the next page by offset and by the
 * smallest message id seen so far. Answers belonging to an older generation are dropped. Each
 * accepted page gets date headers and is then appended to the list the adapter shows. Tapping a
 * row marks it read and opens its detail screen.
 */
package com.alnolia.preeducation.mssages;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.vos.MessageListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.AllMessageNoticeDetailsActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;

import java.text.MessageFormat;
import java.util.ArrayList;

public class TeacherMsgListFragment extends Fragment implements View.OnClickListener {

    private int msgType;
    private XRecyclerView listView;
    private MessageListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The adapter receives this same list object, so clearing or appending here followed by a
     * notify updates what is on screen.
     */
    private ArrayList<MessageListVo> messages = new ArrayList<>();

    /**
     * Dates that already carry a header. Because it is kept across pages, each day gets one header
     * even when its messages span two pages.
     */
    private ArrayList<String> loadedDates = new ArrayList<>();
    private int pageIndex = 0;
    private String lastStartId = "";
    /**
     * Raised only on refresh. Every request captures the value, so a refresh makes pending
     * load-more and older refresh answers stale.
     */
    private int requestGeneration = 0;

    private void refreshData() {
        loadMessages(true);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            msgType = bundle.getInt("start_act_data");
        }
    }

    private void setListeners() {
        // Pull-to-refresh comes from the `SwipeRefreshLayout`. The list's own pull refresh is
        // turned off in `initViews`, which is why its `onRefresh` is empty.
        refreshLayout.setOnRefreshListener(() -> loadMessages(true));
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loadMessages(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2059) {
            loadMessages(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_message_item) {
            // The row's tag is read as its index into `messages`.
            int position = (int) v.getTag();
            MessageListVo vo = messages.get(position);
            // The read flag is changed only locally here, and the row is redrawn before leaving
            // the screen.
            vo.setReadStatus(1);
            listView.notifyItemChanged(position);
            // A dynamic status of 1 shows a toast instead of opening the detail screen.
            if (vo.getDynamicStatus() == 1) {
                KKToast.showText("动态走丢了哦", Toast.LENGTH_SHORT);
            } else {
                AllMessageNoticeDetailsActivity.start(this,
                        vo.getDynamicId(), vo.getDynamicSign());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_message_list, container, false);
        // Arguments must be read before `initViews`, because the adapter is built with `msgType`.
        // The first load comes last, because its callback uses `listView` and `refreshLayout`.
        readArguments();
        initViews(view);
        refreshData();
        return view;
    }

    private void loadMessages(boolean refresh) {
        if (refresh) {
            pageIndex = 0;
            lastStartId = "";
            requestGeneration++;
        }
        final int generation = requestGeneration;
        MRequest request = new MRequest();
        // Tab 0, 1 and 2 map to `messageType` 1, 2 and 5. Any other tab value sends no
        // `messageType` at all.
        if (msgType == 0) {
            request.addParam("messageType", "1");
        } else if (msgType == 1) {
            request.addParam("messageType", "2");
        } else if (msgType == 2) {
            request.addParam("messageType", "5");
        }
        int limit = 10;
        request.addParam("limit", limit);
        // The offset grows by one page per accepted answer: page 0 sends 0, and page 2 sends 20.
        // `startId` is empty on refresh and later holds the smallest id from the last page.
        request.addParam("offset", pageIndex * limit);
        request.addParam("startId", lastStartId);
        String url = "https://infant-api.example/infant/message/getMessageList";
        ApiClient.get(url, request, new MCallback() {
            @Override
            public void onFinished() {
                // Runs for every answer, including stale ones, so the load-more footer and refresh
                // spinner always stop.
                listView.reset();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void success(String result) {
                if (generation != requestGeneration) {
                    return;
                }
                ArrayList<MessageListVo> data = Parsers.getTeacherMessageList(result);
                if (data != null) {
                    // The old content is cleared only when the first page's answer arrives, so it
                    // stays visible while the refresh is in flight.
                    if (pageIndex == 0) {
                        messages.clear();
                        loadedDates.clear();
                    }
                    pageIndex++;
                    // Only a full page of 10 keeps load-more on. A shorter page, for example 7
                    // items, ends paging.
                    listView.setLoadingMoreEnabled(data.size() == limit);
                    addDateHeaders(data);
                    messages.addAll(data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public static TeacherMsgListFragment newInstance(int type) {
        TeacherMsgListFragment fragment = new TeacherMsgListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("start_act_data", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.sr_layout);
        listView = view.findViewById(R.id.xrv_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setPullRefreshEnabled(false);
        adapter = new MessageListAdapter(this, msgType, messages);
        listView.setAdapter(adapter);
        setListeners();
    }

    /**
     * Also records the page's smallest message id in `lastStartId` for the next request. An empty
     * page leaves `lastStartId` unchanged. The minimum restarts at each call, so only this page's
     * ids count.
     */
    private void addDateHeaders(ArrayList<MessageListVo> data) {
        int minId = Integer.MAX_VALUE;
        for (MessageListVo vo : data) {

            int messageId = vo.getMessageId();
            if (messageId < minId) {
                minId = messageId;
            }
            lastStartId = String.valueOf(minId);
            long time = vo.getMessageTime();
            String datetimes = DateUtil.getDateTime(time);
            // The formatted time is split on a space. The part before it is the date key, and the
            // part after it is the row's time text. A value without a space gets neither a time
            // nor a header.
            String[] split = datetimes.split(" ");
            if (split.length > 1) {
                vo.setHhmmDay(split[1]);
                String dates = split[0];
                if (loadedDates.contains(dates)) {
                    // Only the first message of each date carries the header. Later messages of
                    // that date get only their time.
                    continue;
                }
                loadedDates.add(dates);
                // Today and yesterday get a word label with the full date as the small text. Older
                // dates show everything from index 8 as the large text, and the first 7 characters
                // as the small text.
                if (DateUtil.isToday(time)) {
                    vo.setBigSmallDay("今天", MessageFormat.format(" /  {0}", dates));
                } else if (DateUtil.isYesterday(time)) {
                    vo.setBigSmallDay("昨天", MessageFormat.format(" /  {0}", dates));
                } else {
                    String ym = dates.substring(0, 7);
                    vo.setBigSmallDay(dates.substring(8), MessageFormat.format(" /  {0}", ym));
                }
            }
        }
    }
}
