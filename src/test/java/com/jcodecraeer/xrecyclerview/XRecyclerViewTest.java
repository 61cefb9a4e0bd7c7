package com.jcodecraeer.xrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class XRecyclerViewTest {

    private int refreshes;
    private int loads;

    private XRecyclerView list(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XRecyclerView list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setFootViewText("正在加载...", "没有更多了");
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static String textAt(XRecyclerView list, int position) {
        View view = list.getLayoutManager().findViewByPosition(position);
        return view instanceof TextView ? ((TextView) view).getText().toString()
                : ((TextView) ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1)).getText().toString();
    }

    private static void touch(XRecyclerView list, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0);
        list.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aLongEnoughPullRefreshesAndTheHeaderSaysSo() {
        XRecyclerView list = list(30);
        // The refresh header stands before the rows, the load-more footer after them.
        assertEquals(32, list.getAdapter().getItemCount());
        assertEquals("row 0", textAt(list, 1));
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_UP, 200);
        assertEquals(0, refreshes);
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("释放立即刷新", textAt(list, 0));
        touch(list, MotionEvent.ACTION_UP, 500);
        assertEquals(1, refreshes);
        assertEquals("正在刷新...", textAt(list, 0));
        list.refreshComplete();
        assertEquals("刷新完成", textAt(list, 0));
    }

    @Test
    public void loadMoreAsksOnceAtTheEndUntilDoneAndNeverAfterNoMore() {
        XRecyclerView list = list(30);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads);
        list.scrollToPosition(31);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在加载...", textAt(list, 31));
        list.loadMoreComplete();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
        list.setNoMore(true);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);
        assertEquals("没有更多了", textAt(list, 31));
        // A refresh's reset allows paging again; switching load-more off drops the footer.
        list.reset();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(3, loads);
        list.setLoadingMoreEnabled(false);
        assertEquals(31, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyListShowsTheEmptyText() {
        XRecyclerView list = list(0);
        assertEquals(2, list.getAdapter().getItemCount());
        list.setEmptyDrawableAndText(null, "暂无数据");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("暂无数据", textAt(list, 1));
    }
}
