/*
 * Binds the top-level comments of a video into a RecyclerView. An empty list shows a single
 * loading or empty row, and a non-empty list ends with a load-more footer. Each comment row gets
 * styled text with tappable @-mentions and a small time label, a like button, and a nested reply
 * list driven by CommentReplyAdapter. Taps and long presses on a row go to the CommentListener,
 * and a like tap first posts to the server, then reports back through the listener. The flags set
 * by setLoading decide whether the empty and footer rows show a spinner or their text.
 */
package com.alnolia.phone.tab.microvideo.comment.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.CommentO;
import com.alnolia.phone.tab.microvideo.MicroUserInfoActivity;
import com.alnolia.phone.tab.microvideo.comment.CommentListener;
import com.alnolia.phone.tab.microvideo.comment.entity.AtUserIds;
import com.alnolia.phone.tab.microvideo.comment.entity.CLinkMovementMethod;
import com.alnolia.phone.tab.microvideo.comment.entity.CommentContentInfo;
import com.alnolia.phone.tab.microvideo.comment.entity.MvCommentRequest;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.phone.widget.GradualChangeColorLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 评论列表Adapter
 */
public class CommentAdapter extends BaseCommentAdapter {
    /**
     * View type codes. typeMore and typeEmpty derive from typeComment, giving 1001, 1002 and 1003,
     * so the three stay distinct.
     */
    private int typeComment = 1001;
    private int typeMore = typeComment + 1;
    private int typeEmpty = typeMore + 1;
    private CommentListener listener;
    /**
     * Both flags start true, so the empty row and the footer show their spinner until setLoading
     * says otherwise.
     */
    private boolean emptyLoading = true;
    private boolean moreLoading = true;

    /**
     * Supplies the movie and set ids sent with likes and replies, and the jump settings that pick
     * which comment flashes when bound.
     */
    private MvCommentRequest request;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show up after a
     * notify call.
     */
    public CommentAdapter(CommentListener listener, ArrayList<CommentO> commentList, MvCommentRequest request) {
        this.listener = listener;
        this.comments = commentList;
        this.request = request;
    }


    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, the placeholder. Otherwise one extra row is
        // added for the footer, so 3 comments give 4 rows.
        if (comments == null || comments.size() < 1) {
            return 1;
        } else {
            return comments.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, every position is the placeholder. With 3 comments, positions 0 to 2
        // are comments, and position 3, equal to the size, is the footer.
        if (comments == null || comments.size() < 1) {
            return typeEmpty;
        } else if (comments.size() > 0 && position == comments.size()) {
            return typeMore;
        } else {
            return typeComment;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);

        if (type == typeComment) {
            CommentViewHolder dataHolder = (CommentViewHolder) holder;
            // Position is below comments.size() here, because typeComment is only returned for
            // such positions.
            CommentO comment = comments.get(position);

            if (UIUtil.isEmpty(comment.getUserHeadUrl())) {
                dataHolder.avatarView.setImageResource(R.drawable.icon_mv_head_placeholder);
            } else {
                ImageLoader.getInstance().displayImage(comment.getUserHeadUrl(), dataHolder.avatarView);
            }

            dataHolder.nameView.setText(comment.getUserName());
            // The author badge shows for any nonzero getIsUp value. The like icon and text color
            // switch on whether getIsLike is 0.
            dataHolder.authorView.setVisibility(comment.getIsUp() == 0 ? View.GONE : View.VISIBLE);
            dataHolder.likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, comment.getIsLike() == 0 ? R.drawable.icon_comment_like_normal_state : R.drawable.icon_comment_like_state, 0, 0);
            dataHolder.likeView.setTextColor(comment.getIsLike() == 0 ? textColor : highlightColor);
            String likeCount = UIUtil.getCountW(comment.getLikeCount());
            dataHolder.likeView.setText(likeCount);
            bindContent(dataHolder.contentView, comment);
            bindReplies(dataHolder.replyList, comment);


            // The position stored on likeView is read back by onClick and passed to sendLike. bind
            // keeps the current comment in the holder for its click handlers.
            dataHolder.avatarView.setTag(position);
            dataHolder.likeView.setTag(position);
            dataHolder.bind(comment);

            // When the request's jump type is 1 and this row is the targeted comment, its content
            // background runs its color animation. This repeats on every rebind of that row.
            if (request.getJumpType() == 1 && comment.getCommentId() == request.getMessageDataId()) {

                dataHolder.contentLayout.startColorAnimation();
            }

        } else if (type == typeMore) {
            LoadMoreViewHolder dataHolder = (LoadMoreViewHolder) holder;
            // The footer shows the spinner while moreLoading is true, and its no-more-data text
            // otherwise.
            if (moreLoading) {
                dataHolder.setLoading(true);
            } else {
                dataHolder.setLoading(false);
            }
        } else if (type == typeEmpty) {
            EmptyViewHolder dataHolder = (EmptyViewHolder) holder;
            if (emptyLoading) {
                dataHolder.setLoading(true);
            } else {
                dataHolder.setLoading(false);
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the footer or empty type gets the comment row layout.
        if (viewType == typeMore) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mv_comment_more, parent, false));
        } else if (viewType == typeEmpty) {
            return new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mv_comment_empty, parent, false));
        } else {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mv_comment_normal, parent, false));
        }
    }

    public boolean isMoreLoading() {
        return moreLoading;
    }

    /**
     * Updates both row states and rebinds the whole list, since the placeholder or footer row must
     * redraw with the new flags.
     */
    public void setLoading(boolean emptyLoading, boolean moreLoading) {
        this.emptyLoading = emptyLoading;
        this.moreLoading = moreLoading;
        notifyDataSetChanged();
    }

    // 新评论插入到列表顶部
    @Override
    public void addComment(CommentO comment) {
        // Inserts at index 0 so the newest comment appears first, and the list must be non-null
        // here. The full notify also moves the footer, and it replaces the empty placeholder when
        // this is the first comment.
        comments.add(0, comment);
        notifyDataSetChanged();
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView loadingIcon;
        private final TextView emptyText;

        EmptyViewHolder(View empty) {
            super(empty);
            loadingIcon = (ImageView) empty.findViewById(R.id.iv_loading);
            emptyText = (TextView) empty.findViewById(R.id.tv_empty_tip);
        }

        /**
         * Shows either the spinner or the empty tip, never both. It starts or stops the icon's
         * frame animation when its drawable is an AnimationDrawable.
         */
        void setLoading(boolean loading) {
            emptyText.setVisibility(loading ? View.GONE : View.VISIBLE);
            loadingIcon.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) {
                Drawable drawable = loadingIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                Drawable drawable = loadingIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private final ImageView loadingIcon;
        private final TextView noDataText;

        LoadMoreViewHolder(View empty) {
            super(empty);
            loadingIcon = (ImageView) empty.findViewById(R.id.iv_more_loading);
            noDataText = (TextView) empty.findViewById(R.id.tv_more_no_data);
        }

        /**
         * Same toggle as the empty row, switching between the spinner and the no-more-data text.
         */
        void setLoading(boolean loading) {
            noDataText.setVisibility(loading ? View.GONE : View.VISIBLE);
            loadingIcon.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) {
                Drawable drawable = loadingIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                Drawable drawable = loadingIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }
        }
    }

    private class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView likeView;
        private final TextView contentView;
        private final TextView authorView;
        private final RecyclerView replyList;
        private final GradualChangeColorLayout contentLayout;
        /**
         * Set by bind on each onBindViewHolder, so the handlers act on the comment currently shown
         * even though holders are reused.
         */
        private CommentO comment;

        CommentViewHolder(View view) {
            super(view);
            avatarView = (CircleImageView) view.findViewById(R.id.civ_head);
            authorView = (TextView) view.findViewById(R.id.tv_author);
            contentView = (TextView) view.findViewById(R.id.tv_comment);
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            likeView = (TextView) view.findViewById(R.id.tv_comment_like);
            contentLayout = (GradualChangeColorLayout) view.findViewById(R.id.cl_comment_content);
            replyList = (RecyclerView) view.findViewById(R.id.rv_two_comment);

            avatarView.setOnClickListener(this);
            nameView.setOnClickListener(this);
            likeView.setOnClickListener(this);
            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.civ_head:
                case R.id.tv_user_name:
                    // Avatar and name taps pass the commenter's microvision user id to
                    // onCountChanged, but only when the listener's hasMore returns true.
                    if (listener.hasMore()) {
                        listener.onCountChanged(comment.getFromMicrovisionUserId());
                    }
                    break;
                case R.id.cl_comment_content:
                    // The reply list's adapter, installed by bindReplies, is handed to the
                    // listener. The info carries this comment's id as the parent and its author
                    // name as the reply target.
                    RecyclerView.Adapter adapter = replyList.getAdapter();
                    if (adapter instanceof BaseCommentAdapter) {
                        CommentContentInfo info = new CommentContentInfo(2);
                        info.setMovieId(request.getMovieId());
                        info.setMovieSetId(request.getMovieSetId());
                        info.setReplyName(comment.getUserName());
                        info.setCommentParentId(comment.getCommentId());
                        listener.onReplyRequested((BaseCommentAdapter) adapter, info);
                    }
                    break;
                case R.id.tv_comment_like:
                    if (listener.hasMore()) {
                        // The tag holds the adapter position set during binding.
                        int index = (int) v.getTag();
                        sendLike(comment, index);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.cl_comment_content) {
                listener.onReplyClick(CommentAdapter.this, comment.getFromUserId(), comment.getCommentId(), comment.getContent());
            }
            // Returning true consumes the long press, so a click on contentLayout does not also
            // fire after it.
            return true;
        }

        void bind(CommentO comment) {
            this.comment = comment;
        }
    }


    /**
     * Builds the row text as the comment body followed by the time label, then turns each
     * @-mentioned name into a link.
     */
    private void bindContent(TextView contentView, CommentO comment) {

        String commentText = comment.getContent();
        String tmText = comment.getAddCommentTime();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(commentText);

        // 匹配AtUserIds
        String atUserInfo = comment.getAtUserIdNames();
        if (!TextUtils.isEmpty(atUserInfo)) {
            ArrayList<AtUserIds> atUserIdses = Parsers.getAtUserIds(atUserInfo);
            if (atUserIdses != null && atUserIdses.size() > 0) {
                for (final AtUserIds atUser : atUserIdses) {
                    String name = atUser.getName();
                    // Only the first occurrence of "@name" in the body gets a span. Example: body
                    // "hey @Ann" with name "Ann" gives start 4 and end 8, covering the "@" plus
                    // the three letters.
                    int start = commentText.indexOf("@" + name);
                    if (start != -1) {
                        int end = start + name.length() + 1;
                        // The span paints in linkColor without an underline and opens the
                        // mentioned user's profile, parsing the id string with Integer.valueOf.
                        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View v) {
                                // 跳转到用户详情
                                MicroUserInfoActivity.start(v.getContext(), Integer.valueOf(atUser.getMicrovisionUserId()));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(linkColor);
                                ds.setUnderlineText(false);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        //判断是否有到具体时点
        if (!TextUtils.isEmpty(tmText)) {
            // The time goes after a space, and its span bounds are counted back from the end.
            // Example: body "hi" and time "12:30" give "hi 12:30", length 8, so the spans cover 3
            // to 8.
            builder.append(" ");
            builder.append(tmText);
            int length = builder.length();
            int tmTextLength = tmText.length();
            int startIndex = length - tmTextLength;
            // Both spans reuse the shared instances from BaseCommentAdapter.
            builder.setSpan(timeColorSpan, startIndex, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(timeSizeSpan, startIndex, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        contentView.setText(builder);
        // The movement method is what delivers taps to the ClickableSpans. Setting it makes a
        // TextView focusable, clickable and long-clickable, so the three calls below must come
        // after it to turn that back off.
        contentView.setMovementMethod(CLinkMovementMethod.getInstance());
        contentView.setFocusable(false);
        contentView.setClickable(false);
        contentView.setLongClickable(false);
    }

    private void bindReplies(RecyclerView replyList, CommentO comment) {
        ArrayList<CommentO> nestedItems = comment.getCommentReplyList();
        int replyCount = comment.getCommentReplyCount();
        // A new layout manager and adapter are created on every bind, so a reused row never keeps
        // another comment's replies.
        replyList.setLayoutManager(new LinearLayoutManager(replyList.getContext()));
        CommentReplyAdapter adapter;
        // The two-argument constructor is used when the comment has a positive reply count or any
        // nested items. Otherwise the three-argument one with true is used.
        if (replyCount > 0 || nestedItems.size() > 0) {
            adapter = new CommentReplyAdapter(listener, comment);
        } else {
            adapter = new CommentReplyAdapter(listener, comment, true);
        }
        adapter.setCommentRequest(request);
        replyList.setAdapter(adapter);
    }

    /**
     * Posts a like toggle: the like param is 1 when the comment is not yet liked and -1 when it
     * is. Only success is handled here, passing the comment and its row position to
     * onCommentItemClick. The adapter does not change the like state itself.
     */
    private void sendLike(final CommentO comment, final int position) {
        String url = "https://svideo-api.example/microvision/comment/addCommentLike";
        MRequest mRequest = new MRequest();
        mRequest.addParam("movieId", request.getMovieId());
        mRequest.addParam("movieSetId", request.getMovieSetId());
        mRequest.addParam("commentId", comment.getCommentId());
        mRequest.addParam("like", comment.getIsLike() == 0 ? 1 : -1);
        mRequest.addParam("extra", comment.getExtra());
        ApiClient.send(url, mRequest, new MCallback() {
            @Override
            public void success(String json) {
                listener.onCommentItemClick(CommentAdapter.this, comment, position);
            }
        });
    }
}
