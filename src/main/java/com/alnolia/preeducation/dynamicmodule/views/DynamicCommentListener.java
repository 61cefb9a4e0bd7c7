/*
 * Declares the callbacks a comment-list view uses to talk to its host. It combines click and
 * comment-input callbacks with queries about the current viewer and content, plus events for
 * expanding, replying, touching, moving the input and playing audio.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.view.MotionEvent;
import android.view.View;

import com.alnolia.child.vos.DynamicComment;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.widget.AudioPlayAnimationView;

public interface DynamicCommentListener extends View.OnClickListener, CommentInputLayout.OnCommentListener {
    String getTeacherHeadImg();

    String getAlbumId();

    int getResourceType();

    boolean isOwner();

    boolean isPlayable();

    boolean isCommentable();


    void onCommentExpanded(boolean expand, DynamicCommentView listLayout);

    void onCommentReply(int type, DynamicCommentView listLayout, DynamicComment comment);

    void onInputPositionChanged(int show, int input);

    void onCommentTouch(MotionEvent event, DynamicCommentView view, DynamicComment comment);

    void onAudioPlay(AudioRecordInfo info, AudioPlayAnimationView play);
}
