package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.MessageLatestThreeInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.AllMessageNoticeListActivity;
import com.alnolia.kankanbaby.adapter.ClassListAdapter;
import com.alnolia.kankanbaby.adapter.MessageListAdapter;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.MessageViewModel;
import com.alnolia.kankanbaby.model.event.StatusHolder;
import com.alnolia.phone.data.request.vos.MessageBean;
import com.alnolia.phone.widget.ClassItemDecoration;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message tab. A horizontal row of classes sits above one list row per tab, and unread data is
 * requested for the selected class.
 */
public class MsgFragment extends PullRefreshFragment<MessageViewModel> implements View.OnClickListener {

    /**
     * Order matters here. `updateTabInfo` addresses tabs by index 0 and 1, and a tap on row
     * `position` opens `tabs.get(position)`.
     */
    private ArrayList<MessageBean> tabs = new ArrayList<MessageBean>() {
        {
            add(new MessageBean(2, "评论"));
            add(new MessageBean(1, "点赞"));
        }
    };
    private ArrayList<ManagerClassInfo> classes = new ArrayList<>();

    private MessageListAdapter messageAdapter;
    private ClassListAdapter classAdapter;
    private RecyclerView classList;
    private ImageView schoolRedDot;

    private ManagerClassInfo selectedClass;
    private DialogViewModel dialogModel;
    private ImageView clearButton;


    @Override
    public void initView(View rootView) {
        initHeader(rootView);
        schoolRedDot = rootView.findViewById(R.id.iv_school_red_circle);
        rootView.findViewById(R.id.cl_msg_school_info).setOnClickListener(this);
        dialogModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        classList = rootView.findViewById(R.id.rv_all_class);
        ClassItemDecoration decoration = new ClassItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shape_class_item_divider));
        classList.addItemDecoration(decoration);
        classList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Each class item carries its index as its tag. Publishing that index drives the selection
        // observer in `observeViewModels`.
        classAdapter = new ClassListAdapter(classes, v -> {
            Integer position = (Integer) v.getTag();
            ClassManagerHolder.getInstance().getClassIndex().setValue(position);
        }, R.drawable.shape_ffffff_solid_6dp);
        classAdapter.setShowUnread(true);
        // This must run before `recyclerView` or `viewModel` is used, because it creates both.
        setupViews();
        classList.setAdapter(classAdapter);
        messageAdapter = new MessageListAdapter(getActivity(), tabs);
        recyclerView.setAdapter(messageAdapter);
        observeViewModels();
    }


    public void initHeader(View view) {
        PeBackHomeHeadLayout backHomeHeadLayout = view.findViewById(R.id.pbhh_layout);
        backHomeHeadLayout.setTitle("消息");
        backHomeHeadLayout.hideBackButton();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clearButton = new ImageView(getActivity());
        clearButton.setPadding(10, 10, 10, 10);
        clearButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.icon_msg_clear_message));
        clearButton.setOnClickListener(v -> dialogModel.showOptionAlertDialog(getActivity(), "您要标记全部消息为已读吗？", "取消", "确定", integer -> {
            viewModel.markAllRead();
        }));
        backHomeHeadLayout.addCustomView(clearButton,
                params);
    }

    private void observeViewModels() {
        // `reminderMessages` fills tab 0 and `noticeMessages` fills tab 1.
        viewModel.reminderMessages.observe(this, messageLatestThreeInfo -> updateTabInfo(0, messageLatestThreeInfo));
        viewModel.noticeMessages.observe(this, messageLatestThreeInfo -> updateTabInfo(1, messageLatestThreeInfo));
        messageAdapter.setListener(position ->
                AllMessageNoticeListActivity.start(getActivity(), tabs.get(position).getType()));
        // These observers are bound to the activity's lifecycle. A new class list resets the
        // selection to index 0, and that in turn triggers a refresh.
        ClassManagerHolder.getInstance().getClassList().observe(getActivity(), classes -> {
            this.classes.clear();
            this.classes.addAll(classes);
            ClassManagerHolder.getInstance().getClassIndex().setValue(0);
        });
        ClassManagerHolder.getInstance().getClassIndex().observe(getActivity(), index -> {
            // A null index, or one past the current list, is ignored. This covers an index that
            // arrives before its list.
            if (index != null && index < classes.size()) {
                selectedClass = classes.get(index);
                classAdapter.setSelectedPosition(index);
                recyclerView.refresh();
            }
        });
        viewModel.messageCount.observe(getActivity(), map -> {
            int schoolCount = map.getNotification();
            // Expects `selectedClass` to be set by the time counts arrive. When comments and likes
            // are both zero, that class's unread count is cleared.
            if ((map.getComment() + map.getLike()) == 0) {
                selectedClass.setUnreadMessageCount(0);
                classAdapter.notifyDataSetChanged();
            }
            // The school dot follows only the notification count, while the clear button looks at
            // all three counts.
            schoolRedDot.setVisibility(schoolCount > 0 ? View.VISIBLE : View.GONE);
            int totalCount = map.getComment() + map.getLike() + map.getNotification();
            clearButton.setEnabled(totalCount > 0);
            clearButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), totalCount > 0 ? R.drawable.icon_msg_clear_message : R.drawable.icon_msg_clear_message_unclick));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_msg_school_info:
                // Opens the shared list screen with type 10 rather than one of the tab types.
                AllMessageNoticeListActivity.start(getActivity(), 10);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(StatusHolder holder) {
        // Count 4 clears every class's unread count and reloads, 2 only reloads, and 5 re-checks
        // the selected class. Any other value does nothing.
        if (holder.getCount() == 4) {
            ArrayList<ManagerClassInfo> classes = ClassManagerHolder.getInstance().getClassList().getValue();
            if (classes != null) {
                for (ManagerClassInfo info : classes) {
                    info.setUnreadMessageCount(0);
                }
                classAdapter.notifyDataSetChanged();

            }
            recyclerView.refresh();
        } else if (holder.getCount() == 2) {
            recyclerView.refresh();
        } else if (holder.getCount() == 5) {
            viewModel.checkNewMessages(selectedClass.getClassId());
        }
    }

    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        // With no class selected, nothing is requested, and state 2 stops the refresh and
        // load-more indicators.
        if (selectedClass != null) {
            requestTabCounts(selectedClass);
            viewModel.checkNewMessages(selectedClass.getClassId());
        } else {
            viewModel.loadState.setValue(2);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_msg;
    }

    public void updateTabInfo(int position, MessageLatestThreeInfo data) {
        tabs.get(position).setRead(data.getUnreadCount() > 0);
        tabs.get(position).setNoReadNum(data.getUnreadCount());
        tabs.get(position).setNoticeBeans(data.getMessages());
        messageAdapter.notifyDataSetChanged();
        // Tab rows have no further pages, so load-more is switched off after every update.
        recyclerView.setLoadingMoreEnabled(false);
    }

    private void requestTabCounts(ManagerClassInfo classInfo) {
        for (MessageBean tab : tabs) {
            // One request per tab, each starting at offset 0.
            viewModel.loadUnreadMessages(tab.getType(), 0, 0, classInfo.getClassId());
        }
    }
}
