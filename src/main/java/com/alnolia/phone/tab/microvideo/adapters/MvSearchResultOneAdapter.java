/*
 * Lists video search results with the searched keyword highlighted in each title, or a single
 * empty-state row when there are none. getItemCount and getItemViewType agree on the empty case,
 * onCreateViewHolder inflates layout_empty or the result item to match, and onBindViewHolder fills
 * whichever holder it receives. setKeyword stores the term used for highlighting by later binds
 * and calls hideEmpty from EmptyStateAdapter.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.adapter.EmptyStateAdapter;
import com.alnolia.phone.data.request.vos.MvSearchResultOne;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MvSearchResultOneAdapter extends EmptyStateAdapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<MvSearchResultOne> results;
    private String keyword;

    public MvSearchResultOneAdapter(View.OnClickListener clickListener,
                                    ArrayList<MvSearchResultOne> results) {
        this.clickListener = clickListener;
        this.results = results;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        hideEmpty();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, so there is always a row to hold the empty
        // state.
        return results == null || results.size() == 0 ? 1 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 50004 is returned only for position 0 of a null or empty list; every other position gets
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
            // emptyVisible and EmptyViewHolder come from EmptyStateAdapter; the empty layout is
            // made visible and its text turned white only while that flag is false.
            if (!emptyVisible) {
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                emptyViewHolder.emptyLayout.setVisibility(View.VISIBLE);
                emptyViewHolder.emptyText.setTextColor(Color.WHITE);
            }
        } else {
            SearchResultOneViewHolder squareViewHolder = (SearchResultOneViewHolder) holder;
            // Only reached when the list has entries, so position is a valid index into it.
            MvSearchResultOne vo = results.get(position);
            ImageLoader.getInstance().displayImage(vo.getScreensHotUrl(), squareViewHolder.coverImage);
            // The keyword, the video name and the colour string are passed to
            // UIUtil.getColorTextSpan, which returns the styled title.
            Spannable colorTextSpan = UIUtil.getColorTextSpan(keyword, vo.getName(), "#00B7FF");
            squareViewHolder.titleText.setText(colorTextSpan);
            // Like and play counts both go through UIUtil.getCountW, so they share one number
            // format.
            String countW = UIUtil.getCountW(vo.getLikeCount());
            squareViewHolder.likeCountText.setText(countW);
            String countW1 = UIUtil.getCountW(vo.getPlayCount());
            squareViewHolder.seeCountText.setText(countW1);

            squareViewHolder.itemLayout.setOnClickListener(clickListener);
            // The tag is the row position, which the shared listener uses to find the result in
            // the same list.
            squareViewHolder.itemLayout.setTag(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 50004) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_empty, parent, false));
        } else {
            return new SearchResultOneViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_mv_search_result_one_item, parent, false));
        }
    }

    class SearchResultOneViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout itemLayout;
        private final ScaleImageView coverImage;
        private final TextView titleText;
        private final TextView likeCountText;
        private final TextView seeCountText;

        public SearchResultOneViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_one);
            coverImage = (ScaleImageView) itemView.findViewById(R.id.siv_view);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            seeCountText = (TextView) itemView.findViewById(R.id.tv_see_count);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_like_count);

        }
    }
}
