/*
 * Lists selectable parent permissions, and each row shows a name, a description and an icon. The
 * icon switches between a selected and an unselected image according to the entry's isSelect flag.
 * Taps on a row go to the caller's listener, with the row position as the view tag. The adapter
 * toggles nothing itself, so the caller must change the flag and notify the adapter before the
 * icon changes.
 */
package com.alnolia.preeducation.pepersoninfo.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.child.vos.ParentPermissions;
import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class ParentPermissionAdapter extends RecyclerView.Adapter {

    private ArrayList<ParentPermissions> permissions;
    private final View.OnClickListener clickListener;

    public ParentPermissionAdapter(View.OnClickListener onClickListener, ArrayList<ParentPermissions> permissionsList) {
        permissions = permissionsList;
        clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return permissions == null ? 0 : permissions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        PermissionHolder holder = (PermissionHolder) viewHolder;
        ParentPermissions permission = permissions.get(position);
        holder.nameView.setText(permission.getName());
        holder.descView.setText(permission.getDesc());
        // Both states set an image explicitly, so a reused holder never keeps the previous row's
        // icon.
        holder.selectView.setImageResource(permission.isSelect() ? R.drawable.icon_pe_select_parmissions_s : R.drawable.icon_pe_select_parmissions_n);

        // Here itemView is the holder's own field, the cl_permissions view, which hides the
        // ViewHolder root of the same name. The listener and the tag go on that inner view.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setTag(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PermissionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adpater_select_parent_permissions_layout, parent, false));
    }


    class PermissionHolder extends RecyclerView.ViewHolder {

        private final ImageView selectView;
        private final TextView nameView;
        private final TextView descView;
        private final View itemView;

        PermissionHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.iv_select);
            nameView = itemView.findViewById(R.id.tv_one_one);
            descView = itemView.findViewById(R.id.tv_one_two);
            // This field is assigned the looked-up child rather than the root, which is why clicks
            // and tags land on cl_permissions.
            this.itemView = itemView.findViewById(R.id.cl_permissions);
        }
    }
}
