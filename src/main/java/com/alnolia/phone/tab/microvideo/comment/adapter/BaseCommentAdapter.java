/*
 * Base for the comment list adapters. It holds the list of comments shown, plus the colors and
 * time-label spans that subclasses use when styling rows. Each subclass must define how a new
 * comment is added.
 */
package com.alnolia.phone.tab.microvideo.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.alnolia.phone.data.request.vos.CommentO;

import java.util.ArrayList;

public abstract class BaseCommentAdapter extends RecyclerView.Adapter {
    ArrayList<CommentO> comments;
    int grayColor = 0xff888888;
    int linkColor = 0xff00b7ff;
    int highlightColor = 0xffe02020;
    int textColor = 0xff555555;
    ForegroundColorSpan timeColorSpan = new ForegroundColorSpan(0xff555555);
    AbsoluteSizeSpan timeSizeSpan = new AbsoluteSizeSpan(11, true);

    public ArrayList<CommentO> getComments() {
        return comments;
    }

    public abstract void addComment(CommentO comment);
}
