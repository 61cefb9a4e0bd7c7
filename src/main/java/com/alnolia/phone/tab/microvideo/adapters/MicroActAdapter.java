/*
 * Shows video tiles, one per MvPlayerInfo. Each tile loads its screenshot through Universal Image
 * Loader and shows the play count formatted by UIUtil.getCountW. Clicks on every tile go to one
 * shared listener, which finds the tile's position in the view tag.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MicroActAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener listener;
    /**
     * Keeps the caller's list reference, so changes to it appear only after the adapter is
     * notified.
     */
    private final ArrayList<MvPlayerInfo> infos;

    public MicroActAdapter(View.OnClickListener listener, ArrayList<MvPlayerInfo> infos) {
        this.listener = listener;
        this.infos = infos;
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MicroActViewHolder microActViewHolder = (MicroActViewHolder) holder;
        MvPlayerInfo mvPlayerInfo = infos.get(position);
        ImageLoader.getInstance().displayImage(mvPlayerInfo.getScreensHotUrl(), microActViewHolder.coverView);
        String countW = UIUtil.getCountW(mvPlayerInfo.getPlayCount());
        microActViewHolder.countView.setText(countW);
        // The tag is set on every bind because holders are reused for other positions; a stale tag
        // would report the wrong item.
        microActViewHolder.container.setOnClickListener(listener);
        microActViewHolder.container.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MicroActViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_micro_act_layout, parent, false));
    }

    private class MicroActViewHolder extends RecyclerView.ViewHolder {
        private final ScaleImageView coverView; //封面
        private final TextView countView; //观看人数
        private final View container; //点击区域

        public MicroActViewHolder(View itemView) {
            super(itemView);
            coverView = (ScaleImageView) itemView.findViewById(R.id.siv_view);
            countView = (TextView) itemView.findViewById(R.id.tv_see_count);
            container = itemView.findViewById(R.id.fl_layout);
        }

    }
}
