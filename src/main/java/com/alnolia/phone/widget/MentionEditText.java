package com.alnolia.phone.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * 可@用户的输入框: addMention puts "@name" at the cursor in the mention colour and remembers whose it
 * is. A mention whose text is later edited no longer counts.
 */
public class MentionEditText extends EditText {

    private int mentionTextColor = 0xFF00B7FF;

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMentionTextColor(int color) {
        mentionTextColor = color;
    }

    public void addMention(int userId, String name) {
        Editable text = getText();
        int start = Math.max(getSelectionStart(), 0);
        String mention = "@" + name;
        text.insert(start, mention);
        int end = start + mention.length();
        // The length filter may have cut the insertion short; only a whole mention is marked.
        if (end <= text.length() && mention.contentEquals(text.subSequence(start, end))) {
            text.setSpan(new MentionSpan(mentionTextColor, userId, mention), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setSelection(end);
        }
    }

    /**
     * The ids of the mentions in the text, in text order, joined by commas, e.g. "12,7"; "" when
     * there are none.
     */
    public String getMentionIds() {
        final Editable text = getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        StringBuilder ids = new StringBuilder();
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (!span.text.contentEquals(text.subSequence(start, end))) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(span.userId);
        }
        return ids.toString();
    }

    private static class MentionSpan extends ForegroundColorSpan {
        final int userId;
        final String text;

        MentionSpan(int color, int userId, String text) {
            super(color);
            this.userId = userId;
            this.text = text;
        }
    }

    /**
     * One mention: the user's id and where its text starts and ends.
     */
    public static class Range implements Parcelable {

        private final int id;
        private final int from;
        private final int to;

        Range(Parcel in) {
            id = in.readInt();
            from = in.readInt();
            to = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(from);
            dest.writeInt(to);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Range> CREATOR = new Creator<Range>() {
            @Override
            public Range createFromParcel(Parcel in) {
                return new Range(in);
            }

            @Override
            public Range[] newArray(int size) {
                return new Range[size];
            }
        };
    }
}
