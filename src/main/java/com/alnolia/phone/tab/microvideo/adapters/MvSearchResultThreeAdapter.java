/*
 * Lists activity search results as one highlighted title per row, or a single empty-state row when
 * the list is null or empty. getItemCount and getItemViewType agree on that empty case, so
 * onCreateViewHolder inflates layout_empty or the result item to match. setKeyword stores the term
 * used for highlighting by later binds and calls hideEmpty from EmptyStateAdapter.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.adapter.EmptyStateAdapter;
import com.alnolia.phone.data.request.vos.MvSearchResultThree;
import com.alnolia.phone.util.UIUtil;

import java.util.ArrayList;

public class MvSearchResultThreeAdapter extends EmptyStateAdapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<MvSearchResultThree> results;
    private String keyword;

    public MvSearchResultThreeAdapter(View.OnClickListener clickListener,
                                    ArrayList<MvSearchResultThree> results) {
        this.clickListener = clickListener;
        this.results = results;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        hideEmpty();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, the empty-state row.
        return results == null || results.size() == 0 ? 1: results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 50004 is returned only for position 0 of a null or empty list; all other positions use
        // 50003 and the result layout.
        if (position == 0 && (results == null || results.size() == 0)) {
            return 50004;
        } else {
            return 50003;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 50004) {
            // The empty layout is shown in white text only while the inherited emptyVisible flag
            // is false.
            if (!emptyVisible) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                emptyViewHolder.emptyText.setTextColor(Color.WHITE);
            }
        }else {
            SearchResultThreeViewHolder squareViewHolder = (SearchResultThreeViewHolder) holder;
            MvSearchResultThree vo = results.get(position);
            String actName = vo.getActivityName();
            // Strips one leading '#' before highlighting, so "#summer" becomes "summer" while
            // "##a" keeps its second '#'. The isEmpty check keeps null and empty names away from
            // startsWith.
            if (!TextUtils.isEmpty(actName) && actName.startsWith("#")){
                actName = actName.substring(1, actName.length());
            }
            // The keyword, the trimmed activity name and the colour string are passed to
            // UIUtil.getColorTextSpan, which returns the styled title.
            Spannable colorTextSpan = UIUtil.getColorTextSpan(keyword, actName, "#00B7FF");
            squareViewHolder.titleText.setText(colorTextSpan);
            // The tag is the row position, which the shared listener uses to find the activity in
            // the same list.
            squareViewHolder.itemLayout.setOnClickListener(clickListener);
            squareViewHolder.itemLayout.setTag(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 50004) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_empty, parent, false));
        } else {
            return new SearchResultThreeViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_mv_search_result_three_item, parent, false));
        }

    }

    class SearchResultThreeViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;
        private final View itemLayout;

        public SearchResultThreeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_act);
            itemLayout = itemView.findViewById(R.id.ll_three);
        }
    }
}
