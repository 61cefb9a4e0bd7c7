/*
 * Shows the current teacher's organization home page in a hosted web fragment and handles share,
 * map and phone actions. onCreate creates the view models and share listeners before initData,
 * which uses schoolViewModel. initData reads the organization id from the teacher info, closes the
 * screen if that info is missing, builds the page URL, shows BaseWebFragment and requests the
 * school info. Link events with code 7 from the page are parsed as map links, which open a
 * destination chooser or navigate directly, or as phone links, which start a call.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.SchoolViewModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.data.request.vos.SchoolInfoVo;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MapUtils;
import com.alnolia.phone.util.ParseUrlUtil;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.umeng.commonsdk.statistics.common.MLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 机构详情
 */
public class SchoolDetailsActivity extends BaseEventActivity implements View.OnClickListener {

    private BaseWebFragment webFragment;

    /**
     * Used only to carry the URL and title extras into the fragment's arguments.
     */
    private Intent webIntent;

    /**
     * Set in initData and shared by the share and map handlers.
     */
    private int organizationId;

    private DialogViewModel dialogViewModel;
    private SchoolViewModel schoolViewModel;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SchoolDetailsActivity.class);
        context.startActivity(intent);
    }

    private void initData() {
        // Without teacher info the screen closes before any URL, fragment or request is created.
        if (ClassManagerHolder.getInstance().getTeacherInfo().getValue() == null) {
            KKToast.showText("未获取到老师信息", 0);
            finish();
            return;
        }
        organizationId = ((TeacherSimpleInfo) ClassManagerHolder.getInstance().getTeacherInfo().getValue()).getOrganizationId();
        int userId = UserManager.getUserId();
        String url = "https://web.childcare.example/orgIdDetail/orgIdDetail?orgId=" + organizationId;
        webIntent = new Intent();
        webIntent.putExtra("request_web_url", url);
        webIntent.putExtra("web_title", "学校主页");
        initTitle();
        showWebFragment();

        // The moments share and the map handler read schoolViewModel.schoolInfo and shareUrl, and
        // they allow for these being empty.
        schoolViewModel.loadSchoolInfo(organizationId, userId);//查询机构信息
    }

    private void showWebFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The intent's extras bundle becomes the fragment's arguments, and replace swaps out
        // anything already in the container.
        webFragment = (BaseWebFragment) Fragment.instantiate(this, BaseWebFragment.class.getName(), webIntent.getExtras());
        transaction.replace(R.id.container, webFragment);
        transaction.commit();
    }

    private void initTitle() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("学校主页");
    }

    /**
     * Must run before initData, which calls schoolViewModel.
     */
    private void initViewModels() {
        schoolViewModel = ViewModelProviders.of(this).get(SchoolViewModel.class);
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        findViewById(R.id.tv_share_wechat_moments).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_wechat:
                // The first share button sends the organization id with no loaded-data check.
                schoolViewModel.shareToWechat(organizationId);
                break;
            case R.id.tv_share_wechat_moments:
                //分享至朋友圈
                SchoolInfoVo infoVo = schoolViewModel.schoolInfo.getValue();
                String downloadUrl = schoolViewModel.shareUrl.getValue();

                // Sharing to moments needs both the school info and a non-empty share URL.
                if (infoVo == null || TextUtils.isEmpty(downloadUrl)) {
                    KKToast.showText("未获取到机构信息", 0);
                    return;
                }
                schoolViewModel.shareToMoments();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        initViewModels();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder event) {
        // Only code 7 events are handled, and their data is read as a String.
        if (event.getCode() == 7) {
            String data = (String) event.getData();
            if (data.contains("https://web.childcare.example/map")) {
                // parser fills the static strUrlParas map, so the parameters are read right after
                // it.
                ParseUrlUtil.parser(data);
                String latitude = ParseUrlUtil.strUrlParas.get("latitude");
                String longitude = ParseUrlUtil.strUrlParas.get("longitude");
                MLog.d("latitude:" + latitude + ",longitude:" + longitude);

                SchoolInfoVo infoVo = schoolViewModel.schoolInfo.getValue();
                String[] mapTypes = MapUtils.getDestinations();
                if (mapTypes.length > 0) {
                    // The chosen position is treated as 1-based: position 1 selects mapTypes[0].
                    // The address falls back to "" if the school info has not loaded.
                    dialogViewModel.showMessageDialog(mapTypes, this, position -> MapUtils.navigateForDestination(this, mapTypes[position - 1], latitude, longitude, infoVo != null ? infoVo.getDetailAddress() : ""));
                } else {
                    // With no destinations available, navigation starts directly without a
                    // chooser.
                    MapUtils.navigateForDestination(this, latitude, longitude, infoVo != null ? infoVo.getDetailAddress() : "");
                }
            } else if (data.contains("https://web.childcare.example/phone")) {
                ParseUrlUtil.parser(data);
                // The contact query parameter is passed as the number to call.
                String contact = ParseUrlUtil.strUrlParas.get("contact");
                schoolViewModel.callPhone(this, contact);//拨打电话
            }
        }
    }
}
