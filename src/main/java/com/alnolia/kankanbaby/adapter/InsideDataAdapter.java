/*
 * Lists one of four kinds of content records, chosen by a type fixed at construction.
 * onCreateViewHolder picks the holder class from that type. onBindViewHolder then picks the
 * binding by testing the holder class and casts the list element to the record class that belongs
 * to it, so the list must hold only that class. Recommended-topic rows open a detail screen
 * directly. The other rows report taps by position to an ItemActionListener, and share-record rows
 * also report taps on an operation button. Every cover image loads through loadImage.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.ChildInternalDataDetailsActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.InsideDetailsData;
import com.alnolia.phone.data.request.vos.InsideRecommendData;
import com.alnolia.phone.data.request.vos.MicrovisionSetListBean;
import com.alnolia.phone.data.request.vos.VideoShareListBean;
import com.alnolia.phone.util.GlideUtils;

import java.text.MessageFormat;
import java.util.List;

public class InsideDataAdapter extends RecyclerView.Adapter {
    /**
     * Selects the row kind for every position; the adapter has no per-item view type.
     */
    private final int type;
    /**
     * The element class must match type: 0 holds InsideRecommendData, 1 MicrovisionSetListBean, 2
     * VideoShareListBean and 3 InsideDetailsData.
     */
    private List<Object> items;
    /**
     * May be null; every callback reads it when the tap happens, so a listener set after binding
     * still receives taps.
     */
    public ItemActionListener listener;

    public InsideDataAdapter(List<Object> items, int type) {
        this.items = items;
        this.type = type;
    }

    public ItemActionListener getListener() {
        return listener;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InsideDataHolder) {
            InsideDataHolder viewHolder = (InsideDataHolder) holder;
            InsideRecommendData data = (InsideRecommendData) items.get(position);
            viewHolder.nameText.setText(data.getTopicName());
            // A null or empty recent topic name or date is replaced by a fixed placeholder word
            // inside the label.
            viewHolder.recentlyRecommendText.setText(MessageFormat.format("最近推荐: {0}", TextUtils.isEmpty(data.getRecentRecommendTopicName()) ? "无" : data.getRecentRecommendTopicName()));
            viewHolder.recommendTimeText.setText(MessageFormat.format("推荐时间: {0}", TextUtils.isEmpty(data.getRecentRecommendTopicDate()) ? "无" : data.getRecentRecommendTopicDate()));
            loadImage(data.getTopicImg(), viewHolder.cover);
            viewHolder.itemView.setOnClickListener(v -> {
                // Opens the detail screen from the application's current activity, handing over
                // the whole record.
                ChildInternalDataDetailsActivity.start(PhoneKankanApplication.instance.getCurrentActivity(), data);
            });
        } else if (holder instanceof PlatformDataSimpleHolder) {
            PlatformDataSimpleHolder viewHolder = (PlatformDataSimpleHolder) holder;
            InsideDetailsData data = (InsideDetailsData) items.get(position);
            loadImage(data.getCoverUrl(), viewHolder.cover);
            viewHolder.descText.setText(data.getName());
            // Here a status of 0 hides the badge and any other number shows it, while the type 1
            // branch below reads its status as a boolean.
            viewHolder.recommendStatusText.setVisibility(data.getRecommendStatus() == 0 ? View.GONE : View.VISIBLE);
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Reports the position captured at bind time, not one looked up again when the
                    // tap happens.
                    listener.onItemClick(position);
                }
            });
        } else if (holder instanceof PlatformDataHolder) {
            PlatformDataHolder viewHolder = (PlatformDataHolder) holder;
            MicrovisionSetListBean data = (MicrovisionSetListBean) items.get(position);
            loadImage(data.getSmallCoverPic(), viewHolder.cover);
            viewHolder.descText.setText(data.getDesc());
            viewHolder.recommendStatusText.setVisibility(data.getRecommendStatus() ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        } else if (holder instanceof RecommendRecordHolder) {
            RecommendRecordHolder viewHolder = (RecommendRecordHolder) holder;
            VideoShareListBean data = (VideoShareListBean) items.get(position);
            loadImage(data.getShareImgUrl(), viewHolder.cover);
            viewHolder.descText.setText(data.getShareText());
            viewHolder.bigTimeText.setText(data.getBigDay());
            // A null or empty small day clears the text, so a recycled row never keeps a previous
            // record's value.
            if (!TextUtils.isEmpty(data.getSmallDay())) {
                viewHolder.smallTimeText.setText(data.getSmallDay());
            } else {
                viewHolder.smallTimeText.setText("");
            }
            // The unread count is share total minus read total; with 10 shared and 7 read the row
            // shows 7 read and 3 unread.
            viewHolder.readText.setText(MessageFormat.format("已读{0}人,未读{1}人", data.getReadTotal(), data.getShareTotal() - data.getReadTotal()));
            // A non-empty big day shows the detail view and the first timeline and hides the
            // second; an empty one does the reverse. Both branches set all three views, so
            // recycled rows stay consistent.
            if (!TextUtils.isEmpty(data.getBigDay())) {
                viewHolder.detailView.setVisibility(View.VISIBLE);
                viewHolder.timeLine.setVisibility(View.VISIBLE);
                viewHolder.timeLine1.setVisibility(View.GONE);
            } else {
                viewHolder.detailView.setVisibility(View.GONE);
                viewHolder.timeLine.setVisibility(View.GONE);
                viewHolder.timeLine1.setVisibility(View.VISIBLE);
            }
            // The operation button and the row body report through separate callbacks with the
            // same bind-time position.
            viewHolder.opButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOpClick(position);
                }
            });
            viewHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0: inside recommend, 1: platform data, 2: recommend record, 3: simple platform data
        if (type == 0) {
            return new InsideDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_internal_data_item, parent, false));
        } else if (type == 1) {
            // Types 1 and 3 inflate the same layout; only the holder class differs, and that
            // decides which record class onBindViewHolder reads.
            return new PlatformDataHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_platforml_data_item, parent, false));
        } else if (type == 2) {
            return new RecommendRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_recommend_record_item, parent, false));
        } else if (type == 3) {
            return new PlatformDataSimpleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_platforml_data_item, parent, false));
        }
        return null;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Shared cover loader for all row kinds, using the image view's own context.
     */
    public void loadImage(String url, ImageView imageView) {
        GlideUtils.loadImage_4_3(imageView.getContext(), url, imageView);
    }

    /**
     * Has the same views as PlatformDataHolder but is its own class, so the instanceof chain in
     * onBindViewHolder binds InsideDetailsData here instead.
     */
    class PlatformDataSimpleHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView descText;
        private final TextView recommendStatusText;

        public PlatformDataSimpleHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_view);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            recommendStatusText = (TextView) view.findViewById(R.id.tv_recommend_status);
        }
    }

    class InsideDataHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView recommendTimeText;
        private final TextView recentlyRecommendText;
        private final TextView nameText;

        public InsideDataHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_view);
            recommendTimeText = (TextView) view.findViewById(R.id.tv_recommend_time);
            recentlyRecommendText = (TextView) view.findViewById(R.id.tv_recently_recommend);
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    class PlatformDataHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;
        private final TextView descText;
        private final TextView recommendStatusText;

        public PlatformDataHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_view);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            recommendStatusText = (TextView) view.findViewById(R.id.tv_recommend_status);
        }
    }

    /**
     * timeLine and timeLine1 are shown one at a time, switched by the big-day check during
     * binding.
     */
    class RecommendRecordHolder extends RecyclerView.ViewHolder {
        private final ImageView cover;
        private final TextView descText;
        private final TextView bigTimeText;
        private final TextView smallTimeText;
        private final TextView readText;
        private FrameLayout timeLine;
        private FrameLayout timeLine1;
        private final FrameLayout opButton;
        private ConstraintLayout detailView;

        public RecommendRecordHolder(@NonNull View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_view);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            bigTimeText = (TextView) itemView.findViewById(R.id.big_time);
            smallTimeText = (TextView) itemView.findViewById(R.id.small_time);
            readText = (TextView) itemView.findViewById(R.id.tv_recommend_record_read);
            timeLine = (FrameLayout) itemView.findViewById(R.id.fl_time_line);
            timeLine1 = (FrameLayout) itemView.findViewById(R.id.fl_time_line1);
            opButton = (FrameLayout) itemView.findViewById(R.id.op_button);
            detailView = (ConstraintLayout) itemView.findViewById(R.id.dtv_view);
        }
    }

    /**
     * Callbacks for every row kind except recommended topics; only share-record rows raise
     * onOpClick.
     */
    public interface ItemActionListener {
        void onOpClick(int position);

        void onItemClick(int position);
    }
}
