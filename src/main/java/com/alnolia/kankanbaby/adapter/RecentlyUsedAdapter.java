/*
 * Lists recently used evaluation comments, each with its text and a lock icon that shows whether
 * it is fixed. setItems replaces the list and redraws; before it is called the list is empty. The
 * text area and the lock icon share the constructor's listener and carry the position as a tag.
 * The listener tells a tap on the text from a tap on the lock by the view.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.EvaluationCommentTopVo;

import java.util.List;

/**
 * 描述：最近使用Adapter
 */
public class RecentlyUsedAdapter extends RecyclerView.Adapter {

    private List<EvaluationCommentTopVo> items;
    private View.OnClickListener clickListener;

    public RecentlyUsedAdapter(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<EvaluationCommentTopVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setItems, gives zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecentViewHolder recentViewHolder = (RecentViewHolder) holder;
        EvaluationCommentTopVo vo = items.get(position);

        recentViewHolder.contentText.setText(vo.getDynamicDes());
        // Only a value of exactly 1 counts as fixed; any other value shows the unfixed icon.
        recentViewHolder.lockIcon.setImageResource(vo.getLocked() == 1 ?
                R.drawable.icon_evaluation_text_recently_used_fixed :
                R.drawable.icon_evaluation_text_recently_used_un_fixed);

        recentViewHolder.clickArea.setOnClickListener(clickListener);
        recentViewHolder.clickArea.setTag(position);
        recentViewHolder.lockIcon.setOnClickListener(clickListener);
        // The tag indexes into the list last given to setItems, so it matches only while that list
        // is unchanged.
        recentViewHolder.lockIcon.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluation_text_recently_used, parent, false));
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentText;
        private final ImageView lockIcon;
        private final View clickArea;

        public RecentViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_recently_used);
            lockIcon = itemView.findViewById(R.id.iv_fixed);
            clickArea = itemView.findViewById(R.id.fl_recently_used);
        }
    }
}
