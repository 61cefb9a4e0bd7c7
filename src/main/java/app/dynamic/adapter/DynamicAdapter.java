/*
 * Shows a list of photo dynamics as RecyclerView rows and picks a row layout and holder from each
 * item's dynamic type. Every holder shares a top view, an optional comment area, a timeline strip
 * and a bottom divider, and each subclass fills only its own content area in bindContent. Comments
 * and likes come separately through setCommentsAndLikes as per-id lookups, which binding reads
 * when comments are enabled. The listener passed to the constructor sets the fixed options and
 * also handles row clicks and child-view actions.
 */
package app.dynamic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.DynamicLike;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.dynamicmodule.views.DynamicBibleView;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentListener;
import com.alnolia.preeducation.dynamicmodule.views.DynamicCommentView;
import com.alnolia.preeducation.dynamicmodule.views.DynamicEvaluationView;
import com.alnolia.preeducation.dynamicmodule.views.DynamicGrowingView;
import com.alnolia.preeducation.dynamicmodule.views.DynamicParentCardView;
import com.alnolia.preeducation.dynamicmodule.views.DynamicTopView;
import com.alnolia.preeducation.dynamicmodule.views.DynamicYAlbumView;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态adapter
 */
public class DynamicAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept as given, not copied. A null list yields zero rows.
     */
    private ArrayList<PhotoDynamic> dynamics;
    /**
     * Also used as the row click handler in onBindViewHolder, so it must be a View.OnClickListener
     * as well.
     */
    private DynamicCommentListener listener;
    //是否显示评论
    private boolean commentsEnabled;
    /**
     * Keyed by dynamic id. Once comments are enabled, this must be set through setCommentsAndLikes
     * before any bind, because binding calls get on it with no null check.
     */
    private SparseArray<List<DynamicComment>> commentsByDynamic;
    private SparseArray<List<DynamicLike>> likesByDynamic;
    /**
     * Taken from isOwner, so the owner's list hides every row's timeline strip.
     */
    private final boolean timelineHidden;

    /**
     * The listener must not be null. Its commentable and owner flags are read only once here, so
     * later changes to them do not reach this adapter.
     */
    public DynamicAdapter(ArrayList<PhotoDynamic> dynamics, DynamicCommentListener listener) {
        this.dynamics = dynamics;
        this.listener = listener;
        this.commentsEnabled = listener.isCommentable();
        this.timelineHidden = listener.isOwner();
    }

    @Override
    public int getItemCount() {
        return dynamics == null ? 0 : dynamics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own dynamic type is used directly as the view type. onCreateViewHolder maps
        // it to a layout.
        return dynamics.get(position).getDynamicType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder extends DynamicViewHolder, so this cast holds.
        DynamicViewHolder dHolder = (DynamicViewHolder) holder;
        XLLog.d("DynamicAdapter","onBindViewHolder");
        // Listeners are set before bind, so the child views already have their handlers when the
        // content is filled.
        dHolder.bindConfig(listener);
        dHolder.itemContainer.setOnClickListener(listener);
        // The position is stored as a tag so the shared click listener can tell which row was
        // tapped.
        dHolder.itemContainer.setTag(position);
        PhotoDynamic dynamic = dynamics.get(position);
        dHolder.bind(dynamic,position);
        dHolder.setTimeLineHidden(timelineHidden);
        // The divider is hidden only on the last row. For example, with 5 items, position 4 gets
        // INVISIBLE, which keeps its space, and positions 0 to 3 show it.
        dHolder.bottomLine.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (commentsEnabled) {
            int id = dynamic.getId();
            List<DynamicComment> dynamicComments = commentsByDynamic.get(id);
            dHolder.setComments(dynamicComments);
            List<DynamicLike> dynamicLikes = likesByDynamic.get(id);
            dHolder.setLikes(dynamicLikes);
            // The divider shows only when the dynamic has at least one comment and at least one
            // like. A null or empty list on either side hides it.
            dHolder.setCommentsVisible((dynamicComments != null && dynamicComments.size() > 0)
                    && (dynamicLikes != null && dynamicLikes.size() > 0));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 2, 3, 5 and 7 each have their own layout, and 8 and 9 share the class album
        // layout. Any other value, including unknown ones, falls back to the Y album layout.
        if (viewType == 2) {
            //成长记录
            return new DynamicGrowingViewHolder(inflater.inflate(R.layout.adapter_dynamic_growing_layout, parent, false));
        } else if (viewType == 3) {
            //评价
            return new DynamicEvaluationViewHolder(inflater.inflate(R.layout.adapter_dynamic_evaluation_layout, parent, false));
        } else if (viewType == 5) {
            //圣经
            return new DynamicBibleViewHolder(inflater.inflate(R.layout.adapter_dynamic_bible_layout, parent, false));
        } else if (viewType == 7) {
            //亲子卡片
            return new DynamicParentCardViewHolder(inflater.inflate(R.layout.adapter_dynamic_parent_card, parent, false));
        } else if (viewType == 8 || viewType == 9) {
            //班级相册
            return new DynamicClassAlbumViewHolder(inflater.inflate(R.layout.adapter_dynamic_class_album_layout, parent, false));
        } else {
            //Y相册
            return new DynamicYAlbumViewHolder(inflater.inflate(R.layout.adapter_dynamic_y_album_layout, parent, false));
        }
    }

    /**
     * Both arrays are stored by reference, and the rows already on screen only pick them up when
     * they are next bound.
     */
    public void setCommentsAndLikes(SparseArray<List<DynamicComment>> commentsByDynamic, SparseArray<List<DynamicLike>> likesByDynamic) {
        this.commentsByDynamic = commentsByDynamic;
        this.likesByDynamic = likesByDynamic;
    }


    class DynamicClassAlbumViewHolder extends DynamicViewHolder {

        private final TextView descView;
        private final DynamicYAlbumView albumView;

        DynamicClassAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumView = itemView.findViewById(R.id.dya_view);
            descView = itemView.findViewById(R.id.tv_desc);

        }

        @Override
        void bindContent() {

            // The whole content list goes to the album view, which decides how to lay it out.
            ArrayList<PhotoDynamicContent> contents = dynamic.getDynamicContents();

            albumView.bindPhotos(contents);

            String dynamicDes = dynamic.getDynamicDes();
            // An empty or null description collapses the text view with GONE, so it leaves no
            // blank gap.
            descView.setVisibility(TextUtils.isEmpty(dynamicDes) ? View.GONE : View.VISIBLE);
            descView.setText(dynamicDes);

        }
    }


    /**
     * Holds the parent card layout (type 7), which binds the whole dynamic in a single view.
     */
    class DynamicParentCardViewHolder extends DynamicViewHolder {
        private final DynamicParentCardView parentCardView;

        DynamicParentCardViewHolder(@NonNull View itemView) {
            super(itemView);
            parentCardView = itemView.findViewById(R.id.dpc_view);
        }

        @Override
        void bindContent() {
            parentCardView.bindDynamic(dynamic);
        }

        /**
         * The base handlers are set first, and then the card view gets the same listener for its
         * own actions.
         */
        @Override
        void bindConfig(DynamicCommentListener l) {
            super.bindConfig(l);
            parentCardView.setActionListener(l);
        }
    }

    class DynamicBibleViewHolder extends DynamicViewHolder {
        private final DynamicBibleView bibleView;

        DynamicBibleViewHolder(@NonNull View itemView) {
            super(itemView);
            bibleView = itemView.findViewById(R.id.dbv_view);
        }

        @Override
        void bindContent() {
            String dynamicDes = dynamic.getDynamicDes();
            ArrayList<PhotoDynamicContent> dynamicContents = dynamic.getDynamicContents();
            // Only the first content item is shown. A null or empty list passes null to the view.
            PhotoDynamicContent photoDynamicContent = dynamicContents == null || dynamicContents.size() == 0 ? null : dynamicContents.get(0);
            bibleView.bind(photoDynamicContent,dynamicDes);
        }
    }

    /**
     * Holds the evaluation layout (type 3). Like the parent card holder, it forwards both the
     * dynamic and the listener to its single view.
     */
    class DynamicEvaluationViewHolder extends DynamicViewHolder {

        private final DynamicEvaluationView evaluationView;

        DynamicEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            evaluationView = itemView.findViewById(R.id.dev_view);
        }

        @Override
        void bindContent() {
            evaluationView.bindDynamic(dynamic);
        }

        @Override
        void bindConfig(DynamicCommentListener l) {
            super.bindConfig(l);
            evaluationView.setActionListener(l);
        }
    }

    class DynamicGrowingViewHolder extends DynamicViewHolder {
        private final DynamicGrowingView growingView;

        DynamicGrowingViewHolder(@NonNull View itemView) {
            super(itemView);
            growingView = itemView.findViewById(R.id.dgv_view);
        }

        @Override
        void bindContent() {
            String dynamicDes = dynamic.getDynamicDes();
            ArrayList<PhotoDynamicContent> contents = dynamic.getDynamicContents();
            // Uses the same first-item-or-null rule as the bible holder, along with the
            // description.
            PhotoDynamicContent content = contents == null || contents.size() == 0 ? null : contents.get(0);
            growingView.bindContent(content,dynamicDes);
        }
    }

    /**
     * The fallback holder for any unmapped type. It binds the same as the class album holder, but
     * inflates a different layout.
     */
    class DynamicYAlbumViewHolder extends DynamicViewHolder {

        private final DynamicYAlbumView albumView;
        private final TextView descView;

        DynamicYAlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            albumView = itemView.findViewById(R.id.dya_view);
            descView = itemView.findViewById(R.id.tv_desc);

        }

        @Override
        void bindContent() {

            ArrayList<PhotoDynamicContent> contents = dynamic.getDynamicContents();

            albumView.bindPhotos(contents);

            String dynamicDes = dynamic.getDynamicDes();
            descView.setVisibility(TextUtils.isEmpty(dynamicDes) ? View.GONE : View.VISIBLE);
            descView.setText(dynamicDes);

        }
    }

    abstract class DynamicViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set in bind before any subclass reads it, so bindContent can rely on it being the
         * current row's dynamic.
         */
        PhotoDynamic dynamic;
        private final DynamicTopView topView;
        private final DynamicCommentView commentView;
        private final View itemContainer;
        private final View bottomLine;
        private final FrameLayout timeLine;

        DynamicViewHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.cl_dynamic_item);
            bottomLine = itemView.findViewById(R.id.v_bottom_line);
            timeLine = itemView.findViewById(R.id.fl_time_line);
            topView = itemView.findViewById(R.id.dtv_view);
            commentView = itemView.findViewById(R.id.dcv_view);
            // An inner class that reads the adapter's flag. The comment area is shown or hidden
            // once, when the holder is created, not on each bind.
            commentView.setVisibility(commentsEnabled ? View.VISIBLE : View.GONE);
        }

        /**
         * The order matters: the dynamic is stored first, then the shared top and comment views
         * are bound, and then the subclass content.
         */
        public void bind(PhotoDynamic dynamic, int position) {
            this.dynamic = dynamic;
            bindPosition(position);
            bindContent();
        }

        /**
         * 绑定点赞列表
         */
        void setLikes(List<DynamicLike> likes) {
            commentView.fillLikes(likes);
        }
        void setTimeLineHidden(boolean hidden) {
            timeLine.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        /**
         * 绑定评论列表
         */
        void setComments(List<DynamicComment> commments) {
            commentView.fillComments(commments);
        }

        /**
         * 设置点赞和评论是否可见
         */
        void setCommentsVisible(boolean isVisible) {
            commentView.setDividerVisible(isVisible);
        }

        /**
         * 绑定公共数据
         *
         * @param position 位置
         */
        private void bindPosition(int position) {
            // The top view is always bound. The comment view is skipped when comments are off,
            // since it is hidden.
            topView.bindDynamic(dynamic, position);
            if (!commentsEnabled) {
                return;
            }
            commentView.bindDynamic(dynamic);
        }

        /**
         * 绑定点击事件
         *
         */
        void bindConfig(DynamicCommentListener l) {
            // The top view always gets the listener, but the comment view gets it only when
            // comments are enabled.
            topView.setActionListener(l);
            if (!commentsEnabled) {
                return;
            }
            commentView.setActionListener(l);
        }

        /**
         * Each subclass fills its own content area from the field dynamic, which bind has already
         * set.
         */
        abstract void bindContent();
    }

}
