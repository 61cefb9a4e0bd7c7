/*
 * Rejects any inserted text unless all of it is ASCII letters or CJK characters U+4E00–U+9FA5;
 * returning empty text drops the insertion, and returning null keeps it unchanged.
 */
package com.alnolia.phone.interfaces;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 禁止收入数字和特殊字符
 */
public class LetterInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern pattern=Pattern.compile("[a-zA-Z\u4E00-\u9FA5]+");
        Matcher matcher=pattern.matcher(source.toString());
        if(!matcher.matches()){
            return "";
        }
        return null;
    }
}
