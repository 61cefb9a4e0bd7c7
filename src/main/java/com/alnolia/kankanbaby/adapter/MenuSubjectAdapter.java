/*
 * Shows the second-level subjects of one category as selectable labels, capped at 6 until the
 * category is expanded. The selection is shared through the callback's age-range map, keyed by the
 * category type, so at most one subject per type is held at a time. The expand flag is read and
 * written on the category bean itself.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;

/**
 * 选单二级分类
 */
public class MenuSubjectAdapter extends RecyclerView.Adapter {

    private MenuAdapter callback;
    private LessonCategoryBean bean;
    /**
     * The key under which this adapter's selection is stored in the callback's map.
     */
    private final int categoryType;

    public MenuSubjectAdapter(LessonCategoryBean lessonCategoryBean, MenuAdapter callback, int categoryType) {
        this.bean = lessonCategoryBean;
        this.callback = callback;
        this.categoryType = categoryType;
    }

    @Override
    public int getItemCount() {
        if (bean.getSubjects() == null) {
            return 0;
        } else {
            // With 10 subjects and the category collapsed, this returns 6. When expanded, or with
            // 6 or fewer subjects, it returns the full size.
            if (bean.isExpand() || bean.getSubjects().size() <= 6 ) {
                return bean.getSubjects().size();
            } else {
                return 6;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
        LessonCategoryBean lessonCategoryBean = bean.getSubjects().get(position);
        // A selection is matched by object identity, so the stored bean must be the same instance
        // as the one in this subjects list.
        if (callback.getAgeRanges().get(categoryType) != null) {
            LessonCategoryBean selectedLessonTag = (LessonCategoryBean) callback.getAgeRanges().get(categoryType);
            viewHolder.nameView.setSelected(selectedLessonTag == lessonCategoryBean);
        }
        viewHolder.nameView.setText(lessonCategoryBean.getName());
        viewHolder.nameView.setOnClickListener(v -> {
            // Deselecting removes the type's entry. Selecting replaces any earlier choice for the
            // type, and the refresh redraws the list so the previous label loses its highlight.
            if (viewHolder.nameView.isSelected()) {
                callback.getAgeRanges().remove(categoryType);
                viewHolder.nameView.setSelected(false);
            } else {
                viewHolder.nameView.setSelected(true);
                callback.getAgeRanges().put(categoryType, lessonCategoryBean);
            }
            callback.refresh();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SubjectViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_menu_three_item, parent, false));
    }

    public void setExpanded(boolean expanded){
        bean.setExpand(expanded);
    }

    public boolean isExpanded(){
       return bean.isExpand();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public SubjectViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_classification_name);
        }
    }
}
