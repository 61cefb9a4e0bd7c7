/*
 * Fills a GridView calendar of days, marking one selected day and the days that have attendance
 * records. getView reuses cells through a DayViewHolder kept in the view tag and labels the first
 * seven cells with weekday names. It draws the selected day as white text on a circle and shows a
 * mark icon on recorded days other than the selected one. setSelectedPosition and setMarkedDates
 * store their state and call notifyDataSetChanged, so the grid redraws with it.
 */
package com.alnolia.kankanbaby.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.DateEntity;
import com.alnolia.kankanbaby.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：考勤表 gridview 的adapter
 */
public class AttendanceTableAdapter extends BaseAdapter {

    private Context context;

    //星期
    private String[] weekNames = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private ArrayList<DateEntity> dateEntities;
    /** 选中的position值 */
    private int selectedPosition = -1;//没有选中

    //当前拥有考勤的时间
    private List<String> markedDates;//标记有考勤记录的日期

    public AttendanceTableAdapter(Context context, ArrayList<DateEntity> dateEntities) {
        this.context = context;
        this.dateEntities = dateEntities;
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition=selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dateEntities.size();
    }

    @Override
    public DateEntity getItem(int position) {
        return dateEntities.get(position);
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DateEntity dateEntity = dateEntities.get(position);//当前item 的date对象
        DayViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new DayViewHolder();
            view = View.inflate(context, R.layout.layout_attendance_table_item, null);
            holder.markIcon = view.findViewById(R.id.iv_record_attendance);
            holder.weekNumText = view.findViewById(R.id.week_num);
            holder.dayText = view.findViewById(R.id.item_data);
            holder.weekLayout = view.findViewById(R.id.layout_week);
            view.setTag(holder);
        }else {
            holder = (DayViewHolder) convertView.getTag();
            view = convertView;
        }
        // Positions 0 to 6 form the first row and get the weekday names, e.g. position 2 shows 周三;
        // every later cell hides the label.
        if (position <= 6) {
            holder.weekNumText.setVisibility(View.VISIBLE);
            holder.weekNumText.setText(weekNames[position]);
        } else {
            holder.weekNumText.setText("");
            holder.weekNumText.setVisibility(View.GONE);
        }
        //设置内容
        holder.dayText.setText(dateEntity.day);

        //如果点击了,设置样式
        if (selectedPosition == position) {
            //文字变白
            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.white));
            //文字背景是圆圈
            holder.dayText.setBackgroundResource(R.drawable.shape_05e1ef_solid_circle);//底色
        } else {
            // Colour and background are reset here because a recycled view may still carry the
            // selected style from another position.
            holder.dayText.setTextColor(ContextCompat.getColor(context, R.color.C_525A67));
            holder.dayText.setBackground(null);

        }

        //是否标记
        if (markedDates != null) {

            //当前日期不是选中的开始判断
            if(markedDates.contains(dateEntity.date) && selectedPosition != position){
                // Reached only for a recorded day that is not selected, so a selected recorded day
                // shows the circle without the mark.
                holder.markIcon.setVisibility(View.VISIBLE);
            }else {
                holder.markIcon.setVisibility(View.INVISIBLE);

            }
        }

        return view;
    }

    public void setMarkedDates(List<String> markedDates) {
        this.markedDates = markedDates;
        notifyDataSetChanged();
    }


    public class DayViewHolder {
        ImageView markIcon;
        TextView dayText;//day
        TextView weekNumText;
        View weekLayout;
    }

}
