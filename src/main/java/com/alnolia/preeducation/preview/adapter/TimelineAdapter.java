/*
 * Feeds a timeline list that mixes date header rows with rows of up to three picture or video
 * entities, and keeps the entities the user selected in selection order. Picture rows hand drawing
 * and taps to ThreeImageLayout, which receives this adapter to call selectEntity, deselectEntity
 * and getSelectedIndex. Every change passes through notifySelectionChanged: it reports the new
 * count to the IntCallback, recomputes the at-limit flag when numbering is on, and rebinds all
 * rows. In numbered mode selection stops at maxSelect and headers hide select-all. Otherwise each
 * header can select or clear all rows of its own day that follow it.
 */
package com.alnolia.preeducation.preview.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.IntCallback;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;
import com.alnolia.preeducation.preview.entitys.ThreeImageEntity;
import com.alnolia.preeducation.preview.views.ThreeImageLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Describe: 时间轴适配器
 */
public class TimelineAdapter extends RecyclerView.Adapter {

    private static final String TAG = "SelectPicAndVideo";
    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus one.
     */
    public static String[] WEEK_NAMES = new String[]{"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六",};

    private static final int TYPE_PIC = 1;
    private static final int TYPE_TIME = 2;
    private IntCallback listener;
    private ArrayList<ThreeImageEntity> threeImageEntities;
    /**
     * Insertion order gives each entity's displayed number. An entity's select flag is set exactly
     * while it is in this list.
     */
    private ArrayList<PicAndVideoEntity> selectedEntities = new ArrayList<>();
    /**
     * 标记是否显示选择的序号
     */
    private boolean showNumber;
    /**
     * Only enforced when showNumber is true.
     */
    private int maxSelect;
    /**
     * 已选数量是否达到上限
     */
    private boolean allSelected;

    public TimelineAdapter(ArrayList<ThreeImageEntity> entities, IntCallback listener, SelectPicAndVideoInit init) {
        this.threeImageEntities = entities;
        this.listener = listener;
        this.showNumber = init.isShowNumber();
        maxSelect = init.getMaxSelect();
    }

    /**
     * 取消已选中的
     */
    public void deselectEntity(PicAndVideoEntity entity) {
        entity.setSelect(false);
        selectedEntities.remove(entity);
        notifySelectionChanged();
    }

    /**
     * 选中未选中的
     */
    public void selectEntity(PicAndVideoEntity entity) {
        // `size > maxSelect - 1` means the list is already full. For example, with maxSelect 9 and
        // 9 selected, a toast is shown and nothing changes. Without numbering, no limit applies.
        if (showNumber && selectedEntities.size() > maxSelect - 1) {
            KKToast.showText("最多选择" + maxSelect + "张图片", Toast.LENGTH_SHORT);
            return;
        }
        entity.setSelect(true);
        // There is no duplicate check, so callers pass only unselected entities.
        selectedEntities.add(entity);
        notifySelectionChanged();
    }

    /**
     * 通知选择变化了,如果需要显示数字,则更新是否达到上限,然后刷新列表
     */
    public void notifySelectionChanged() {
        if (listener != null) {
            listener.onSelected(selectedEntities.size());
        }
        if (showNumber) {
            updateAllSelected();
        }
        notifyDataSetChanged();
    }

    private void updateAllSelected() {
        // An exact comparison; selectAll adds without a limit check, but its button is hidden
        // whenever numbering is on.
        allSelected = selectedEntities.size() == maxSelect;
    }

    public int getSelectedIndex(PicAndVideoEntity entity) {
        // The number is 1-based, and an unselected entity yields 0 because indexOf returns -1.
        return selectedEntities.indexOf(entity) + 1;
    }

    public ArrayList<PicAndVideoEntity> getSelectedEntities() {
        // Returns the live list, so callers see later changes.
        return selectedEntities;
    }

    @Override
    public int getItemCount() {
        return threeImageEntities == null ? 0 : threeImageEntities.size();
    }

    @Override
    public int getItemViewType(int position) {
        return threeImageEntities.get(position).isTimeType() ? TYPE_TIME : TYPE_PIC;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ThreeImageEntity threeImageEntity = threeImageEntities.get(position);
        int itemViewType = getItemViewType(position);
        // Logs each bind, so it runs on every scroll and refresh.
        XLLog.d(TAG, threeImageEntity.toString());
        if (itemViewType == TYPE_PIC) {
            ThreeImageViewHolder holder = (ThreeImageViewHolder) viewHolder;
            holder.threeImageLayout.bind(threeImageEntity, this, showNumber, allSelected);
        } else {
            TimeViewHolder holder = (TimeViewHolder) viewHolder;
            String todayStr = threeImageEntity.getCreateTimeYdh();
            // The text before the last dot is shown after "/ ", and the part after it is shown as
            // the day.
            int dotIndex = todayStr.lastIndexOf(".");
            holder.ymView.setText(String.format("/ %s", todayStr.substring(0, dotIndex)));
            holder.dayView.setText(todayStr.substring(dotIndex + 1));
            holder.weekView.setText(getWeekName(threeImageEntity.getCreateTime()));
            holder.selectAllView.setVisibility(showNumber ? View.GONE : View.VISIBLE);
            if (!showNumber) {
                // The header position is kept on the button because updateSelectAllText and
                // selectAll scan the rows after it.
                holder.selectAllView.setTag(position);
                // Must follow setTag, since it reads the position from the tag.
                holder.updateSelectAllText(todayStr);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PIC) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_select_pic_and_video_pic_layout, viewGroup, false);
            return new ThreeImageViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_select_pic_and_video_time_layout, viewGroup, false);
            return new TimeViewHolder(itemView);
        }
    }

    class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        private final ThreeImageLayout threeImageLayout;

        ThreeImageViewHolder(@NonNull View itemView) {
            super(itemView);
            threeImageLayout = itemView.findViewById(R.id.ti_layout);
        }
    }

    class TimeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView dayView;
        private final TextView weekView;
        private final TextView ymView;
        private final TextView selectAllView;

        TimeViewHolder(@NonNull View itemView) {
            super(itemView);
            dayView = itemView.findViewById(R.id.tv_day);
            weekView = itemView.findViewById(R.id.tv_week);
            ymView = itemView.findViewById(R.id.tv_ym);
            selectAllView = itemView.findViewById(R.id.tv_select_all);
            // The listener is set once per holder, so clicks read the current position from the
            // tag rather than from a captured value.
            selectAllView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_select_all) {
                CharSequence text = ((TextView) view).getText();
                // The button's current label picks the action: "全选" selects all, and any other
                // label clears all.
                selectAll(text.equals("全选"));
            }
        }

        /**
         * The header's date text from the last bind; selectAll compares rows against it to stop at
         * the next day.
         */
        private String currentDate;

        /**
         * Walks forward from the header until a row from another day or the list end. If any
         * same-day row has an unselected entity, the label is "全选", otherwise "取消全选". A day with
         * no rows also gets "取消全选".
         */
        void updateSelectAllText(String todayStr) {
            this.currentDate = todayStr;
            int position = (int) selectAllView.getTag();
            String selectAllText = "取消全选";
            for (int i = position + 1; i < threeImageEntities.size(); i++) {
                ThreeImageEntity entity = threeImageEntities.get(i);
                boolean sameTimeLine = entity.isSameTimeLine(todayStr);
                if (sameTimeLine) {
                    if (entity.isHaveUnSelect()) {
                        selectAllText = "全选";
                        break;
                    }
                } else {
                    break;
                }
            }
            selectAllView.setText(selectAllText);
        }


        /**
         * 全部选中 或者 全部取消
         *
         * @param selectAll 是否是全选操作
         */
        void selectAll(boolean selectAll) {
            long currentTimeMillis = System.currentTimeMillis();
            int position = (int) selectAllView.getTag();
            for (int i = position + 1; i < threeImageEntities.size(); i++) {
                ThreeImageEntity entity = threeImageEntities.get(i);
                PicAndVideoEntity entityOne = entity.getPavOne();
                if (entityOne != null) {
                    // The day boundary is checked only through each row's first entity; the second
                    // and third entities are taken as the same day. A row with no first entity is
                    // not checked.
                    boolean sameTimeLine = currentDate.equals(entityOne.getCreateTimeYmd());
                    if (!sameTimeLine) {
                        break;
                    }
                    setEntitySelected(entityOne, selectAll);
                }
                PicAndVideoEntity entityTwo = entity.getPavTwo();
                if (entityTwo != null) {
                    setEntitySelected(entityTwo, selectAll);
                }
                PicAndVideoEntity entityThree = entity.getPavThree();
                if (entityThree != null) {
                    setEntitySelected(entityThree, selectAll);
                }
            }
            // The label is set directly rather than recomputed by a rescan.
            selectAllView.setText(selectAll ? "取消全选" : "全选");
            // Runs once after the loop, so the callback and rebind fire once instead of once per
            // entity.
            notifySelectionChanged();
            XLLog.d(TAG, "选择耗时:" + (System.currentTimeMillis() - currentTimeMillis));
        }

        /**
         * 如果已经选中了并且当前是选中操作,则跳过不操作
         * 如果已经选中了,并且当前是取消选中操作,则取消选中
         *
         * @param isSelect 是否是选中操作
         */
        void setEntitySelected(PicAndVideoEntity entityOne, boolean isSelect) {
            // Skips entities already in the wanted state, so selectedEntities never gains
            // duplicates. No maxSelect check is made here.
            if (isSelect) {
                if (!entityOne.isSelect()) {
                    entityOne.setSelect(true);
                    selectedEntities.add(entityOne);
                }
            } else {
                if (entityOne.isSelect()) {
                    entityOne.setSelect(false);
                    selectedEntities.remove(entityOne);
                }
            }
        }
    }

    private String getWeekName(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        // The stamp is in seconds, scaled to milliseconds, and is read in the device's default
        // time zone.
        calendar.setTimeInMillis(timeStamp * 1000);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar.SUNDAY is 1, so Sunday maps to WEEK_NAMES[0] and Saturday (7) to WEEK_NAMES[6];
        // any other value gives an empty string.
        if (week >= Calendar.SUNDAY && week <= Calendar.SATURDAY) {
            return WEEK_NAMES[week - 1];
        }
        return "";
    }
}
