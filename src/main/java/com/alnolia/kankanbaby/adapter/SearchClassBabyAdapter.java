/*
 * Lists class babies either as an alphabetic roster or as search results, with the mode chosen by
 * whether a keyword is set. With an empty keyword, rows show plain names and letter headers where
 * a pack asks for one. With a keyword, headers are hidden and matching text in names is colored.
 * updateData swaps in both the keyword and a new list in one step, and getPacks returns that same
 * list so callers can map a tapped position back to its pack.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassManagerBabyPack;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;

import java.util.List;

public class SearchClassBabyAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    /**
     * Replaced, not copied, by updateData; a null list yields zero rows.
     */
    private List<ClassManagerBabyPack> packs;
    private String keyword;

    public SearchClassBabyAdapter(List<ClassManagerBabyPack> packs,
                                  View.OnClickListener clickListener) {
        this.packs = packs;
        this.clickListener = clickListener;
    }

    /**
     * 搜索数据更新
     */
    public void updateData(String keyword, List<ClassManagerBabyPack> packs) {
        // Keyword and list change together before the single notify, so no bind sees a new keyword
        // with the old list.
        this.keyword = keyword;
        this.packs = packs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return packs == null ? 0 : packs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchBabyViewHolder viewHolder = (SearchBabyViewHolder) holder;
        ClassManagerBabyPack pack = packs.get(position);

        //avatar
        GlideUtils.loadCircle(viewHolder.avatarView.getContext(), pack.getHeadUrl(), viewHolder.avatarView);
        //letter
        viewHolder.letterView.setVisibility(pack.isShowLetter() && TextUtils.isEmpty(keyword) ?
                View.VISIBLE : View.GONE);
        // Visibility above needs both conditions: with an empty keyword and isShowLetter true the
        // header shows, and with any keyword it is GONE whatever the flag. The letter text is
        // written either way.
        viewHolder.letterView.setText(pack.getFirstLetter());
        //name
        if (TextUtils.isEmpty(keyword)) {
            // Plain text in roster mode; setText replaces any span left by an earlier search bind
            // on a reused holder.
            viewHolder.nameView.setText(pack.getName());
        } else {
            Spannable spannable = UIUtil.getTextColorSpan(keyword, pack.getName(), "#05E1EF");
            viewHolder.nameView.setText(spannable);
        }

        viewHolder.itemLayout.setOnClickListener(clickListener);
        viewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SearchBabyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_search_class_baby_layout, parent, false));
    }

    class SearchBabyViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView letterView;
        private final View itemLayout;

        public SearchBabyViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.civ_view);
            nameView = itemView.findViewById(R.id.tv_name);
            letterView = itemView.findViewById(R.id.tv_letter);
            itemLayout = itemView.findViewById(R.id.cl_search_baby);
        }
    }

    /**
     * Returns the live list reference that rows are bound from, so its indexes match the position
     * tags.
     */
    public List<ClassManagerBabyPack> getPacks() {
        return packs;
    }
}
