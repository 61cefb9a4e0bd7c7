/*
 * Shows a titled web page. start puts a title and a URL into the intent. onCreate sets up the
 * status bar, reads both extras, and places a BaseWebFragment in the fl_layout container with the
 * URL as its argument.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import ui.window.statusbar.StatusBarHelper;

public class PrivatePolicyActivity extends AppCompatActivity {

    private PeBackHomeHeadLayout headLayout;

    /**
     * These extra keys must match the ones written by start. A missing extra yields null for the
     * title or the URL.
     */
    private void loadContent() {
        Intent intentData = getIntent();
        String title = intentData.getStringExtra("start_act_data");
        headLayout.setTitle(title);
        String webUrl = intentData.getStringExtra("start_act_data_two");
        Bundle webBundle = new Bundle();
        webBundle.putString("request_web_url", webUrl);
        Fragment fragment = new BaseWebFragment();
        fragment.setArguments(webBundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each onCreate, including one after the activity is recreated, swaps in a new fragment
        // instead of stacking another on top.
        transaction.replace(R.id.fl_layout, fragment);
        transaction.commit();
    }

    private void initViews() {
        headLayout = findViewById(R.id.pbhh_layout);
    }


    /**
     * Called from onCreate before super.onCreate and before the layout is set.
     */
    protected void setupStatusBar() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setLightMode(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_policy);
        initViews();
        loadContent();
    }

    /**
     * Build the intent here rather than by hand, so the extra keys stay in step with loadContent.
     */
    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, PrivatePolicyActivity.class);
        starter.putExtra("start_act_data", title);
        starter.putExtra("start_act_data_two", url);
        context.startActivity(starter);
    }

}
