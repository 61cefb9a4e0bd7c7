/*
 * Shows the replies under one parent comment in a RecyclerView, followed by a footer row that
 * pages more replies in from the server. The reply rows come from the parent's reply list, and
 * loaded pages are appended to that same list. Each successful response replaces the paging
 * numbers, the loaded-ids flag and the list state, and all three feed the next request.
 * setCommentRequest must be called before any row is bound or tapped, because binding, clicks and
 * requests all read that request object. Taps and long presses on replies are passed to the
 * CommentListener.
 */
package com.alnolia.phone.tab.microvideo.comment.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 二级评论列表
 */
class CommentReplyAdapter extends BaseCommentAdapter {
    /**
     * The two view types differ by one, so the footer type is 1002 and the reply type is 1001.
     */
    private int replyViewType = 1001;
    private int moreViewType = replyViewType + 1;
    /**
     * While this is true, getItemCount reports zero and nothing is shown; addComment clears it.
     */
    private boolean repliesHidden = false;
    /**
     * This stays true until the first successful page load. Until then the footer shows the
     * parent's total reply count instead of the remaining-replies text.
     */
    private boolean initialLoad = true;
    private boolean loadingMore = false;
    private CommentO parentComment;
    /**
     * Index 0 is sent as limit, index 1 as offset, and index 2 is compared with the loaded count
     * to decide whether more replies remain. With the start value and no replies loaded, 0 < 10,
     * so the first tap loads a page.
     */
    private int[] pageInfo = {10, 0, 10};
    /**
     * The value 1 (the start value) makes the next request list the ids already loaded. Each
     * response replaces it.
     */
    private int sendCommentFlag = 1;
    /**
     * Starts at 0 and is sent back unchanged on the next request after each response sets it.
     */
    private int commentListState;
    private CommentListener listener;
    private MvCommentRequest commentRequest;

    /**
     * Same as the two-argument constructor, but it can start with the replies hidden.
     */
    CommentReplyAdapter(CommentListener listener, CommentO parentComment, boolean hidden) {
        repliesHidden = hidden;
        this.listener = listener;
        this.parentComment = parentComment;
        comments = parentComment.getCommentReplyList();
    }

    CommentReplyAdapter(CommentListener listener, CommentO parentComment) {
        this.listener = listener;
        this.parentComment = parentComment;
        comments = parentComment.getCommentReplyList();
    }

    @Override
    public int getItemCount() {
        if (repliesHidden) {
            return 0;
        } else if (parentComment.getCommentReplyCount() > 0) {
            return comments.size() + 1;
        }
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The index one past the last reply is the footer. That index is only requested when
        // getItemCount added the footer row.
        if (position == comments.size()) {
            return moreViewType;
        }
        return replyViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == replyViewType) {
            ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;
            final CommentO comment = comments.get(position);
            if (UIUtil.isEmpty(comment.getUserHeadUrl())) {
                replyViewHolder.headImage.setImageResource(R.drawable.icon_mv_head_placeholder);
            } else {
                ImageLoader.getInstance().displayImage(comment.getUserHeadUrl(), replyViewHolder.headImage);
            }
            replyViewHolder.userNameText.setText(comment.getUserName());
            // The author badge is shown for any nonzero isUp value.
            replyViewHolder.authorText.setVisibility(comment.getIsUp() == 0 ? View.GONE : View.VISIBLE);
            // The like icon is set as the top drawable, so it sits above the count text. The liked
            // state also switches the text colour.
            replyViewHolder.likeText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, comment.getIsLike() == 0 ?
                    R.drawable.icon_comment_like_normal_state : R.drawable.icon_comment_like_state, 0, 0);
            replyViewHolder.likeText.setTextColor(comment.getIsLike() == 0 ? textColor : highlightColor);
            String likeCount = UIUtil.getCountW(comment.getLikeCount());
            replyViewHolder.likeText.setText(likeCount);
            bindContent(replyViewHolder.commentText, comment);
            // The bound position is stored as tags. The like handler reads it back to report which
            // row changed.
            replyViewHolder.headImage.setTag(position);
            replyViewHolder.likeText.setTag(position);
            replyViewHolder.setComment(comment);

            // When the list was opened with jump type 1, the reply whose id equals the message
            // data id plays the colour animation each time it is bound.
            if (this.commentRequest.getJumpType() == 1 && comment.getCommentId() == this.commentRequest.getMessageDataId())
                replyViewHolder.contentLayout.startColorAnimation();
        } else if (viewType == moreViewType) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            // While a load runs, the spinner replaces the footer text, so the text is only updated
            // when no load is active.
            moreViewHolder.setLoading(loadingMore);
            if (!loadingMore) {
                if (initialLoad) {
                    moreViewHolder.showMoreText.setText(" 展开" + parentComment.getCommentReplyCount() + "条回复 ▼");
                } else {
                    // After the first load, the footer reads "expand remaining" while
                    // hasMoreReplies holds and "no more" otherwise.
                    moreViewHolder.showMoreText.setText(hasMoreReplies() ? " 展开剩余回复 ▼" : " 没有更多了!");
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == moreViewType) {
            View more = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mv_comment_two_more,
                    parent, false);
            return new MoreViewHolder(more);
        }
        View two = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mv_comment_two_normal,
                parent, false);
        return new ReplyViewHolder(two);
    }

    /**
     * A full refresh is used because appended replies and the footer text both change at once.
     */
    private void finishLoading() {
        initialLoad = false;
        loadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Builds one page request from pageInfo and the shared comment request, and shows the spinner
     * when it starts. On success it appends the returned replies; on error it restores the footer.
     */
    private void loadMoreReplies() {
        MRequest request = new MRequest();
        request.addParam("limit", pageInfo[0]);
        request.addParam("offset", pageInfo[1]);
        request.addParam("movieId", commentRequest.getMovieId());
        request.addParam("movieSetId", commentRequest.getMovieSetId());
        request.addParam("commentParentId", parentComment.getCommentId());
        request.addParam("commentListState", commentListState);
        request.addParam("messageRelationComment", parentComment.getMessageRelationComment());

        // The message fields are sent only for jump type 1, the same case that highlights a reply
        // in onBindViewHolder.
        if (commentRequest.getJumpType() == 1) {
            request.addParam("messageType", commentRequest.getMessageType());
            request.addParam("messageDataId", commentRequest.getMessageDataId());
            request.addParam("messageId", commentRequest.getMessageId());
        }
        //已加载的回复: groupFirstId|commentId, 以逗号分隔
        if (sendCommentFlag == 1 && comments.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < comments.size(); i++) {
                CommentO o = comments.get(i);
                sb.append(o.getGroupFirstId());
                sb.append("|");
                sb.append(o.getCommentId());
                if (i != comments.size() - 1) {
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                request.addParam("loadedIds", sb.toString());
            }
        }
        ApiClient.sendRequest("https://api.video.example/microvision/comment/commentReplyList", request, new MCallback() {
            @Override
            public void onStart() {
                loadingMore = true;
                // The footer is the last row, so only that row is redrawn to show the spinner.
                notifyItemChanged(getItemCount() - 1);
            }

            @Override
            public void success(String response) {
                // These three values from the response drive the next request and the
                // hasMoreReplies check.
                pageInfo = Parsers.getPageInfo(response);
                sendCommentFlag = Parsers.getIsSendComment(response);
                commentListState = Parsers.getCommentListState(response);
                ArrayList<CommentO> moreReplies = Parsers.getCommentListTwo(response);
                // A null list leaves the replies unchanged. finishLoading still runs, so the
                // footer leaves its initial text.
                if (moreReplies != null) {
                    comments.addAll(moreReplies);
                }
                finishLoading();
            }

            @Override
            public void onError(int code, String msg) {
                // A failed load brings the footer text back, so the user can tap it again.
                super.onError(code, msg);
                loadingMore = false;
                notifyItemChanged(getItemCount() - 1);
            }
        });
    }

    private boolean hasMoreReplies() {
        // Loaded count against the total in pageInfo[2]. For example, with a total of 25, 20
        // loaded gives true and 25 loaded gives false.
        return comments.size() < pageInfo[2];
    }

    @Override
    public void addComment(CommentO comment) {
        //如果处于隐藏状态的话 要保持为显示状态 因为至少有一条
        repliesHidden = false;
        // The new reply is appended after the loaded ones, and the footer stays last.
        comments.add(comment);
        notifyDataSetChanged();
    }

    /**
     * Footer row that starts the next page load when tapped and shows a spinner while the load is
     * in progress.
     */
    private class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView showMoreText;
        private final ImageView loadingIcon;
        private final LinearLayout moreLayout;

        MoreViewHolder(View itemView) {
            super(itemView);
            showMoreText = (TextView) itemView.findViewById(R.id.tv_show_more);
            loadingIcon = (ImageView) itemView.findViewById(R.id.iv_more_loading);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
            showMoreText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_show_more:
                    // This repeats the hasMoreReplies check, so once every reply is loaded a tap
                    // does nothing.
                    if (comments.size() < pageInfo[2]) {
                        loadMoreReplies();
                    }
                    break;
            }
        }

        //加载动画
        void setLoading(boolean loading) {
            // The spinner and the text layout are shown in turn. The animation is started or
            // stopped only when the icon's drawable is an AnimationDrawable.
            moreLayout.setVisibility(loading ? View.GONE : View.VISIBLE);
            loadingIcon.setVisibility(loading ? View.VISIBLE : View.GONE);
            Drawable loadingDrawable = loadingIcon.getDrawable();
            if (loadingDrawable instanceof AnimationDrawable) {
                if (loading) {
                    ((AnimationDrawable) loadingDrawable).start();
                } else {
                    ((AnimationDrawable) loadingDrawable).stop();
                }
            }
        }
    }

    /**
     * Reply row that sends taps on the content, avatar, name and like count, and long presses on
     * the content, to the listener.
     */
    private class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {
        private final CircleImageView headImage;
        private final TextView authorText;
        private final TextView commentText;
        private final TextView userNameText;
        private final TextView likeText;
        private final GradualChangeColorLayout contentLayout;
        /**
         * Replaced on every bind through setComment, so the handlers act on the reply currently
         * shown in this recycled row.
         */
        private CommentO comment;

        ReplyViewHolder(View itemView) {
            super(itemView);
            headImage = (CircleImageView) itemView.findViewById(R.id.civ_head);
            authorText = (TextView) itemView.findViewById(R.id.tv_author);
            commentText = (TextView) itemView.findViewById(R.id.tv_comment);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            likeText = (TextView) itemView.findViewById(R.id.tv_comment_like);
            contentLayout = (GradualChangeColorLayout) itemView.findViewById(R.id.cl_comment_content);
            headImage.setOnClickListener(this);
            userNameText.setOnClickListener(this);
            likeText.setOnClickListener(this);
            contentLayout.setOnClickListener(this);
            contentLayout.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cl_comment_content:
                    // Carries the tapped reply's ids, group and author name to the listener, so a
                    // reply can be aimed at this reply.
                    CommentContentInfo parentInfo = new CommentContentInfo(3);
                    parentInfo.setMovieId(commentRequest.getMovieId());
                    parentInfo.setMovieSetId(commentRequest.getMovieSetId());
                    parentInfo.setReplyName(comment.getUserName());
                    parentInfo.setCommentParentId(comment.getParentId());
                    parentInfo.setReplyCommentId(comment.getCommentId());
                    parentInfo.setGroupFirstId(comment.getGroupFirstId());
                    parentInfo.setGroupNo(comment.getGroupNo());
                    listener.onReplyRequested(CommentReplyAdapter.this, parentInfo);
                    break;
                case R.id.civ_head:
                case R.id.tv_user_name:
                    // Avatar and name taps are passed on, with the reply author's user id, only
                    // while listener.hasMore() is true. The like tap has the same guard.
                    if (listener.hasMore()) {
                        listener.onCountChanged(comment.getFromMicrovisionUserId());
                    }
                    break;
                case R.id.tv_comment_like:
                    if (listener.hasMore()) {
                        // The position comes from the tag set in onBindViewHolder, not from the
                        // holder's adapter position.
                        int position = (int) v.getTag();
                        likeReply(comment, position);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.cl_comment_content:
                    listener.onReplyClick(CommentReplyAdapter.this, comment.getFromUserId(),
                            comment.getCommentId(), comment.getContent());
                    break;
            }
            // Returning true consumes the long press, so it does not go on to trigger the content
            // tap.
            return true;
        }

        void setComment(CommentO comment) {
            this.comment = comment;
        }
    }

    /**
     * Sends 1 to like an unliked reply and -1 to unlike a liked one. On success, only the listener
     * is told, with the reply and its position. This method does not change the like flag or the
     * count on the reply itself.
     */
    private void likeReply(final CommentO comment, final int position) {
        MRequest request = new MRequest();
        request.addParam("movieId", commentRequest.getMovieId());
        request.addParam("movieSetId", commentRequest.getMovieSetId());
        request.addParam("commentReplyId", comment.getCommentId());
        request.addParam("like", comment.getIsLike() == 0 ? 1 : -1);
        request.addParam("extra", comment.getExtra());
        ApiClient.sendRequest("https://api.video.example/microvision/comment/addCommentReplyLike", request, new MCallback() {
            @Override
            public void success(String response) {
                listener.onCommentItemClick(CommentReplyAdapter.this, comment, position);
            }
        });
    }


    /**
     * Must be set before the adapter binds rows or handles clicks, since those paths read it
     * without a null check.
     */
    public void setCommentRequest(MvCommentRequest commentRequest) {
        this.commentRequest = commentRequest;
    }

    /**
     * Builds the reply text as a spannable string in this order: an optional "回复 name: " prefix,
     * the content, links on @-mentions found in that text, then the time in its own colour and
     * size.
     */
    private void bindContent(TextView textView, CommentO comment) {
        String content = comment.getContent();
        String addTime = comment.getAddCommentTime();
        final String fromUserName = comment.getReplyUserName();
        final int fromMicrovisionUserId = comment.getToMicrovisionUserId();
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(fromUserName)) {
            sb.append("回复 ").append(fromUserName).append(": ");
            // The prefix "回复 " is three characters, so the name spans from index 3. For example,
            // the name "Ann" covers [3, 6).
            sb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    MicroUserInfoActivity.start(widget.getContext(), fromMicrovisionUserId);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(grayColor);
                    ds.setUnderlineText(false);
                }
            }, 3, 3 + fromUserName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        }
        sb.append(content);
        String atUserNames = comment.getAtUserIdNames();
        if (!TextUtils.isEmpty(atUserNames)) {
            final ArrayList<AtUserIds> idsArrayList = Parsers.getAtUserIds(atUserNames);
            if (idsArrayList != null && idsArrayList.size() > 0) {
                for (final AtUserIds ids : idsArrayList) {
                    String atName = ids.getName();
                    // Only the first occurrence of "@name" in the whole built text gets a link,
                    // and the search includes the prefix. The span covers the @ plus the name; for
                    // example, "@Bo" at index 5 covers [5, 8).
                    int index = sb.toString().indexOf("@" + atName);
                    if (index != -1) {
                        sb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The mention's user id string is turned into an int only when the
                                // link is tapped.
                                MicroUserInfoActivity.start(widget.getContext(), Integer.valueOf(ids.getMicrovisionUserId()));
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ds.setColor(linkColor);
                                ds.setUnderlineText(false);
                            }
                        }, index, index + atName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(addTime)) {
            sb.append(" ").append(addTime);
            // The time is the last part appended, so it runs from the length minus its own length
            // up to the end.
            int timeStart = sb.length() - addTime.length();
            int timeEnd = sb.length();
            sb.setSpan(timeColorSpan, timeStart, timeEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(timeSizeSpan, timeStart, timeEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(sb);
        // The movement method is what lets the ClickableSpans receive taps. Setting it can make
        // the view focusable and clickable, so the three settings below must come after it to take
        // effect.
        textView.setMovementMethod(CLinkMovementMethod.getInstance());
        textView.setFocusable(false);
        textView.setClickable(false);
        textView.setLongClickable(false);
    }
}
