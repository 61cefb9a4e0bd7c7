/*
 * Shows MicrovisionSetsVo entries as cover tiles with a play count and an optional corner tag.
 * onBindViewHolder picks the cover image, formats the count with UIUtil.getCountW and decides
 * which tag, if any, to show. The item layout of each row reports clicks to the one listener given
 * to the constructor, with the row position in its tag.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MicrovisionSetsVo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MicrovisionSetsAdapter extends RecyclerView.Adapter {
    private final View.OnClickListener clickListener;
    private final ArrayList<MicrovisionSetsVo> sets;

    public MicrovisionSetsAdapter(View.OnClickListener clickListener,
                                  ArrayList<MicrovisionSetsVo> sets) {
        this.clickListener = clickListener;
        this.sets = sets;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return sets == null ? 0 : sets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SetsViewHolder squareViewHolder = (SetsViewHolder) holder;
        MicrovisionSetsVo vo = sets.get(position);
        // The small cover is preferred; when it is empty or null the screenshot URL is loaded
        // instead.
        if (!TextUtils.isEmpty(vo.getSmallCoverPic())) {
            ImageLoader.getInstance().displayImage(vo.getSmallCoverPic(), squareViewHolder.coverImage);
        } else {
            ImageLoader.getInstance().displayImage(vo.getScreensHotUrl(), squareViewHolder.coverImage);
        }
        String countW = UIUtil.getCountW(vo.getPlayCount());
        squareViewHolder.seeCountText.setText(countW);
        // The tag is hidden first on every bind so a recycled holder drops a tag left by an
        // earlier row; the two checks below can only make it visible again.
        squareViewHolder.tagText.setVisibility(View.GONE);

        squareViewHolder.itemLayout.setOnClickListener(clickListener);
        squareViewHolder.itemLayout.setTag(position);

        // A flag of exactly 1 shows the update tag with its own background colour and text.
        if (1 == vo.getUpdateFlag()){
            squareViewHolder.tagText.setVisibility(View.VISIBLE);
            squareViewHolder.tagText.setBackgroundColor(Color.parseColor("#E02020"));
            squareViewHolder.tagText.setText("更新");
        }

        // Checked after the update flag, so when both flags are 1 the pinned text and colour
        // overwrite the update ones.
        if (1 == vo.getIsTop()){
            squareViewHolder.tagText.setVisibility(View.VISIBLE);
            squareViewHolder.tagText.setBackgroundColor(Color.parseColor("#CCAC6C"));
            squareViewHolder.tagText.setText("置顶");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SetsViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_user_info_one_item, parent, false));
    }

    class SetsViewHolder extends RecyclerView.ViewHolder {

        private final View itemLayout;
        private final ScaleImageView coverImage;
        private final TextView seeCountText;
        private final TextView tagText;

        public SetsViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_one);
            coverImage = (ScaleImageView) itemView.findViewById(R.id.siv_view);
            tagText = (TextView) itemView.findViewById(R.id.tv_tag);
            seeCountText = (TextView) itemView.findViewById(R.id.tv_see_count);
        }
    }
}
