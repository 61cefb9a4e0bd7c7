/*
 * Bottom-anchored, full-width list picker: the items feed a FunctionDialogAdapter in a vertical
 * RecyclerView with divider lines, and a cancel label closes the dialog. Item taps go from the
 * adapter straight to the OnItemClickListener, which can be swapped later through
 * setSelectedListener.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.FunctionDialogAdapter;

import java.util.List;

/**
 * 功能:动态列表样式的dialog
 */
public class ListDialog<T>  extends Dialog {

    private FunctionDialogAdapter.OnItemClickListener selectedListener;
    private FunctionDialogAdapter<T> adapter;
    private final Context context;
    /**
     * Holds the caller's own list instance, so replaceItems changes that list in place.
     */
    private final List<T> items;
    public ListDialog(@NonNull Context context, @NonNull List<T> items, FunctionDialogAdapter.OnItemClickListener listener) {
        super(context, R.style.dialog_one);
        this.context = context;
        this.items = items;
        this.selectedListener = listener;
        initView();
        applyWindowStyle();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ios_list_show_layout, null);
        super.setContentView(rootView);
        RecyclerView functionView = (RecyclerView) rootView.findViewById(R.id.dialog_function_rv) ;
        functionView.addItemDecoration(new DividerItemDecoration(rootView.getContext(), DividerItemDecoration.VERTICAL));
        functionView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FunctionDialogAdapter<>(items);
        functionView.setAdapter(adapter);
        // Applies the listener given to the constructor; a later setSelectedListener replaces it
        // both here and on the field.
        adapter.setOnItemClickListener(selectedListener);
        TextView cancelView = (TextView)rootView.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = point.x;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
    }

    /**
     * 设置item数据
     */
    public void replaceItems(List<T> strings) {
        // Copies the new items into the existing list, then has the adapter redraw all rows.
        items.clear();
        items.addAll(strings);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置点击事件
     */
    public void setSelectedListener(FunctionDialogAdapter.OnItemClickListener listener) {
        this.selectedListener = listener;
        adapter.setOnItemClickListener(listener);
    }

    /**
     * Used by the cancel label, and public so the owner can close the dialog too.
     */
    public void dismissDialog() {
        dismiss();
        cancel();
    }
}
