/*
 * Shows templates as cover images with names, taken from the list given at construction. Each item
 * layout sends its clicks to the shared listener with its position as the tag. The adapter exposes
 * no accessor for its list, so the tag index is the only link from a click back to a template.
 */
package com.alnolia.preeducation.album.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.child.vos.AeTemplateItem;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.widget.ScaleFrameLayout;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter {
    private ArrayList<AeTemplateItem> templates;
    private View.OnClickListener clickListener;

    /**
     * Stores the list by reference, so changes to it show only after the adapter is notified.
     */
    public TemplateAdapter(View.OnClickListener clickListener, ArrayList<AeTemplateItem> templates) {
        this.clickListener = clickListener;
        this.templates = templates;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return templates == null ? 0 : templates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TemplateViewHolder templateHolder = (TemplateViewHolder) holder;
        AeTemplateItem item = templates.get(position);
        // Loads the template's logo through Glide into the cover view, using the view's context.
        Glide.with(templateHolder.coverImage.getContext()).load(item.getPlateLogo()).into(templateHolder.coverImage);
        templateHolder.nameText.setText(item.getPlateName());
        templateHolder.itemLayout.setOnClickListener(clickListener);
        // The tag is the row index; tapping the first template, for example, gives tag 0.
        templateHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new TemplateViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_select_template_list_layout, viewGroup, false));
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;

        private final ImageView coverImage;

        private final ScaleFrameLayout itemLayout;

        TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            coverImage = itemView.findViewById(R.id.iv_cover);
            itemLayout = itemView.findViewById(R.id.sfl_template_item);
        }
    }

}
