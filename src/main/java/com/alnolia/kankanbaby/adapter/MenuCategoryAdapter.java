/*
 * Builds the first-level list of a filter menu. Each category row shows its title, an expand
 * toggle and a nested three-column grid of its subjects, served by a MenuSubjectAdapter. Rows are
 * filled only when the menu content type is 19. The expanded state lives on each category bean, so
 * it survives the new subject adapter made on every bind, and a toggle goes back to the shared
 * MenuAdapter callback, whose refresh redraws the lists.
 */
package com.alnolia.kankanbaby.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.MenuContentObj;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.LessonCategoryBean;
import com.alnolia.preeducation.pepersoninfo.views.GridSpacingItemDecoration;

import java.util.List;

/**
 * 选单一级分类
 */
public class MenuCategoryAdapter extends RecyclerView.Adapter {
    private MenuAdapter callback;
    private MenuContentObj menuContent;

    public MenuCategoryAdapter(MenuContentObj menuContent, MenuAdapter callback) {
        this.menuContent = menuContent;
        this.callback = callback;
    }

    /**
     * False shows the expand label with the expand-more icon, and true shows the collapse label
     * with the expand-less icon. The argument is unboxed, so it must not be null.
     */
    public void updateExpandLabel(Boolean boo, Context context, TextView textView) {
        if (!boo) {
            textView.setText("展开");
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    context.getDrawable(R.drawable.ic_expand_more_black), null);
        } else {
            textView.setText("收起");
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    context.getDrawable(R.drawable.ic_expand_less_black), null);
        }

    }

    @Override
    public int getItemCount() {
        return menuContent.getAllClassificationList() == null ? 0 : menuContent.getAllClassificationList().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        // For any other type, the holder is left as inflated or as last bound.
        if (menuContent.getType() == 19) {
            // The cast assumes every entry in the list for type 19 is a LessonCategoryBean.
            LessonCategoryBean category = (LessonCategoryBean) menuContent.getAllClassificationList().get(position);
            String name = category.getName();
            viewHolder.titleView.setText(name);
            List<LessonCategoryBean> subjects = category.getSubjects();
            Context context = viewHolder.itemView.getContext();
            // The toggle appears only above 6 subjects, the same cap MenuSubjectAdapter uses when
            // collapsed. Otherwise it is hidden.
            if (subjects != null && subjects.size() > 6) {
                viewHolder.expandView.setVisibility(View.VISIBLE);
                updateExpandLabel(category.isExpand(), context, viewHolder.expandView);
            } else {
                viewHolder.expandView.setVisibility(View.GONE);
            }
            // A fresh subject adapter is built on each bind. It reads and writes the expand state
            // on the category bean rather than holding its own.
            MenuSubjectAdapter adapter = new MenuSubjectAdapter(category, callback, menuContent.getType());
            // Each tap flips the bean's expand flag through the adapter and then asks the callback
            // to refresh. With 8 subjects, the collapsed grid shows 6 and the expanded grid shows
            // all 8.
            viewHolder.expandView.setOnClickListener(v -> {
                if (adapter.isExpanded()) {
                    updateExpandLabel(category.isExpand(), context, viewHolder.expandView);
                    adapter.setExpanded(false);
                    callback.refresh();
                } else {
                    updateExpandLabel(category.isExpand(), context, viewHolder.expandView);
                    adapter.setExpanded(true);
                    callback.refresh();
                }
            });
            // With three columns, the collapsed cap of 6 fills exactly two rows.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            viewHolder.subjectList.setLayoutManager(manager);
            // Holders are recycled, so the spacing decoration is added only the first time. Adding
            // it on every bind would stack the spacing.
            if (viewHolder.subjectList.getItemDecorationCount() == 0) {
                GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(context);
                viewHolder.subjectList.addItemDecoration(itemDecoration);
            }
            // Nested scrolling is turned off so the inner grid moves with the outer list instead
            // of scrolling on its own.
            viewHolder.subjectList.setNestedScrollingEnabled(false);
            viewHolder.subjectList.setAdapter(adapter);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_menu_second_item, parent, false));
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView subjectList;
        private TextView titleView;
        private TextView expandView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_classification_title);
            expandView = itemView.findViewById(R.id.tv_classification_expand);
            subjectList = itemView.findViewById(R.id.rl_second_classification);
        }
    }
}
