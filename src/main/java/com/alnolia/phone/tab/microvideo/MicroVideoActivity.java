/*
 * Hosts the short-video player screen. It places a MicroVideoFragment into the layout, starts and
 * stops that fragment's current playback from onStart and onStop, and the first time it is used it
 * lays a guide over the screen. Dismissing the guide is saved in shared preferences and announced
 * with a local broadcast. Every way out goes through finishWithResult: a back press, the back
 * icon, or any finish call. That method reports pending play stats and sets the fragment's result
 * intent for callers that used startForResult.
 */
package com.alnolia.phone.tab.microvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.MvStatsReporter;

public class MicroVideoActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private MicroVideoFragment fragment;
    public static final int REQUEST_CODE = 2038;
    public static final String EXTRA_ID_INFO = "id_info";

    /**
     * Matches the saved mv_guide preference and becomes true once the guide has been dismissed.
     */
    private boolean guideShown;

    public static void start(Context context, IdInfo idInfo) {
        Intent intent = new Intent(context, MicroVideoActivity.class);
        intent.putExtra(EXTRA_ID_INFO, idInfo);
        context.startActivity(intent);
    }

    private void loadGuideState() {
        SharedPreferences sp = getSharedPreferences("sp_kankan_tip", MODE_PRIVATE);
        guideShown = sp.getBoolean("mv_guide", false);
        showGuide();
    }

    private void initFragment() {
        fragment = new MicroVideoFragment();
        findViewById(R.id.iv_back).setOnClickListener(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_layout, fragment);
        fragmentTransaction.commit();
    }

    private void showGuide() {
        if (!guideShown) {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_all);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_mv_guide, null);
            frameLayout.addView(view);
            // Takes in taps on the overlay background. onClick has no case for this id, so such a
            // tap does nothing.
            view.findViewById(R.id.ll_background).setOnClickListener(this);
            view.findViewById(R.id.tv_i_know).setOnClickListener(v -> {
                SharedPreferences kankanSp = getSharedPreferences("sp_kankan_tip", MODE_PRIVATE);
                // Saved so the guide is not shown again on later launches.
                kankanSp.edit().putBoolean("mv_guide", true).apply();
                guideShown = true;
                ViewGroup parent = (ViewGroup) view.getParent();
                parent.removeView(view);
                LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(new Intent("broadcast_mobile_play"));
            });
        }
    }

    @Override
    public void finish() {
        // Routed through finishWithResult, so every finish reports stats and sets the result.
        finishWithResult();
    }

    public void finishWithResult() {
        MvStatsReporter.getInstance().reportPendingPlay();
        // A null intent leaves the result unset, so the caller receives the default cancelled
        // result.
        Intent intent = fragment.buildResultIntent();
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
        }
        // Calls super.finish directly, because calling finish here would re-enter the override.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_video);
        // The guide is added to fl_all before the fragment transaction, which commits
        // asynchronously.
        loadGuideState();
        initFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes true on start and false on stop, tying the fragment's current playback to whether
        // the activity is visible.
        if (fragment != null)
            fragment.toggleCurrentPlayback(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (fragment != null)
            fragment.toggleCurrentPlayback(false);
    }

    /**
     * Launches with REQUEST_CODE so the calling fragment can match the result set in
     * finishWithResult.
     */
    public static void startForResult(Fragment fragment, IdInfo idInfo) {
        Intent intent = new Intent(fragment.getContext(), MicroVideoActivity.class);
        intent.putExtra(EXTRA_ID_INFO, idInfo);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
