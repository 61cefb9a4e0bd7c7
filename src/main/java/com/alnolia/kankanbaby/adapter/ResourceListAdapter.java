/*
 * Shows a list of ResourceListBean entries, picking a layout per entry from its type.
 * getItemViewType returns the bean's type, onCreateViewHolder turns that into a layout, and
 * onBindViewHolder fills the same title and cover views whichever layout was chosen. The list
 * starts null, showing nothing, until setResources supplies one.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo.ResourceListBean;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.List;

public class ResourceListAdapter extends RecyclerView.Adapter {

    private List<ResourceListBean> resources;
    private View.OnClickListener clickListener;

    public ResourceListAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setResources(List<ResourceListBean> resources) {
        this.resources = resources;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return resources == null ? 0 : resources.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so resources is non-null whenever this
        // runs.
        return resources.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ResourceHolder    holder = (ResourceHolder) viewHolder;
        ResourceListBean resource = resources.get(i);

        holder.titleView.setText(resource.getTitle());
        GlideUtils.loadImage_4_3(holder.itemView.getContext(), resource.getCover(), holder.coverView,6);
        // Each row is tagged with its position so the shared listener can look it up in
        // getResources.
        holder.itemLayout.setOnClickListener(clickListener);
        holder.itemLayout.setTag(i);

    }

    // View type 1 is video, 2 is audio, anything else is an article
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Two beans of type 1 share the video layout and can reuse each other's holders; a type 7
        // bean falls through to the article layout.
        if (i == 1) {
            return new ResourceHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_lessons_group_video, viewGroup, false));
        }
        if (i == 2) {
            return new ResourceHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_lessons_group_audio, viewGroup, false));
        }

        return new ResourceHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_lessons_group_article, viewGroup, false));
    }

    /**
     * All three layouts must contain these three ids, since one holder class serves them all.
     */
    class ResourceHolder extends RecyclerView.ViewHolder {
        private final View itemLayout;
        private final ScaleImageView coverView;
        private final TextView    titleView;

        public ResourceHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.cl_lessons_group_item);
            coverView = itemView.findViewById(R.id.siv_view);
            titleView = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Returns the list passed to setResources, or null before that call.
     */
    public List<ResourceListBean> getResources() {
        return resources;
    }
}
