/*
 * Shows a paged list of notices for the class currently selected in the shared ClassManagerHolder,
 * fetching pages through DynamicListModel with 4 as the first argument. A change of selected class
 * triggers a fresh load. Each delivered page either replaces the rows (first page) or is appended,
 * and then advances pageIndex and loadedCount for the next request. Tapping a row opens its detail
 * screen, and the row menu offers edit or delete; both paths store the tapped position so that a
 * later event-bus event can remove that row.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.NoticeListAdapter;
import com.alnolia.kankanbaby.adapter.OnItemActionListener;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.DynamicListModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassNoticeListActivity extends PullRefreshActivity<DynamicListModel> implements OnItemActionListener<ClassNoticeBean> {

    private NoticeListAdapter noticeListAdapter;
    private List<ClassNoticeBean> notices;
    private DialogViewModel dialogViewModel;

    private ManagerClassInfo classInfoManager;
    private ClassNoticeBean selectedNotice;
    /**
     * Adapter position of the last row tapped through onItemClick or onItemOpClick; refresh
     * removes this index on a code-1 event, so it must still match the notices list at that time.
     */
    private int itemPosition = 0;

    private void initRecyclerView() {
        PeBackHomeHeadLayout head = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        head.setTitle(getString(R.string.class_notice));
        head.setRightText("添加", v -> {
            // 添加通知
            ReleaseNoticeMsgActivity.launch(ClassNoticeListActivity.this);
        });
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        setupList();
        notices = new ArrayList<>();
        noticeListAdapter = new NoticeListAdapter(notices);
        recyclerView.setAdapter(noticeListAdapter);
        // Must run after the adapter is created, because bindModel registers this activity as the
        // adapter's listener.
        bindModel();
    }

    private void bindModel() {
        // Each new selected index looks up the class in the holder's list and reloads from the
        // first page; until this fires, classInfoManager stays null and requestData fetches
        // nothing.
        ClassManagerHolder.getInstance().getSelectedIndex().observe(this, selectedIndex -> {
            ArrayList<ManagerClassInfo> infos = ClassManagerHolder.getInstance().getClassList().getValue();
            classInfoManager = infos.get(selectedIndex);
            requestData(true);
        });
        model.noticesData.observe(this, newNotices -> {
            if (newNotices != null) {
                // Only the first page of a load clears the old rows; later pages append. For
                // example, after a refresh the first page replaces the list and a load-more page
                // is added below it.
                if (pageIndex == 0) {
                    notices.clear();
                }
                // Load-more stays enabled only when a page returns exactly ten items: a page of 10
                // keeps it on, while a page of 7 turns it off.
                setLoadMoreEnabled(newNotices.size() == 10);
                notices.addAll(newNotices);
                noticeListAdapter.notifyDataSetChanged();
                // Example trace: the first page of 10 leaves pageIndex at 1 and loadedCount at 10,
                // and both are passed to the next fetchAlbumDynamics call.
                pageIndex++;
                loadedCount = notices.size();
            }
        });
        noticeListAdapter.setListener(this);
    }

    @Override
    public void requestData(boolean isRefresh) {
        // The parent call runs even when no class has been chosen yet; the fetch itself is skipped
        // in that case.
        super.requestData(isRefresh);
        if (classInfoManager == null) {
            return;
        }
        model.fetchAlbumDynamics(4, pageIndex, loadedCount, classInfoManager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice);
        initRecyclerView();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder holder) {
        // Code 3 reloads everything. Code 1 removes the row at itemPosition, which was last set by
        // onItemOpClick or onItemClick.
        if (holder.getCode() == 3) {
            requestData(true);
        } else if (holder.getCode() == 1) {
            // Both a removal notification and a full refresh are sent, and the load state is set
            // to 3 only when this removal empties the list.
            notices.remove(itemPosition);
            noticeListAdapter.notifyItemRemoved(itemPosition);
            noticeListAdapter.notifyDataSetChanged();
            if (notices.size() == 0) {
                model.loadState.setValue(3);
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassNoticeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemOpClick(ClassNoticeBean classNotice, int position) {
        selectedNotice = classNotice;
        itemPosition = position;
        String[] menu = {"编辑", "删除"};
        // Dialog indices are 1-based here: 1 is the first menu entry and opens the editor with the
        // stored notice, and 2 is the second entry and asks for confirmation before deleting.
        dialogViewModel.showMessageDialog(menu, ClassNoticeListActivity.this, index -> {
            if (index == 1) {
                ReleaseNoticeMsgActivity.launch(ClassNoticeListActivity.this, selectedNotice);
            } else if (index == 2) {
                dialogViewModel.showOptionAlertDialog(this, "要删除此通知吗?", "取消", "确定", confirm -> {
                    // The list itself is not changed here; rows are removed in refresh when a
                    // code-1 PairHolder event arrives, using the stored itemPosition.
                    model.deleteDynamic(selectedNotice.getId(), 4);
                });
            }
        });
    }

    @Override
    public void onItemClick(ClassNoticeBean classNotice, int position) {
        // Stored even though only the detail screen opens, so a code-1 event received afterwards
        // removes this row.
        itemPosition = position;
        selectedNotice = classNotice;
        ClassNoticeDetailActivity.start(this, selectedNotice);
    }
}
