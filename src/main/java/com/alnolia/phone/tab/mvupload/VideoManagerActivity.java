/*
 * Shows a two-tab screen: works at position 0 and drafts at position 1. Each page is a
 * VideoManagerItemFragment created with its position as its tab type. A TableTwoLayout tab strip
 * is bound to the ViewPager with the tabTitles array. The fragments and the local draft store send
 * counts back through updateTabTitle, which rewrites one entry and asks the strip to redraw. The
 * upload button shows only on the works page and opens local video selection unless UploadManager
 * reports an upload in progress.
 */
package com.alnolia.phone.tab.mvupload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.upload.UploadManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.TableTwoLayout;

import java.util.ArrayList;

/**
 * 微视频管理
 */
public class VideoManagerActivity extends KankanBaseStartupActivity implements View.OnClickListener {


    private TextView uploadButton;
    private ViewPager viewPager;
    private TableTwoLayout tableLayout;
    /**
     * Index 0 is the works tab and index 1 the drafts tab. The trailing number is a count that
     * updateTabTitle replaces.
     */
    private String[] tabTitles = new String[]{"作品0", "草稿0"};

    private void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        // Selecting page 1 (drafts) hides the upload button, and returning to page 0 shows it
        // again.
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                //草稿版不显示上传按钮
                uploadButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_manager);
        initViews();
    }

    private void initViews() {
        uploadButton = ((TextView) findViewById(R.id.tv_upload));
        viewPager = ((ViewPager) findViewById(R.id.vp_view));
        tableLayout = (TableTwoLayout) findViewById(R.id.ttl_layout);
        tableLayout.setTextColor(Color.GRAY);
        tableLayout.setTextSelectColor(0xff242424);
        tableLayout.setSmoothScroll(false);
        tableLayout.setLineBg(R.drawable.icon_search_text_line_bg);
        // The strip receives this same tabTitles array, and updateTabTitle later edits its entries
        // in place.
        tableLayout.setViewPager(viewPager, tabTitles);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        DraftPagerAdapter pagerAdpater = new DraftPagerAdapter(supportFragmentManager);
        viewPager.setAdapter(pagerAdpater);
        // Listeners are attached only after the view lookups above, because they use uploadButton
        // and viewPager. loadDraftCount comes last because updateTabTitle needs tableLayout.
        setListeners();
        loadDraftCount();
    }

    /**
     * Reads the draft JSON list stored under kk_draft, so the drafts tab shows its count before
     * that page loads. An empty or unparsable value leaves the title at 草稿0.
     */
    private void loadDraftCount() {
        SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
        String draftStr = draftSP.getString("kk_draft", "");
        if (!TextUtils.isEmpty(draftStr)) {
            XLLog.d("wfff", draftStr);
            ArrayList<UploadVideoInfo> localDraftList = Parsers.getDraftList(draftStr);
            if (localDraftList != null) {
                updateTabTitle(1, localDraftList.size());
            }
        }
    }

    /**
     * branch 0 is the works tab, 1 the drafts tab, and any other value is ignored. The second
     * argument is written as the full count, not added: updateTabTitle(1, 3) sets the title to
     * 草稿3.
     */
    public void updateTabTitle(int branch, int draftCountDiff) {
        if (branch < 0 || branch > 1) return;
        switch (branch) {
            case 1:
                tabTitles[1] = String.valueOf("草稿" + draftCountDiff);
                break;
            case 0:
                tabTitles[0] = String.valueOf("作品" + draftCountDiff);
                break;
        }
        tableLayout.notifyTitlesChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_upload:
                // A new video selection is refused while an upload is running, and the user gets a
                // toast instead.
                if (!UploadManager.getInstance().isUploading()) {
                    Intent intent = new Intent(this, SelectLocalVideoActivity.class);
                    startActivity(intent);
                } else {
                    KKToast.showText("视频任务正在上传中,请稍后", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Supplies exactly two pages. The position passed to newInstance becomes the fragment's
     * tabType, so page order must match the order of tabTitles.
     */
    private class DraftPagerAdapter extends FragmentPagerAdapter {

        DraftPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return VideoManagerItemFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
