/*
 * Message screen with three tabs, each a `TeacherMsgListFragment` created for that tab's index.
 * `onCreate` builds the tabs and pager, then asks the server which message kinds are unread and
 * shows a dot on each matching tab. A tab's dot is cleared 1000 ms after the tab is selected. The
 * first tab's dot is cleared 1000 ms after the counts arrive, because that page is the one on
 * screen when the screen opens.
 */
package com.alnolia.preeducation.mssages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.cnet.ApiClient;
import com.alnolia.child.vos.MessageCountType;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.widget.TableTwoLayout;
import com.alnolia.phone.widget.UnMsgTextView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class TeacherMessageActivity extends KankanBaseStartupActivity {

    private ViewPager viewPager;
    private TableTwoLayout tabLayout;
    /**
     * The array length sets the page count, and each title's index is the type handed to the
     * fragment on that page.
     */
    private String[] tabTitles = {"点赞", "评论", "系统"};

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // `FragmentPagerAdapter` calls this only when the page's fragment does not exist yet,
            // so each tab gets one fragment created with its position.
            return TeacherMsgListFragment.newInstance(position);
        }
    }

    private void loadUnreadStatus() {
        fetchUnreadStatus();
    }

    private void bindPageListener() {
        viewPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                // Looks the tab up by page position, so the tab list must hold one text view per
                // page, in the same order as `tabTitles`.
                tabLayout.postDelayed(() -> {
                    UnMsgTextView textView = tabLayout.getTvList().get(position);
                    textView.setShowDot(false);
                }, 1000);
            }
        });
    }

    private void initView() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("消息");
        viewPager = findViewById(R.id.vp_view);
        // A limit of 3 keeps all three pages alive. Switching tabs then does not destroy the other
        // lists or their loaded pages.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = findViewById(R.id.ttl_layout);
        tabLayout.setTextSizes(18, 18);
        tabLayout.setTextColor(0xff121212);
        tabLayout.setTextSelectColor(0xff00b7ff);
        tabLayout.setBottomLineColor(0xfff7fafc);
        tabLayout.setLineColor(0x00000000);
        tabLayout.setupWithViewPager(viewPager, tabTitles);
        FragmentManager manager = getSupportFragmentManager();
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(manager);
        viewPager.setAdapter(pagerAdapter);
        bindPageListener();
    }

    private void fetchUnreadStatus() {
        String remUrl = "https://infant-api.example/infant/message/checkNewMessages";
        MRequest request = new MRequest();
        ApiClient.get(remUrl, request, new MCallback() {
            @Override
            public void success(String result) {
                // Runs from the network callback. It touches `tabLayout`, which is why `initView`
                // must run before `loadUnreadStatus` in `onCreate`.
                MessageCountType countType = Parsers.getMessageCountType(result);
                if (countType != null) {
                    ArrayList<UnMsgTextView> views = tabLayout.getTvList();
                    if (views.size() < 2) {
                        return;
                    }
                    // The like count drives tab 0, the comment count tab 1, and the dynamic count
                    // tab 2. A count of 0 hides that tab's dot.
                    views.get(0).setShowDot(countType.getLike() > 0);
                    views.get(1).setShowDot(countType.getComment() > 0);
                    views.get(2).setShowDot(countType.getDynamic() > 0);
                    // The first tab is already showing, so its dot is cleared the same way a
                    // selected tab's dot is.
                    tabLayout.postDelayed(() -> {
                        UnMsgTextView textView = tabLayout.getTvList().get(0);
                        textView.setShowDot(false);
                    }, 1000);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_message);
        initView();
        loadUnreadStatus();
    }
}
