package com.alnolia.preeducation.pepersoninfo.views;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * Turns the HTML of a notice body into styled text, loading its images through the image getter.
 * The platform's Html parser does the parsing; the reader of the tag handler that creates this
 * parser is not used for it, since that reader is still busy with the outer pass.
 */
public class HtmlSpanParser {
    private final String source;
    private final Html.ImageGetter imageGetter;
    private final Html.TagHandler tagHandler;
    private final int flags;

    public HtmlSpanParser(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
                          XMLReader reader, int flags) {
        this.source = source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.flags = flags;
    }

    public Spanned parse() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, flags, imageGetter, tagHandler);
        }
        return Html.fromHtml(source, imageGetter, tagHandler);
    }
}
