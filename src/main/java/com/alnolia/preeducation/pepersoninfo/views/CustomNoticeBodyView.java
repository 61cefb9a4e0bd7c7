/*
 * Body of a notice detail screen: an optional title, HTML content with inline images, a
 * release-info line, a forward count and a grid of photos. The photo grid uses one adapter created
 * at inflation, which the caller fills through setIconBitmapList and wires to a photo click
 * listener. The forward view reports clicks to an optional listener. The content is parsed by the
 * project's span parser from inside an Html tag handler, and that handler puts the result into the
 * content view.
 */
package com.alnolia.preeducation.pepersoninfo.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.PhotoGridAdapter;
import com.alnolia.kankanbaby.widget.HtmlImageGetter;
import com.alnolia.phone.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class CustomNoticeBodyView<T> extends FrameLayout {
    TextView titleView;
    TextView contentView;
    TextView releaseInfoView;
    TextView forwardView;
    MyGridView picGrid;
    private FrameLayout picLayout;
    private PhotoGridAdapter imageAdapter;

    private PhotoGridAdapter.PhotoClickListener iconListener;

    public interface OnForwardClickListener {
        void onForwardClick();
    }

    public  OnForwardClickListener forwardListener;

    public CustomNoticeBodyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CustomNoticeBodyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomNoticeBodyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_notice_body, this);
        titleView = findViewById(R.id.tv_notice_title);
        contentView = findViewById(R.id.tv_notice_content);
        releaseInfoView = findViewById(R.id.release_info);
        forwardView = findViewById(R.id.tv_notice_forward);
        picGrid = findViewById(R.id.mgv_pic);
        picLayout = findViewById(R.id.fl_pic);
        // The adapter starts with an empty list and is attached once; later calls pass their items
        // to addContents and refresh it.
        imageAdapter = new PhotoGridAdapter(new ArrayList());
        picGrid.setAdapter(imageAdapter);

        forwardView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps on the forward count do nothing.
                if (null != forwardListener) {
                    forwardListener.onForwardClick();
                }
            }
        });
    }

    public void setOnClickForwardListener(OnForwardClickListener listener) {
        forwardListener = listener;
    }

    public TextView getForward() {
        return forwardView;
    }

    public void setForwardNum(int forwardNum) {
        // The view is made visible on every call, zero included.
        forwardView.setVisibility(VISIBLE);
        forwardView.setText(String.valueOf(forwardNum));
    }

    public void setIconBitmapList(List<T> bitmapList) {
        // A null list is ignored. An empty list still reaches the adapter but does not change the
        // picture area's visibility.
        if (bitmapList == null) {
            return;
        }
        if (bitmapList.size() > 0) {
            picLayout.setVisibility(VISIBLE);
        }

        imageAdapter.addContents(bitmapList);
        imageAdapter.notifyDataSetChanged();
    }

    public void setIconListener(PhotoGridAdapter.PhotoClickListener listener) {
        iconListener = listener;
        // The listener goes straight to the adapter created in initView, so this can be called at
        // any time after construction.
        imageAdapter.setListener(iconListener);
    }

    public void setNoticeContent(String contentStr) {
        // Null or empty content leaves the previous text in place.
        if (TextUtils.isEmpty(contentStr)) {
            return;
        }

        // Put each image on its own line before parsing
        final String htmlListText = contentStr.replaceAll("<img", "<br><img");
        Html.TagHandler tagHandler = new Html.TagHandler() {
            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Html calls handleTag for each opening and closing tag it does not handle itself.
                // Each such call parses the whole prepared text again and sets the result. If the
                // content has no such tag, the content view is not set here.
                HtmlSpanParser parser = new HtmlSpanParser(htmlListText, new HtmlImageGetter(contentView),
                        null, xmlReader, 0);
                try {
                    Spanned spanned = parser.parse();
                    contentView.setText(spanned);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The Spanned returned here is not used; only the tag handler's side effect sets the
        // content text.
        Html.fromHtml(htmlListText, null, tagHandler);
    }

    public void setTitle(String title) {
        // An empty title returns early and leaves the title view's visibility and text unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setNoticeExtra(String noticeExtra,String contentStr){
        // The two values are joined with two spaces, so A and B show as "A  B"; a null value
        // appears as the word null.
        releaseInfoView.setText(noticeExtra + "  " + contentStr);
    }
}
