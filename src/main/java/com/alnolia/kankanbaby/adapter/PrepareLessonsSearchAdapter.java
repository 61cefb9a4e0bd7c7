/*
 * Shows lesson search results, each row with a keyword-highlighted title, a 4:3 cover, an age
 * range and a lesson type label. The result list is the caller's instance. setKeyword stores the
 * current search term and rebinds every row so the highlight follows it. Clicks go to one shared
 * listener, with the row position as the item's tag.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.data.request.vos.PrepareLessonsSRVo;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class PrepareLessonsSearchAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private ArrayList<PrepareLessonsSRVo> lessons;
    /**
     * Null until setKeyword is first called; it is passed as is to the span helper on every bind.
     */
    private String keyword;

    public PrepareLessonsSearchAdapter(View.OnClickListener clickListener,
                                       ArrayList<PrepareLessonsSRVo> lessons) {
        this.clickListener = clickListener;
        this.lessons = lessons;
    }

    /**
     * Changes only the highlighting, not the list; notifyDataSetChanged makes visible rows pick up
     * the new term.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PrepareLessonViewHolder viewHolder = (PrepareLessonViewHolder) holder;

        // Entries are read as LessonSubjectContentBean, so the list's element type must extend it
        // for this assignment to compile.
        LessonSubjectContentBean lesson = lessons.get(position);
        //标题
        Spannable spannable = UIUtil.getTextColorSpan(keyword, lesson.getTitle(), "#01E1ED");
        // The title span uses a fixed highlight color. The age line below is formatted with
        // Locale.CHINA, so ages 3 and 6 give 3-6岁 with plain digits.
        viewHolder.titleView.setText(spannable);
        //封面
        GlideUtils.loadImage_4_3(viewHolder.itemView.getContext(), lesson.getCover(), viewHolder.coverView, 6);
        //年龄段
        viewHolder.ageView.setText(String.format(Locale.CHINA, "%d-%d岁", lesson.getAgeStart(), lesson.getAgeEnd()));
        //课程类型：1-视频，2-音频，3-文章，4-合集
        int lessonType = lesson.getType();
        // Only codes 1 to 4 write a label; for any other code the type text is not touched in this
        // bind.
        if (lessonType == 1) {
            viewHolder.typeView.setText("视频");
        } else if (lessonType == 2) {
            viewHolder.typeView.setText("音频");
        } else if (lessonType == 3) {
            viewHolder.typeView.setText("文章");
        } else if (lessonType == 4) {
            viewHolder.typeView.setText("合集");
        }

        viewHolder.itemLayout.setOnClickListener(clickListener);
        // The tag is reset on each bind so a reused row reports its current position.
        viewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrepareLessonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_prepare_lessons_search_result_layout, parent, false));
    }

    class PrepareLessonViewHolder extends RecyclerView.ViewHolder {

        private final View itemLayout;
        private final ScaleImageView coverView;
        private final TextView typeView;
        private final TextView titleView;
        private final TextView ageView;

        public PrepareLessonViewHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.cl_pl_search_result_item);
            coverView = itemView.findViewById(R.id.iv_view);
            typeView = itemView.findViewById(R.id.tv_lesson_type);
            titleView = itemView.findViewById(R.id.tv_title);
            ageView = itemView.findViewById(R.id.tv_age);
        }
    }
}
