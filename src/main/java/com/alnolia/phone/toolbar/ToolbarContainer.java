/*
 * Builds a full-size FrameLayout holding a page's content view and a toolbar layered above it. The
 * constructor must run its steps in order: the frame is created before the content is added to it.
 * The toolbar is inflated last, so as the frame's later child it is drawn over the content. The
 * content gets a top margin equal to the theme's action bar size unless the theme sets
 * windowActionBarOverlay. Callers use getContainer() as the page view and getToolbar() to set up
 * the bar.
 */
package com.alnolia.phone.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnolia.kankanbaby.R;

public class ToolbarContainer {
    private View customView;
    private FrameLayout contentFrame;
    private Context context;
    private LayoutInflater inflater;
    private Toolbar toolbar;
    /**
     * Order matters: index 0 is read as the overlay flag and index 1 as the bar height in
     * inflateContent.
     */
    private static int[] ATTRS = new int[]{
            R.attr.windowActionBarOverlay,
            R.attr.actionBarSize
    };


    public ToolbarContainer(Context context, int layoutResID) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        createContainer();
        inflateContent(layoutResID);
        bindToolbar();
    }



    private void inflateContent(int layoutResID) {
        try {
            // Inflation failures are passed on to the caller.
            customView = inflater.inflate(layoutResID, null);
        } catch (Exception | Error e) {
            throw e;
        }
        // The content is inflated without a parent, so its root layout params from XML are not
        // used; it always gets match-parent params here.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //如果 windowActionBarOverlay = false  那么内容区域就需要放到actionbar 下面  反之放到app 的最顶层 上面
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(ATTRS);
        boolean isWindowActionBarOverlay = styledAttributes.getBoolean(0, false);
        // Falls back to the support library's default action bar height when the theme does not
        // set actionBarSize.
        int actionBarSize = (int) styledAttributes.getDimension(1, (int) context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        styledAttributes.recycle();
        // Example: with overlay false and a 56 dp bar, the content starts 56 dp down; with overlay
        // true it starts at the top, under the toolbar.
        params.topMargin = isWindowActionBarOverlay ? 0 : actionBarSize;
        if (customView != null) {
            contentFrame.addView(customView, params);
        }
    }

    private void createContainer() {
        contentFrame = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(params);
    }

    private void bindToolbar() {
        // With contentFrame as root, inflate attaches the layout to the frame and returns the
        // frame, so the toolbar is looked up inside it.
        View toolbarLayout = inflater.inflate(R.layout.toolbar, contentFrame);
        toolbar = (Toolbar) toolbarLayout.findViewById(R.id.id_tool_bar);
    }


    public Toolbar getToolbar() {
        return toolbar;
    }

    public void removeToolbar() {
        // removeView only detaches direct children of the frame.
        contentFrame.removeView(toolbar);
    }
    public FrameLayout getContainer() {
        return contentFrame;
    }


}
