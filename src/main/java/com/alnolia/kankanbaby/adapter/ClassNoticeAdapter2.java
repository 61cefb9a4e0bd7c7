/*
 * Binds ClassNoticeBean records into RecyclerView rows. Each row shows the first content item of a
 * dynamic, its title, a date and a clock-in day count. Every row uses one holder type. The type
 * given at construction only chooses the status wording that goes with the day count. Taps on a
 * row body go to a listener set through setClickListener.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.preeducation.dynamicmodule.views.DynamicGrowingView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class ClassNoticeAdapter2 extends RecyclerView.Adapter {
    private int type;
    private List<ClassNoticeBean> notices;
    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    private OnItemActionListener clickListener;

    public ClassNoticeAdapter2(List<ClassNoticeBean> notices, int type) {
        this.notices = notices;
        this.type = type;
    }


    public void setClickListener(OnItemActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {

        return notices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DynamicClockHolder) {
            DynamicClockHolder clockHolder = (DynamicClockHolder) holder;
            final ClassNoticeBean bean = notices.get(position);
            String dynamicTitle = bean.getDynamicTitle();
            ArrayList<PhotoDynamicContent> contents = bean.getDynamicContents();
            // Only the first content entry is shown; with a null or empty list the growing view is
            // bound with null content and just the title.
            PhotoDynamicContent content=null;
            if(contents!=null&&contents.size()!=0){
                 content = contents.get(0);
            }
            clockHolder.growingView.bindContent(content,dynamicTitle);
            clockHolder.contentLayout.setOnClickListener(v -> {
                if (clickListener != null) {
                    // Passes the bean and the position captured when the row was bound.
                    clickListener.onItemClick(bean, position);
                }
            });
            // Keeps the text before the first space and turns dashes into dots, so "1-2-3 4:5"
            // shows as "1.2.3"; a null or empty value shows a fixed error text instead.
            String ctime = bean.getCtime();
            //对时间进行切割后
            if (!TextUtils.isEmpty(ctime))
                clockHolder.dateText.setText(ctime.split(" ")[0].replace("-", "."));
            else
                clockHolder.dateText.setText("Time Error");
            // Type 0 and type 1 each wrap the clock-in day count in their own status wording; any
            // other type leaves the growing view's content text unchanged.
            if (type == 0) {
                clockHolder.growingView.setContentText(MessageFormat.format("进行中,打卡{0}天", bean.getUserClockDayCount()));
            } else if (type == 1) {
                clockHolder.growingView.setContentText(MessageFormat.format("已结束,打卡{0}天", bean.getUserClockDayCount()));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DynamicClockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dynamic_clock_layout, parent, false));
    }

    class DynamicClockHolder extends RecyclerView.ViewHolder {
        private final DynamicGrowingView growingView;
        private final View contentLayout;
        private final TextView dateText;

        public DynamicClockHolder(@NonNull View itemView) {
            super(itemView);
            growingView = (DynamicGrowingView) itemView.findViewById(R.id.dgv_view);
            contentLayout = itemView.findViewById(R.id.cl_dynamic_item);
            dateText = (TextView) itemView.findViewById(R.id.dtv_date);
        }
    }
}
