/*
 * Lists user search results as avatar, highlighted nickname, signature, fan count and a follow
 * button, or one empty-state row when there are no results. setKeywordAndUserId supplies both the
 * highlight term and the viewer's id, which decides whether a row shows a follow button;
 * currentUserId stays 0 until it is called. The follow button and the whole row both report to the
 * one click listener with the row position as their tag.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.adapter.EmptyStateAdapter;
import com.alnolia.phone.data.request.vos.MvSearchResultTwo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MvSearchResultTwoAdapter extends EmptyStateAdapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<MvSearchResultTwo> results;
    private String keyword;
    /**
     * A result whose user id equals this value gets no follow button.
     */
    private long currentUserId;

    public MvSearchResultTwoAdapter(View.OnClickListener clickListener,
                                    ArrayList<MvSearchResultTwo> results) {
        this.clickListener = clickListener;
        this.results = results;
    }

    public void setKeywordAndUserId(String keyword, long userId) {
        this.keyword = keyword;
        this.currentUserId = userId;
        // hideEmpty comes from EmptyStateAdapter and is called each time a new keyword and user id
        // are set.
        hideEmpty();
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one row, the empty-state row.
        return results == null || results.size() == 0 ? 1 : results.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 50004 is returned only for position 0 of a null or empty list; all other positions use
        // 50003 and the user result layout.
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
        } else {

            SearchResultTwoViewHolder squareViewHolder = (SearchResultTwoViewHolder) holder;
            MvSearchResultTwo vo = results.get(position);
            ImageLoader.getInstance().displayImage(vo.getHeadPic(), squareViewHolder.avatar);
            // The keyword, the nickname and the colour string are passed to
            // UIUtil.getColorTextSpan, which returns the styled name.
            Spannable colorTextSpan = UIUtil.getColorTextSpan(keyword, vo.getNickName(), "#00B7FF");
            squareViewHolder.nameText.setText(colorTextSpan);
            String sign = vo.getSignature();
            sign =  UIUtil.replaceP(sign);
            squareViewHolder.signText.setText(sign);
            String countW = UIUtil.getCountW(vo.getFollowCount());
            // The fan label is put in front of the follow count as formatted by UIUtil.getCountW.
            String fans = "粉丝 " + countW;
            squareViewHolder.fansText.setText(String.valueOf(fans));
            // The viewer's own row hides the button; every other row sets visibility, background,
            // icon and text together so a recycled holder never shows a stale follow state.
            if (currentUserId == vo.getUserId()) {
                squareViewHolder.followButton.setVisibility(View.GONE);
            } else {
                squareViewHolder.followButton.setVisibility(View.VISIBLE);
                // Only a follow status of exactly 1 counts as followed.
                boolean isFollowed = vo.getFollowStatus() == 1;
                squareViewHolder.followButton.setBackgroundResource(isFollowed ? R.drawable.shape_888_solid_2dp : R.drawable.shape_s_55ffc9_e_00b7ff);
                // A resource id of 0 leaves that side without a drawable, so followed rows show
                // text only while unfollowed rows get the follow icon on the left.
                squareViewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(isFollowed ? 0 : R.drawable.icon_mv_user_info_follow, 0, 0, 0);
                squareViewHolder.followButton.setText(isFollowed ? "已关注" : "关注");
            }

            // Listener and tag are set on the button in both cases, including when it is hidden
            // for the viewer's own row.
            squareViewHolder.followButton.setOnClickListener(clickListener);
            squareViewHolder.followButton.setTag(position);

            squareViewHolder.itemLayout.setOnClickListener(clickListener);
            // The row tag is the same position as the button tag, so the shared listener can find
            // the user whichever view was tapped.
            squareViewHolder.itemLayout.setTag(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 50004) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_empty, parent, false));
        } else {
            return new SearchResultTwoViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.adapter_mv_search_result_two_item, parent, false));
        }
    }

    class SearchResultTwoViewHolder extends RecyclerView.ViewHolder {
        private final View itemLayout;
        private final CircleImageView avatar;
        private final TextView nameText;
        private final TextView signText;
        private final TextView fansText;
        private final TextView followButton;

        public SearchResultTwoViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_two);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_view);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            fansText = (TextView) itemView.findViewById(R.id.tv_fans);
            followButton = (TextView) itemView.findViewById(R.id.tv_follow);
        }


    }
}
