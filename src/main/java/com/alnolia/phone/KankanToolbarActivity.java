/*
 * Base activity that wraps each layout in a toolbar container unless a raw content view is
 * requested. It registers itself with ActivityCollector for its lifetime, forwards pause and
 * resume to JPushManager, and plays slide animations on start and finish. Because onCreate sets
 * content_frame at once, setUseRawContentView must be called before super.onCreate to affect that
 * layout.
 */
package com.alnolia.phone;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.ActivityCollector;
import com.alnolia.phone.jpush.JPushManager;
import com.alnolia.phone.toolbar.ToolbarContainer;

public class KankanToolbarActivity extends KankanBaseStartupActivity {
    /**
     * When true, finish() keeps the system's default exit transition instead of the slide.
     */
    private boolean skipExitAnimation = false;
    private boolean useRawContentView = false;
    /**
     * Stays null when the raw content view is used, so setCentralTitle and
     * setNavigationClickListener would then throw.
     */
    public Toolbar toolbar;
    public ToolbarContainer toolbarHelper;

    public void initToolbar(Toolbar toolbar) {
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setNavigationIcon(R.drawable.icon_back_black);
        toolbar.setTitle("天天看宝贝");
    }

    public void setCentralTitle(String centralTitle) {
        // The layout wrapped in a toolbar must contain tv_toolbar_central_title; the toolbar's own
        // title is cleared so only the centred one shows.
        TextView tvCentralTitle = (TextView) toolbar.findViewById(R.id.tv_toolbar_central_title);
        toolbar.setTitle("");
        tvCentralTitle.setText(centralTitle);
        tvCentralTitle.setVisibility(View.VISIBLE);
    }

    public void setSkipExitAnimation(boolean skip) {
        skipExitAnimation = skip;
    }

    public void setUseRawContentView(boolean useRaw) {
        useRawContentView = useRaw;
    }

    @Override
    public void finish() {
        super.finish();

        if (!skipExitAnimation) {
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
        // Provides R.id.content_frame, the container that KankanToolbarFragmentActivity fills with
        // its fragment.
        setContentView(R.layout.content_frame);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushManager.onActivityPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(USER_DIALOG_ACTION);
        JPushManager.onActivityResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int layoutResID) {
        if (useRawContentView) {
            super.setContentView(layoutResID);
        } else {
            // Wraps the layout with a toolbar, styles it, makes it the support action bar, and by
            // default makes its back arrow finish the activity.
            toolbarHelper = new ToolbarContainer(this, layoutResID);
            toolbar = toolbarHelper.getToolbar();
            super.setContentView(toolbarHelper.getContainer());
            initToolbar(toolbar);
            setSupportActionBar(toolbar);
            setNavigationClickListener(v -> finish());
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applied after every start made through this activity, including those forwarded from
        // KankanToolbarFragment.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void setNavigationClickListener(View.OnClickListener listener) {
        // A null listener is ignored, which keeps the existing one in place.
        if (listener == null) return;
        toolbar.setNavigationOnClickListener(listener);
    }
}
