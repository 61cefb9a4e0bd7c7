/*
 * Feeds a list of SimpleMvInfo episodes into MvEpisodeLayout rows; each bind hands the layout both
 * the host passed to the constructor and the episode at that position. The list is held by
 * reference, so a caller changes it and then calls refresh to rebind every row.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.tab.microvideo.callback.MvFragmentHost;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.tab.microvideo.widget.MvEpisodeLayout;
import com.alnolia.phone.util.XLLog;

import java.util.ArrayList;

public class MvEpisodeAdapter extends RecyclerView.Adapter {
    private ArrayList<SimpleMvInfo> episodes;
    private MvFragmentHost playerView;

    public MvEpisodeAdapter(MvFragmentHost playerView, ArrayList<SimpleMvInfo> episodes) {
        this.playerView = playerView;
        this.episodes = episodes;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never divides by a zero size.
        return episodes == null ? 0 : episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
        int size = episodes.size();
        // Keeps the index inside the list; because getItemCount equals the list size, a position
        // such as 3 of 5 maps to itself.
        int currentP = position % size;
        XLLog.d("wff", "onBindViewHolder:currentP="+currentP+";position="+position+";size="+size);
        // The host is set on every bind, not once per holder, so each recycled layout always
        // points at this adapter's host.
        episodeViewHolder.episodeLayout.setMfv(playerView);
        SimpleMvInfo simpleMvInfo = episodes.get(currentP);
        XLLog.d("wff", "onBindViewHolder:name="+simpleMvInfo.getMovieName());
        episodeViewHolder.episodeLayout.setSimpleMvInfo(simpleMvInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_micro_video_list_item, parent, false));
    }

    class EpisodeViewHolder extends RecyclerView.ViewHolder {

        private final MvEpisodeLayout episodeLayout;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            episodeLayout = (MvEpisodeLayout) itemView.findViewById(R.id.me_layout);
        }
    }

}
