/*
 * Callbacks a comment list reports to its host: taps on an item or a reply, a reply request
 * carrying a CommentContentInfo, loading state and count changes, plus hasMore, which the host
 * answers to say whether more comments can be loaded.
 */
package com.alnolia.phone.tab.microvideo.comment;

import android.support.v7.widget.RecyclerView;

import com.alnolia.phone.data.request.vos.CommentO;
import com.alnolia.phone.tab.microvideo.comment.adapter.BaseCommentAdapter;
import com.alnolia.phone.tab.microvideo.comment.entity.CommentContentInfo;

public interface CommentListener {

    void onCommentItemClick(RecyclerView.Adapter holder, CommentO item, int itemPosition);

    void onReplyClick(BaseCommentAdapter adapter, int position, int parentPosition,
                      String parentId);

    void onReplyRequested(BaseCommentAdapter adapter,
                          CommentContentInfo info);

    void onLoadingChanged(boolean isLoading);

    void onCountChanged(int count);

    boolean hasMore();
}
