/*
 * Shows a teacher evaluation card: a cycle label, a medal title, a description clipped for
 * non-owners, the photo album, one row per audio recording, and the teacher avatar. bindDynamic
 * fills every part and calls the listener for the avatar URL and, for long descriptions, for
 * ownership, so setActionListener has to come first. Audio taps go back to the listener with the
 * recording and that row's animation view.
 */
package com.alnolia.preeducation.dynamicmodule.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.phone.widget.CircleImageView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DynamicEvaluationView extends FrameLayout {

    private TextView titleView;
    private TextView evaluationText;
    private CircleImageView avatar;
    private LinearLayout audioContainer;
    private TextView startText;
    private DynamicCommentListener actionListener;
    /**
     * Teal color applied to the "[全部]" marker when the description is clipped.
     */
    private ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFF05E1EF);
    private DynamicYAlbumView albumView;


    public DynamicEvaluationView(@NonNull Context context) {
        this(context, null);
    }

    public DynamicEvaluationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DynamicEvaluationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_dynamic_evaluation, this);
        bindViews();
    }

    private void bindViews() {
        avatar = findViewById(R.id.civ_view);
        titleView = findViewById(R.id.tv_ch_title);
        evaluationText = findViewById(R.id.tv_evaluation);
        audioContainer = findViewById(R.id.ll_audio);
        startText = findViewById(R.id.tv_evaluation_start);
        albumView = findViewById(R.id.e_dya_layout);
    }

    public void bindDynamic(PhotoDynamic photoDynamic) {
        if (photoDynamic == null)
            return;

        // The cycle label, description, album, title and audio rows are all replaced on every
        // bind, so a reused view shows only the current item.
        startText.setText(photoDynamic.getCycleDesc());
        setDescription(photoDynamic.getDynamicDes());
        ArrayList<PhotoDynamicContent> contents = photoDynamic.getDynamicContents();

        albumView.bindPhotos(contents);
        titleView.setText(MessageFormat.format("   {0}", photoDynamic.getMedal()));
        fillAudios(photoDynamic.getAriList());

        GlideUtils.loadCircle(avatar.getContext(), actionListener.getTeacherHeadImg(), avatar);
    }

    /**
     * Non-owners see descriptions of 56 or more characters cut to their first 55, ending in a
     * highlighted "[全部]". Example: a 60-character text keeps indices 0 to 54, appends the
     * 4-character marker, and the span covers 55 to 59. Empty or null text clears the view.
     */
    private void setDescription(String description) {
        if (!TextUtils.isEmpty(description)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(description);
            if (stringBuilder.length() >= 56 && !actionListener.isOwner()) {
                stringBuilder.delete(55, stringBuilder.length());
                int length = stringBuilder.length();
                stringBuilder.append("[全部]");
                stringBuilder.setSpan(highlightSpan, length, length + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                evaluationText.setText(stringBuilder);
            } else
                evaluationText.setText(stringBuilder);
        } else
            evaluationText.setText("");
    }

    private void fillAudios(ArrayList<AudioRecordInfo> audios) {
        // Old rows are removed first, so a null list leaves the container empty.
        audioContainer.removeAllViews();
        if (audios == null)
            return;
        for (int i = 0; i < audios.size(); i++) {
            AudioRecordInfo audio = audios.get(i);
            View audioItemView = LayoutInflater.from(audioContainer.getContext()).inflate(R.layout.dynamic_audio_evluation_item, null);
            View audioLayout = audioItemView.findViewById(R.id.fl_audio_play);
            TextView duration = audioItemView.findViewById(R.id.tv_audio_time);
            // The length is shown as whole seconds; for example, 12 becomes "12s".
            duration.setText(String.format(Locale.CHINA, "%ds", audio.getLength()));
            audioLayout.setTag(audio);
            // The recording is read back from the tag. The animation view is looked up inside the
            // clicked layout so each row animates its own icon. Clicks do nothing while no
            // listener is set.
            audioLayout.setOnClickListener(v -> {
                if (actionListener != null) {
                    AudioPlayAnimationView animationView = v.findViewById(R.id.apa_view);
                    actionListener.onAudioPlay(((AudioRecordInfo) v.getTag()), animationView);
                }
            });
            audioContainer.addView(audioItemView);
        }
    }


    public void setActionListener(DynamicCommentListener actionListener) {
        this.actionListener = actionListener;
    }
}
