/*
 * Lists a child's parents, and each row shows an identity label, a nickname and a circular head
 * image loaded by URL through the project's Glide helper. One click listener supplied by the
 * caller is set on every row's container. The container's tag is set to the row position, so the
 * listener can find the matching entry in the caller's list. A null list yields no rows.
 */
package com.alnolia.preeducation.pepersoninfo.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.ParentInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class ParentAdapter extends RecyclerView.Adapter {
    private View.OnClickListener clickListener;
    private ArrayList<ParentInfo> parents;

    public ParentAdapter(View.OnClickListener onClickListener, ArrayList<ParentInfo> info) {
        clickListener = onClickListener;
        parents = info;
    }

    @Override
    public int getItemCount() {
        return parents == null ? 0 : parents.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ParentHolder holder = (ParentHolder) viewHolder;
        ParentInfo info = parents.get(position);
        holder.tagView.setText(info.getIdentity());
        holder.nameView.setText(info.getNickname());
        // The image is loaded with the head view's own context, and a new load is started on each
        // bind, so a reused row is given the current parent's image.
        GlideUtils.loadCircle(holder.headView.getContext(), info.getHeadImg(), holder.headView);
        holder.itemLayout.setOnClickListener(clickListener);
        // The position tag is rewritten on each bind because holders move between positions; the
        // listener reads it back as an Integer.
        holder.itemLayout.setTag(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ParentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pe_baby_parent_layout, parent, false));
    }

    /**
     * Looks up the four views once. The click target is the cl_parent_item container, not the
     * holder's root view.
     */
    class ParentHolder extends RecyclerView.ViewHolder {

        private final CircleImageView headView;
        private final TextView tagView;
        private final TextView nameView;
        private final ConstraintLayout itemLayout;

        public ParentHolder(@NonNull View itemView) {
            super(itemView);

            headView = itemView.findViewById(R.id.iv_head);
            tagView = itemView.findViewById(R.id.tv_parent_tag);
            nameView = itemView.findViewById(R.id.tv_name);
            itemLayout = itemView.findViewById(R.id.cl_parent_item);
        }
    }
}
