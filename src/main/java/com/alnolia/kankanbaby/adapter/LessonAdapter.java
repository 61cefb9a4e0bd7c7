/*
 * Binds a list of LessonSubjectContentBean subtypes into cards with cover, title, type label and
 * age range, and reports clicks through OnItemActionListener with the bean and its position. A
 * horizontal flag chooses between two layouts in onCreateViewHolder and, in onBindViewHolder,
 * turns on status styling that treats each bean as a LessonCollectionBean. Because the flag is
 * read when holders are created, setHorizontal must be called before the first layout pass.
 */
package com.alnolia.kankanbaby.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.phone.data.request.vos.LessonSubjectContentBean;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.ScaleImageView;

import java.text.MessageFormat;
import java.util.List;

public class LessonAdapter<T extends LessonSubjectContentBean> extends RecyclerView.Adapter {

    private List<T>                beans;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private OnItemActionListener<T> listener;
    private boolean                 horizontal = false;
    private static final String     OVERLAY_TAG = "inactive_overlay";

    public LessonAdapter(List<T> beans) {this.beans = beans;}

    /**
     * Takes a raw OnItemActionListener, so the bean type it receives is not checked at compile
     * time.
     */
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        LessonHolder            holder = (LessonHolder) viewHolder;
        final T                 bean   = beans.get(i);

        // The lambda captures this bind's bean and position, so a click reports the values from
        // the last bind, not the holder's current adapter position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean, i);
            }
        });

        // An empty or null cover skips the load, leaving whatever the cover view already shows.
        if (!TextUtils.isEmpty(bean.getCover())) {
            GlideUtils.loadImage_4_3(holder.itemView.getContext(), bean.getCover(), holder.coverView, 6);
        }

        holder.titleView.setText(bean.getTitle());
        // Types 1 to 4 map to video, audio, article and collection labels; any other type leaves
        // the label as it was.
        switch (bean.getType()) {
            case 1:
                holder.typeView.setText("视频");
                break;
            case 2:
                holder.typeView.setText("音频");
                break;
            case 3:
                holder.typeView.setText("文章");
                break;
            case 4:
                holder.typeView.setText("合集");
                break;
            default:
        }

        // Equal bounds print one age, e.g. 3 and 3 give "3岁"; otherwise 2 and 5 give "2-5岁".
        if (bean.getAgeStart() == bean.getAgeEnd()) {
            holder.ageView.setText(MessageFormat.format("{0}岁", bean.getAgeStart()));
        } else {
            holder.ageView.setText(MessageFormat.format("{0}-{1}岁", bean.getAgeStart(), bean.getAgeEnd()));
        }

        // In horizontal mode every bean must be a LessonCollectionBean, since the cast below
        // throws ClassCastException otherwise; vertical mode never reads status.
        if (horizontal) {
            // Inactive collections get a dark overlay tagged OVERLAY_TAG and grey text
            if (((LessonCollectionBean) bean).getStatus() == 0) {
                // The overlay is tagged so that a later bind of the same holder, at any position,
                // can look it up by tag: an inactive one keeps it, an active one removes it.
                if (holder.coverContainer.findViewWithTag(OVERLAY_TAG) == null) {
                    // A black layer at 0.1 alpha filling the cover container dims the cover
                    // slightly.
                    FrameLayout view = new FrameLayout(holder.itemView.getContext());
                    view.setBackgroundColor(Color.BLACK);
                    view.setAlpha(0.1f);
                    view.setTag(OVERLAY_TAG);
                    view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    holder.coverContainer.addView(view);
                }
                // Text colour is set in both branches so a recycled holder switches between the
                // inactive and active looks.
                holder.titleView.setTextColor(holder.itemView.getContext().getColor(R.color.C_9B9B));
                holder.ageView.setTextColor(holder.itemView.getContext().getColor(R.color.C_9B9B));
            } else {
                View viewWithTag = holder.coverContainer.findViewWithTag(OVERLAY_TAG);
                if (viewWithTag != null) {
                    holder.coverContainer.removeView(viewWithTag);
                }
                holder.titleView.setTextColor(holder.itemView.getContext().getColor(R.color.C_12));
                holder.ageView.setTextColor(holder.itemView.getContext().getColor(R.color.C_12));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The view type argument is ignored; only the flag picks the layout, so all holders share
        // one layout at a time.
        if (horizontal) {
            return new LessonHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.adapter_lesson_help_horizontal, viewGroup, false));
        }

        return new LessonHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_lesson_help_vertical, viewGroup, false));
    }

    class LessonHolder extends RecyclerView.ViewHolder {
        private ScaleImageView coverView;
        private RelativeLayout coverContainer;
        private TextView       typeView;
        private TextView       titleView;
        private TextView       ageView;

        public LessonHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.iv_view);
            coverContainer = itemView.findViewById(R.id.cd_iv_view);
            typeView = itemView.findViewById(R.id.tv_lesson_type);
            titleView = itemView.findViewById(R.id.tv_item_lesson_title);
            ageView = itemView.findViewById(R.id.tv_item_lesson_age);
        }
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
