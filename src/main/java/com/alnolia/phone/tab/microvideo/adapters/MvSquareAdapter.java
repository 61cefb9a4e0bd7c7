/*
 * Shows MvSquareVo entries as recommendation tiles with cover, title, like count and play count.
 * onCreateViewHolder inflates the item layout and SquareViewHolder caches its views;
 * onBindViewHolder fills them for one position and routes taps on the whole tile to the listener
 * given to the constructor, with the position as tag.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MvSquareVo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MvSquareAdapter extends RecyclerView.Adapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<MvSquareVo> squares;

    public MvSquareAdapter(View.OnClickListener clickListener,
                           ArrayList<MvSquareVo> squares) {
        this.clickListener = clickListener;
        // The list is kept by reference, so the caller's changes appear once the adapter is
        // notified.
        this.squares = squares;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so nothing is bound.
        return squares == null ? 0 : squares.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SquareViewHolder squareViewHolder = (SquareViewHolder) holder;
        MvSquareVo vo = squares.get(position);
        ImageLoader.getInstance().displayImage(vo.getScreensHotUrl(), squareViewHolder.coverImage);
        squareViewHolder.titleText.setText(vo.getName());
        // Like and play counts both go through UIUtil.getCountW, so they share one number format.
        String countW = UIUtil.getCountW(vo.getLikeCount());
        squareViewHolder.likeCountText.setText(countW);
        String countW1 = UIUtil.getCountW(vo.getPlayCount());
        squareViewHolder.seeCountText.setText(countW1);

        squareViewHolder.itemLayout.setOnClickListener(clickListener);
        // The tag is the row position, which the shared listener uses to find the tile's entry in
        // the same list.
        squareViewHolder.itemLayout.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_mv_search_recommend_item, parent, false));
    }

    class SquareViewHolder extends RecyclerView.ViewHolder {
        private final ScaleImageView coverImage;
        private final TextView titleText;
        private final TextView likeCountText;
        private final TextView seeCountText;
        private final LinearLayout itemLayout;

        public SquareViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            coverImage = (ScaleImageView) itemView.findViewById(R.id.siv_view);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            seeCountText = (TextView) itemView.findViewById(R.id.tv_see_count);
            likeCountText = (TextView) itemView.findViewById(R.id.tv_like_count);
        }
    }
}
