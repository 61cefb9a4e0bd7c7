/*
 * Shows one school notice found by message id. initViews reads the id, binds the head and body
 * views, registers the noticeDetail observer and then loads the detail. Each emission fills the
 * header and body and posts count event 5, and the forward button shares the message by its id.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.kankanbaby.model.MessageViewModel;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.preeducation.pepersoninfo.views.CustomNoticeBodyView;
import com.alnolia.preeducation.pepersoninfo.views.CustomNoticeHeadView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

public class SchoolNoticeDetailsActivity extends ChildBaseActivity {
    private MessageViewModel messageViewModel;

    private int messageId;

    private CustomNoticeHeadView headView;
    private CustomNoticeBodyView bodyView;

    public static void launch(Context context, int messageId) {
        Intent intent = new Intent(context, SchoolNoticeDetailsActivity.class);
        intent.putExtra("messageId", messageId);
        context.startActivity(intent);
    }

    private void observeMessage() {
        messageViewModel.noticeDetail.observe(this, data -> {
            headView.setNoticeReleaseLogoName(data.getOrgName());
            // Keeps the text before the first space, which is the date part of the formatted
            // date-time.
            headView.setNoticeReleaseTime(DateUtil.getDateTime(data.getMessageTime()).split(" ")[0]);
            headView.loadHeadImage(this, data.getHeadUrl());
            bodyView.setNoticeContent(data.getMessageContent());
            bodyView.setForwardNum(data.getPushShareCount());
            bodyView.setNoticeExtra(data.getOrgName(), DateUtil.getDateTime(data.getMessageTime()));
            // Posted on every detail emission, not just the first.
            EventPoster.postCountEvent(5);
        });

        //转发操作
        bodyView.setOnClickForwardListener(() -> messageViewModel.shareMessage(messageId));
    }

    private void initViews() {
        // -1 marks a missing id, and loadMessage then skips the request.
        messageId = getIntent().getIntExtra("messageId", -1);
        messageViewModel = ViewModelProviders.of(this).get(MessageViewModel.class);
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle(getString(R.string.school_notice_details));

        headView = (CustomNoticeHeadView) findViewById(R.id.notice_detail_info);
        bodyView = (CustomNoticeBodyView) findViewById(R.id.notice_detail_body);
        // The icon listener is set as a no-op.
        bodyView.setIconListener((visiteds, forward) -> {
        });
        // The observer is registered before the load is requested.
        observeMessage();
        loadMessage();
    }

    public void loadMessage() {
        if (messageId != -1) {
            messageViewModel.loadNoticeDetail(messageId);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_notice_details);
        initViews();
    }
}
