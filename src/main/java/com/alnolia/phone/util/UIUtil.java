package com.alnolia.phone.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

/**
 * Sizes, counts, text spans and small drawables that the screens share.
 */
public class UIUtil {

    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Counts below 10000 as they are; larger ones in units of ten thousand with one decimal,
     * rounded half up and without a trailing ".0": 12345 gives "1.2w", 20000 gives "2w".
     */
    public static String getCountW(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return tenThousands(count).stripTrailingZeros().toPlainString() + "w";
    }

    /**
     * Like getCountW, but a count of ten thousand or more always keeps its one decimal: 20000 gives "2.0w".
     */
    public static String getCountWOne(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return tenThousands(count).toPlainString() + "w";
    }

    private static BigDecimal tenThousands(int count) {
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.HALF_UP);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /**
     * Drops the HTML paragraph tags that descriptions come with: "<p>" goes, "</p>" becomes a line break,
     * and the result is trimmed. Null gives "".
     */
    public static String replaceP(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("<p>", "").replace("</p>", "\n").trim();
    }

    /**
     * The text with every occurrence of the keyword in the given colour.
     */
    public static Spannable getColorTextSpan(String keyword, String text, String color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword)) {
            return spannable;
        }
        String source = spannable.toString();
        int start = source.indexOf(keyword);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = source.indexOf(keyword, start + keyword.length());
        }
        return spannable;
    }

    /**
     * The text with the first occurrence of the keyword in the given colour; a null or empty keyword
     * colours nothing.
     */
    public static Spannable getTextColorSpan(String keyword, String text, String color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        int start = TextUtils.isEmpty(keyword) ? -1 : spannable.toString().indexOf(keyword);
        if (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * A rounded rectangle: corner radius in px, stroke width in px, stroke colour and fill colour.
     */
    public static Drawable getCustomDrawable(int radius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * A mainland mobile number: 11 digits, starting with 1 and then 3 to 9.
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone).matches();
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
