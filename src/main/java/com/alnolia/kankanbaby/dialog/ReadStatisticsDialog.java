/*
 * Shows a bottom dialog, half the screen tall, with two tabs: one for the list passed as read and
 * one for the list passed as unread. Each tab is labelled with its list's size through a format
 * string resource. A single BabySelectAdapter starts on the read list, and choosing a tab swaps
 * the adapter's babies to that tab's list. The close icon cancels and dismisses the dialog.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.preeducation.album.adapter.BabySelectAdapter;

import java.util.ArrayList;

public class ReadStatisticsDialog<T extends AeReleaseSelectBaby> extends Dialog implements View.OnClickListener {

    private Activity activity;

    private final ArrayList<T> readList;

    private final ArrayList<T> unreadList;

    private BabySelectAdapter listAdapter;


    private ImageView closeButton;

    private TabLayout tabLayout;

    private ResultCallback selectListener;


    /**
     * list1 is shown under the first tab and list2 under the second; the tab counts are taken from
     * their sizes while the views are bound here.
     */
    public ReadStatisticsDialog(Activity context, @NonNull ArrayList<T> list1, @NonNull ArrayList<T> list2) {
        super(context, R.style.dialog_one);
        activity = context;
        readList = list1;
        unreadList = list2;
        initView();
    }

    

    private void initListeners() {
        closeButton.setOnClickListener(this);
        // Added only after both tabs exist, so the first tab's initial selection in bindViews does
        // not trigger onTabSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 shows the first list and position 1 the second; reselecting the
                // current tab does nothing.
                if (tab.getPosition() == 0) {
                    updateStudents(readList);
                } else if (tab.getPosition() == 1) {
                    updateStudents(unreadList);
                }
            }
        });
    }

    private void setupWindow() {
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.dialogWindowAnim);

            Display disp = win.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            disp.getSize(outSize);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = outSize.x;
            // Half the screen height, rounded down by integer division; a 1920-pixel-tall screen
            // gives 960.
            lp.height = (int) (outSize.y / 2);
            lp.dimAmount = 0.5f;
            win.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                closeDialog();
                break;

        }
    }

    /**
     * The content view is set and bound, with listeners attached, before the window is placed and
     * sized.
     */
    private void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_alread_read_statistics, null);
        super.setContentView(contentView);
        bindViews(contentView);
        loadData();
        setupWindow();
    }

    private void loadData() {

    }


    /**
     * Replaces the babies shown without changing the tab labels or which tab is selected.
     */
    public void updateStudents(ArrayList<T> list) {
        listAdapter.replaceBabies(list);
    }




    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_statistics);
        // Each label is a format string filled with its list's size, so a read list of 5 puts 5
        // into read_student_num.
        TabLayout.Tab tab = tabLayout.newTab()
                .setText(String.format(activity.getString(R.string.read_student_num),
                        readList.size()));
        tabLayout.addTab(tab, 0, true);
        tab = tabLayout.newTab()
                .setText(String.format(activity.getString(R.string.no_read_student_num),
                        unreadList.size()));
        tabLayout.addTab(tab, 1, false);

        RecyclerView rvView = view.findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(activity));
        // Starts on the read list to match the first tab being added as selected.
        listAdapter = new BabySelectAdapter(null, readList, true);
        rvView.setAdapter(listAdapter);
        initListeners();
    }

    public void setSelectListener(ResultCallback selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * cancel fires any cancel listener before dismiss closes the window.
     */
    private void closeDialog() {
        this.cancel();
        this.dismiss();
    }
}
