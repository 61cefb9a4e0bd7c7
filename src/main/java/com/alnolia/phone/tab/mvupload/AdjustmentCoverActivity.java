/*
 * Hosts two cover pickers as tabs, one using frames from a video and one using photos from the
 * device, and returns the cropped cover path to its caller. Tab taps swap fragments with hide and
 * show, so each fragment keeps its state. The next button asks the current fragment to start
 * ClipImageActivity. onActivityResult then passes the crop output back under "start_act_data" and
 * finishes. Without a video path only the photo tab is offered.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.util.KKToast;

public class AdjustmentCoverActivity extends KankanToolbarActivity implements View.OnClickListener {

    /**
     * Callers check for this code in their onActivityResult to receive the cover path.
     */
    public static final int REQUEST_CODE = 2029;
    private View videoLine;
    private View picLine;
    private String videoPath;
    private AdjustCoverVideoFragment videoFragment;
    private AdjustCoverPicFragment picFragment;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private boolean submitting;

    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, AdjustmentCoverActivity.class);
        intent.putExtra("start_act_data", videoPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Starting from a fragment sends the result to that fragment's onActivityResult rather than
     * the activity's.
     */
    public static void startFromFragment(Fragment fragment, String videoPath) {
        Intent intent = new Intent(fragment.getContext(), AdjustmentCoverActivity.class);
        intent.putExtra("start_act_data", videoPath);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjustment_cover);
        initViews();
        initData();
    }


    private void initViews() {
        videoLine = findViewById(R.id.v_line_b_one);
        picLine = findViewById(R.id.v_line_b_two);

        bindClicks();
    }


    private void bindClicks() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.fl_bottom_one).setOnClickListener(this);
        findViewById(R.id.fl_bottom_two).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    private void initData() {
        videoPath = getIntent().getStringExtra("start_act_data");
        if (!TextUtils.isEmpty(videoPath)) {
            videoFragment = new AdjustCoverVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("start_act_data", videoPath);
            videoFragment.setArguments(bundle);
        } else {
            // Without a video the video tab is hidden and the screen opens on the photo fragment.
            findViewById(R.id.fl_bottom_one).setVisibility(View.GONE);
        }
        picFragment = new AdjustCoverPicFragment();

        fragmentManager = getSupportFragmentManager();
        showFragment(TextUtils.isEmpty(videoPath) ? picFragment : videoFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that comes back, including a cancelled crop, clears the guard so next can be
        // tapped again.
        submitting=false;
        // 2028 is the request code both fragments use when starting ClipImageActivity.
        if (resultCode == RESULT_OK && requestCode == 2028) {
            String path = ClipImageActivity.ClipBuilder.fromIntent(data).getOutputPath();
            Intent intent = new Intent();
            intent.putExtra("start_act_data", path);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_bottom_one:
                // Ignored without a video, because videoFragment was never created.
                if (TextUtils.isEmpty(videoPath)) {
                    return;
                }
                videoLine.setVisibility(View.VISIBLE);
                picLine.setVisibility(View.GONE);
                showFragment(videoFragment);
                break;
            case R.id.fl_bottom_two:
                videoLine.setVisibility(View.GONE);
                picLine.setVisibility(View.VISIBLE);
                showFragment(picFragment);
                break;
            case R.id.tv_next:
                // Blocks repeated taps while a crop screen is being opened. The flag is cleared in
                // onActivityResult.
                if (submitting) {
                    KKToast.showText("\u6b63\u5728\u8df3\u8f6c\u4e2d,\u8bf7\u7a0d\u540e",Toast.LENGTH_SHORT);
                    return;
                }
                submitting = true;
                // The picker being shown decides the source: a video frame through saveCover, or
                // else the selected photo through openCropper.
                if (currentFragment == videoFragment) {
                    videoFragment.saveCover();
                } else {
                    picFragment.openCropper();
                }
                break;
        }
    }

    private void showFragment(Fragment f) {
        // Tapping the tab that is already shown does nothing.
        if(currentFragment==f){
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = f;
        // Each fragment is added once and afterwards only hidden and shown, so it is not recreated
        // when the user switches back.
        if (!f.isAdded()) {
            transaction.add(R.id.fl_layout, f);
        }
        transaction.show(f);
        transaction.commit();
    }
}
