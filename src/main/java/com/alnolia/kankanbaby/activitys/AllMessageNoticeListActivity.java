/*
 * Shows a paged message list whose kind comes from the intent extra: 1 for likes, 2 for comments,
 * 10 for school notices. Each change of the selected class index reloads the list for that class.
 * requestData uses the notice loader for type 10 and the class-based loader for other types, and
 * the model's messageList LiveData feeds each page back into bindModel. Tapping a row opens the
 * matching detail screen and marks the row read; a result with code 2065 or a StatusHolder event
 * with count 5 triggers a refresh.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.MessageListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.kankanbaby.model.MessageViewModel;
import com.alnolia.kankanbaby.model.event.StatusHolder;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.mssages.MessageListAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推送、点赞和消息的列表
 */
public class AllMessageNoticeListActivity extends PullRefreshActivity<MessageViewModel> implements View.OnClickListener {

    /**
     * List kind from the "start_act_data" extra, -1 when absent; it decides the title, the loader
     * and the detail screen opened on a tap.
     */
    private int listType;


    private MessageListAdapter messageAdapter;
    private ArrayList<MessageListVo> messages = new ArrayList<>();
    /**
     * Class currently selected in ClassManagerHolder. Non-notice loads read its id, so they rely
     * on the class index observer having run first.
     */
    private ManagerClassInfo manageInfo;

    public static void start(Context ctx, int type) {
        Intent intent = new Intent(ctx, AllMessageNoticeListActivity.class);
        intent.putExtra("start_act_data", type);
        ctx.startActivity(intent);
    }

    /**
     * 绑定model
     */
    private void bindModel() {
        model.messageList.observe(this, newlyData -> {
            if (newlyData != null) {
                // pageIndex is 0 only for the first page, so that page replaces the list; for
                // types other than 10 it also posts a count event with value 2.
                boolean isRefresh = pageIndex == 0;
                if (isRefresh) {
                    messages.clear();
                    // 类型10为学校通知
                    if (listType != 10) {
                        EventPoster.postCountEvent(2);
                    }
                }
                // 满一页（30条）时才允许加载更多
                recyclerView.setLoadingMoreEnabled(newlyData.size() == 30);

                messages.addAll(newlyData);
                messageAdapter.notifyDataSetChanged();
                // Advanced only after data arrives; loadedCount holds the number of messages kept
                // and is sent with the next request.
                pageIndex++;
                loadedCount = messages.size();
            }
        });
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {
        listType = getIntent().getIntExtra("start_act_data", -1);
        PeBackHomeHeadLayout message_head_layout = findViewById(R.id.pbhh_layout);
        switch (listType) {
            case 1:
                message_head_layout.setTitle("点赞");
                break;
            case 2:
                message_head_layout.setTitle("评论");
                break;
            case 10:
                message_head_layout.setTitle("学校通知");
                break;
        }
        setupList();
        ClassManagerHolder.getInstance().getClassIndex().observe(this, index -> {
            ArrayList<ManagerClassInfo> infos = ClassManagerHolder.getInstance().getClassList().getValue();
            // Takes the entry at the selected index of the current class list; every index change
            // reloads from the first page.
            manageInfo = infos.get(index);
            requestData(true);
        });
        messageAdapter = new MessageListAdapter(this, listType, messages);
        recyclerView.setAdapter(messageAdapter);
        bindModel();
    }

    @Override
    public void requestData(boolean isRefresh) {
        super.requestData(isRefresh);

        if (isRefresh) {
            // A refresh clears the model's shownDates before the first page is loaded again.
            model.shownDates.clear();
        }

        if (listType == 10) {
            model.loadPushMessages(listType, pageIndex, loadedCount);
        } else {
            model.loadMessages(listType, pageIndex, loadedCount, manageInfo.getClassId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 2065 with RESULT_OK; every other result is ignored here.
        if (resultCode == RESULT_OK && requestCode == 2065) {
            MLog.d("重新刷新消息列表数据");
            requestData(true);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.cl_message_item) {
            // Rows carry their adapter position as an Integer tag.
            int position = (int) v.getTag();
            MessageListVo listVo = messages.get(position);


            // 消息的类型，取决于传入的listType，而不是根据每条消息的类型来判断
            if (listType == 10) {//推送消息，点击进入推送详情
                SchoolNoticeDetailsActivity.launch(this, listVo.getMessageId());
            } else {
                // A deleted dynamic (status 1) shows a toast and returns before the row is marked
                // read.
                if (listVo.getDynamicStatus() == 1) {
                    KKToast.showText("动态已被删除", Toast.LENGTH_SHORT);
                    return;
                }
                BabyDynamicDetailActivity.start(this, listVo.getDynamicId(), listVo.getDynamicSign());
            }

            // 将当前的消息，标记为已读
            listVo.setReadStatus(1);
            // Marks the row read locally and redraws only that row.
            recyclerView.notifyItemChanged(position);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_notice);
        initRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(StatusHolder statusHolder) {
        // Only events with count 5 cause a refresh; any other count is ignored.
        if (statusHolder.getCount() == 5) {
            requestData(true);
        }
    }
}
