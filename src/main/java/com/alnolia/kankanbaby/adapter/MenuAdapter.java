/*
 * Renders a filter menu as a RecyclerView of mixed rows, where each MenuContentObj's type picks
 * the kind of row. Title rows show a heading, and the age row offers minimum and maximum inputs.
 * List and grid rows host a nested RecyclerView filled by MenuCategoryAdapter or
 * MenuSubjectAdapter, each of which is handed this adapter. The age bounds the user types are kept
 * in ageRanges under the key TYPE_AGE, where callers read them through getAgeRanges.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.child.vos.MenuContentObj;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.widget.AgeEditText;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.preeducation.pepersoninfo.views.GridItemDecoration;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter {

    private List<MenuContentObj> menuItems;

    /**
     * Row kinds matched against MenuContentObj.getType(); getItemViewType passes that type
     * straight through as the view type.
     */
    public final static int TYPE_TITLE = 17;

    public final static int TYPE_GRID = 18;

    public final static int TYPE_LIST = 19;

    public final static int TYPE_AGE = 20;

    // 年龄选择器
    private SparseArray<Object> ageRanges = new SparseArray<Object>() {
    };

    public MenuAdapter(List<MenuContentObj> items) {
        menuItems = items;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the title and age types get their own layouts; every other type, including
        // TYPE_GRID, TYPE_LIST and any unknown value, gets the nested-list row.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_title_item, parent, false));
        }
        if (viewType == TYPE_AGE) {
            return new AgeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_age_item, parent, false));
        }
        return new ClassListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_menu_first_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuContentObj contentObj = menuItems.get(position);

        // 设置年龄
        if (holder instanceof AgeViewHolder) {
            AgeViewHolder ageHolder = (AgeViewHolder) holder;
            // The range is created once, on the first bind of an age row, with both bounds at -1,
            // and the inputs are cleared only then; later rebinds keep the stored AgeRange as it
            // is.
            if (getAgeRanges().get(TYPE_AGE) == null) {
                getAgeRanges().put(TYPE_AGE, new AgeRange()); // 初始化
                ageHolder.minAgeInput.setText("");
                ageHolder.maxAgeInput.setText("");
            }
            // The listeners look the entry up at each callback rather than capturing it, so they
            // write into whatever AgeRange sits under TYPE_AGE at that moment.
            ageHolder.minAgeInput.setOnAgeListener(age -> ((AgeRange) ageRanges.get(TYPE_AGE)).setMinAge(age));

            ageHolder.maxAgeInput.setOnAgeListener(age -> ((AgeRange) ageRanges.get(TYPE_AGE)).setMaxAge(age));
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleView.setText(contentObj.getFirstTitle());
        }

        // 设置分类
        if (holder instanceof ClassListViewHolder) {
            ClassListViewHolder classListViewHolder = (ClassListViewHolder) holder;
            // A nested-list row whose item is neither TYPE_LIST nor TYPE_GRID is left unbound; for
            // the other two, a fresh inner adapter is built on every bind.
            if (contentObj.getType() == TYPE_LIST) {
                classListViewHolder.classList.setLayoutManager(new LinearLayoutManager(classListViewHolder.itemView.getContext()));
                classListViewHolder.classList.setAdapter(new MenuCategoryAdapter(contentObj, this));
            } else if (contentObj.getType() == TYPE_GRID) {
                classListViewHolder.classList.setNestedScrollingEnabled(false);
                // Grid rows use three columns, and nested scrolling is turned off so the grid
                // moves with the outer list.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(classListViewHolder.itemView.getContext(), 3);
                classListViewHolder.classList.setLayoutManager(gridLayoutManager);
                // Holders are recycled, so without this count check each rebind would stack one
                // more divider decoration onto the same RecyclerView.
                if (classListViewHolder.classList.getItemDecorationCount() == 0) { // 分割线
                    classListViewHolder.classList.addItemDecoration(new GridItemDecoration(
                            classListViewHolder.itemView.getContext()));
                }
                classListViewHolder.classList.setAdapter(
                        new MenuSubjectAdapter(contentObj.getClassificationObj(), this,
                                contentObj.getType()));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With no list, getItemCount returns 0, so the fallback is not reached while rows are
        // being bound.
        if (menuItems != null) {
            return menuItems.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    public int getItemCount() {
        return menuItems == null ? 0 : menuItems.size();
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {

        private BoldTextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_screen_title);
        }
    }

    class ClassListViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView classList;

        public ClassListViewHolder(@NonNull View itemView) {
            super(itemView);

            classList = itemView.findViewById(R.id.rl_classification_first);
        }
    }

    class AgeViewHolder extends RecyclerView.ViewHolder {

        private AgeEditText minAgeInput;
        private AgeEditText maxAgeInput;


        public AgeViewHolder(@NonNull View itemView) {
            super(itemView);

            minAgeInput = itemView.findViewById(R.id.et_min_age_input);
            maxAgeInput = itemView.findViewById(R.id.et_max_age_input);
        }

    }

    public SparseArray<Object> getAgeRanges() {
        return ageRanges;
    }


    /**
     * Age bounds kept for the age row; -1 is the value of a bound before any input reaches it.
     */
    public static class AgeRange {

        public AgeRange(int minAge, int maxAge) {
            this.minAge = minAge;
            this.maxAge = maxAge;
        }

        public AgeRange() {

        }

        int minAge = -1;
        int maxAge = -1;

        public int getMaxAge() {
            return maxAge;
        }

        public int getMinAge() {
            return minAge;
        }

        public void setMaxAge(int maxAge) {
            this.maxAge = maxAge;
        }

        public void setMinAge(int minAge) {
            this.minAge = minAge;
        }
    }

    /**
     * Rebinds all rows; the age inputs are cleared again only if the TYPE_AGE entry has been
     * removed from ageRanges.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
