/*
 * Checks that mentions inserted at the cursor appear as @name text, and that the reported ids
 * follow the mentions' order in the text rather than the order they were added. Deleting one
 * character inside a mention drops that mention's id and keeps the others.
 */
package com.alnolia.phone.widget;

import static org.junit.Assert.assertEquals;

import android.text.Editable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MentionEditTextTest {

    @Test
    public void mentionIdsFollowTheTextAndDropEditedMentions() {
        MentionEditText edit = new MentionEditText(RuntimeEnvironment.getApplication());
        assertEquals("", edit.getMentionIds());
        edit.setText("看");
        edit.setSelection(1);
        edit.addMention(12, "小明");
        edit.getText().append(" 和 ");
        edit.setSelection(edit.length());
        edit.addMention(7, "小红");
        edit.setSelection(0);
        // Inserted at position 0, this mention comes first in the text, so its id 3 leads the list
        // even though it was added last.
        edit.addMention(3, "王老师");
        assertEquals("@王老师看@小明 和 @小红", edit.getText().toString());
        assertEquals("3,12,7", edit.getMentionIds());

        Editable text = edit.getText();
        int start = text.toString().indexOf("@小明");
        // Removes the first character after the @ of the middle mention, which breaks it, so its
        // id 12 is dropped.
        text.delete(start + 1, start + 2);
        assertEquals("3,7", edit.getMentionIds());
    }
}
