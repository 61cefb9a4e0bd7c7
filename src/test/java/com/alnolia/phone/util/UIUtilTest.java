/*
 * Checks display text helpers: abbreviating counts of ten thousand and up with a "w" suffix,
 * colouring keyword matches with foreground spans, treating blank or literal "null" text as empty,
 * turning paragraph tags into newlines, and checking mainland mobile numbers by prefix and length.
 */
package com.alnolia.phone.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UIUtilTest {

    @Test
    public void countsFromTenThousandAreShownInW() {
        assertEquals("9999", UIUtil.getCountW(9999));
        assertEquals("1w", UIUtil.getCountW(10000));
        // 12345 / 10000 is 1.2345, shown with one decimal as 1.2; 15500 gives 1.55, which rounds
        // up to 1.6.
        assertEquals("1.2w", UIUtil.getCountW(12345));
        assertEquals("1.6w", UIUtil.getCountW(15500));
        // getCountW drops a trailing .0, while getCountWOne keeps it; zero stays "0".
        assertEquals("2w", UIUtil.getCountW(20000));
        assertEquals("2.0w", UIUtil.getCountWOne(20000));
        assertEquals("0", UIUtil.getCountWOne(0));
    }

    @Test
    public void keywordSpansColourEveryOrOnlyTheFirstMatch() {
        // getColorTextSpan colours every occurrence, so the second match at index 2 gets its own
        // span.
        Spannable all = UIUtil.getColorTextSpan("小", "小明小红", "#05E1EF");
        ForegroundColorSpan[] spans = all.getSpans(0, all.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(Color.parseColor("#05E1EF"), spans[0].getForegroundColor());
        assertEquals(2, all.getSpanStart(spans[1]));

        // getTextColorSpan colours only the first occurrence, covering just its one character.
        Spannable first = UIUtil.getTextColorSpan("小", "小明小红", "#01E1ED");
        spans = first.getSpans(0, first.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, first.getSpanStart(spans[0]));
        assertEquals(1, first.getSpanEnd(spans[0]));

        // A null keyword gives the text back with no spans, and null text gives an empty result.
        Spannable none = UIUtil.getTextColorSpan(null, "北京", "#CCAC6C");
        assertEquals(0, none.getSpans(0, none.length(), ForegroundColorSpan.class).length);
        assertEquals("", UIUtil.getColorTextSpan("a", null, "#CCAC6C").toString());
    }

    @Test
    public void textRules() {
        // The literal word null and whitespace-only text count as empty, but a zero digit does
        // not.
        assertTrue(UIUtil.isEmpty("null"));
        assertTrue(UIUtil.isEmpty("  "));
        assertFalse(UIUtil.isEmpty("0"));
        assertEquals("一\n二", UIUtil.replaceP("<p>一</p><p>二</p>"));
        assertTrue(UIUtil.isChinaPhoneLegal("13800138000"));
        // A second digit of 2 is rejected, and so is a ten-digit number.
        assertFalse(UIUtil.isChinaPhoneLegal("12800138000"));
        assertFalse(UIUtil.isChinaPhoneLegal("1380013800"));
    }
}
