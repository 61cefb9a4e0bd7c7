/*
 * Lets the user reorder the classes from the shared ClassManagerHolder by dragging rows. A working
 * copy of the holder's list is shown and swapped entry by entry as DragCallback reports moves.
 * When the activity is destroyed, the copy is compared with the holder's list position by
 * position, and the new order is published back only if some class id differs.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.HomeClassAdapter;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.tab.mvupload.drag.DragCallback;
import com.alnolia.phone.tab.mvupload.drag.OnItemMoveListener;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Collections;

public class ClassSortActivity extends ChildBaseActivity implements OnItemMoveListener {

    private HomeClassAdapter adapter;
    private XRecyclerView recyclerView;
    /**
     * Working copy of the holder's list; addAll copies the references, so the holder's list keeps
     * its order while this one is rearranged.
     */
    private ArrayList<ManagerClassInfo> modifySortGroups = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassSortActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        // 获取老数据
        modifySortGroups.addAll(ClassManagerHolder.getInstance()
                .getClassList().getValue());
        PeBackHomeHeadLayout head = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        head.setTitle(getString(R.string.class_sort));
        recyclerView = (XRecyclerView) findViewById(R.id.xrv_view);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        adapter = new HomeClassAdapter(modifySortGroups, null);
        adapter.setArrowVisible(true);
        recyclerView.setAdapter(adapter);

        DragCallback dragCallBack = new DragCallback(this);
        // Swiping is turned off so the helper only reports drags, which arrive through onItemMove.
        dragCallBack.setSwipeEnabled(false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onItemMove(int oldPosition, int newPosition) {
        // Example: dragging the first class below the second reports oldPosition 1 and newPosition
        // 2, so list entries 0 and 1 are swapped.
        MLog.d("oldPosition:" + oldPosition + ":newPosition:" + newPosition);
        // 刷新UI
        Collections.swap(modifySortGroups, oldPosition-1, newPosition-1);
        // The list swap and the notification must describe the same move, or the rows and the data
        // get out of step: both use the adapter's own positions, after the refresh header row.
        adapter.notifyItemMoved(oldPosition - 1, newPosition - 1);
    }

    public void saveSortOrder() {
        ArrayList<ManagerClassInfo> oldList = ClassManagerHolder.getInstance()
                .getClassList().getValue();

        // zip pairs element i of the old list with element i of the working copy, so each pair
        // says whether the class at that position is unchanged. Both lists have the same length,
        // since the copy was filled from the old list.
        Observable.zip(Observable.fromIterable(oldList),
                Observable.fromIterable(modifySortGroups), new BiFunction<ManagerClassInfo,
                        ManagerClassInfo, Boolean>() {
                    @Override
                    public Boolean apply(ManagerClassInfo old, ManagerClassInfo nue) {
                        return old.getClassId() == nue.getClassId();
                    }
                }).filter((Predicate<Boolean>) b -> !b).take(1L).subscribe((Consumer<Boolean>) result -> {
            ClassManagerHolder.getInstance().setInitialized(true);
            ClassManagerHolder.getInstance().setClassList(modifySortGroups);
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_sort);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Saved before the parent teardown, while the working copy is still held.
        saveSortOrder();
        super.onDestroy();
    }
}
