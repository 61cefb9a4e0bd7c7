/*
 * Shows one recommend record and how many in the class have read it. onCreate inflates the layout,
 * then initViews reads the record id and wires the observers, then loadDetails requests the detail
 * and the browse statistics by that id. The LiveData observers fill the notice body and the
 * read/unread line as results arrive. They also cache the latest values in detailBean and
 * statisticsBean, which the click handlers depend on. Text entered in the dialog's input is sent
 * back as the share text for the same record. An EventBus event with code 1 closes the page.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.child.vos.RecommendRecordStatisticsBean;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.ReadStatisticsDialog;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.TreasureModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.data.request.vos.RecommendRecordDetailBean;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.CustomNoticeBodyView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendRecordDetailsActivity extends BaseEventActivity implements View.OnClickListener {
    private TextView peopleCountView;
    private CustomNoticeBodyView<PhotoDynamicContent> noticeBodyView;
    private TreasureModel treasureModel;
    private RecommendRecordDetailBean detailBean;
    private DialogViewModel dialogViewModel;
    /**
     * Taken from the "id" extra; it is 0 when the extra is missing, and 0 is then used for
     * loading, editing and deleting.
     */
    private int recordId;
    private RecommendRecordStatisticsBean statisticsBean;
    private ReadStatisticsDialog readStatusDialog;

    /**
     * Stores the id under the "id" key, which initViews reads back.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, RecommendRecordDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    private void initViews() {
        recordId = getIntent().getIntExtra("id", 0);
        // Scoped to this activity, so every observer and click handler here talks to the same two
        // model instances.
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        treasureModel = ViewModelProviders.of(this).get(TreasureModel.class);
        noticeBodyView = findViewById(R.id.notice_detail_body);
        peopleCountView = findViewById(R.id.tv_class_people);
        findViewById(R.id.cl_user_info).setOnClickListener(this);
        initTitleBar();
        // Must come after the findViewById calls, because it attaches listeners directly to
        // noticeBodyView.
        observeData();
    }

    private void observeData() {
        // Receives the text typed into the input dialog that the edit menu opens, and saves it as
        // this record's share text.
        dialogViewModel.getTextData().observe(this, content -> {
            treasureModel.updateShareText(content, recordId);
        });
        treasureModel.browseStatistics.observe(this, sta -> {
            this.statisticsBean = sta;
            // A null list counts as zero; for example, a read list of 12 and a null unread list
            // give the counts 12 and 0.
            peopleCountView.setText(MessageFormat.format("全班已读{0}人,未读{1}人", sta.getReadBabyList() == null ? 0 : sta.getReadBabyList().size(), sta.getUnReadBabyList() == null ? 0 : sta.getUnReadBabyList().size()));
        });
        treasureModel.recordDetail.observe(this, d -> {
            detailBean = d;
            noticeBodyView.setForwardNum(d.getRecordShareTotal());
            noticeBodyView.setNoticeContent(d.getShareText());
            // The body gets a one-item media list: a content of resource type 2 whose cover is the
            // share image.
            PhotoDynamicContent content = new PhotoDynamicContent();
            content.setResourceType(2);
            content.setVideoCover(d.getShareImgUrl());
            noticeBodyView.setIconBitmapList(new ArrayList<PhotoDynamicContent>() {{
                add(content);
            }});
            noticeBodyView.setNoticeExtra(d.getPublishUser(), d.getPublishDate());
        });
        noticeBodyView.setOnClickForwardListener(() -> {
            // Does nothing until the record detail has arrived; detailBean stays null until
            // recordDetail emits.
            if (detailBean != null) {
                treasureModel.shareWeChatMini(detailBean.getId());
            }
        });
        // Tapping the tile opens MicroVideoActivity on a single entry, marked as a recommend
        // record, with page 0 pointing at it. The class id comes from ClassManagerHolder's class
        // list, at its currently selected index.
        noticeBodyView.setIconListener((view, pos) -> {
            IdInfo idInfo = new IdInfo(0, false);
            ArrayList<SimpleMvInfo> infos = new ArrayList<>();

            int classId = ClassManagerHolder.getInstance().getClassList().getValue().get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId();
            SimpleMvInfo mvInfo = new SimpleMvInfo();
            mvInfo.setMovieId(detailBean.getId());
            mvInfo.setRecommendRecord(true);
            mvInfo.setClassId(classId);
            infos.add(mvInfo);

            idInfo.setSiList(infos);
            idInfo.setPage(0);
            MicroVideoActivity.start(RecommendRecordDetailsActivity.this, idInfo);
        });
    }

    /**
     * Adds an edit icon to the title bar; tapping it shows a two-option menu whose callback is
     * handled below.
     */
    private void initTitleBar() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle(getString(R.string.treasure_details));

        LinearLayout.LayoutParams thirdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView ivEdit = new ImageView(this);
        ivEdit.setPadding(10, 10, 10, 10);
        ivEdit.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_class_notice_edit));
        ivEdit.setOnClickListener(v -> {
            dialogViewModel.showMessageDialog(new String[]{"修改", "删除"}, RecommendRecordDetailsActivity.this, index -> {
                switch (index) {
                    case 1:
                        if (detailBean != null) {
                            dialogViewModel.showTextInputDialog(RecommendRecordDetailsActivity.this, detailBean.getShareImgUrl());
                        }
                        break;
                    case 2:
                        // Deletes by the intent's recordId rather than detailBean, so this does
                        // not wait for the detail to load.
                        treasureModel.deleteShareRecord(recordId);
                        break;
                }
            });
        });
        headLayout.addCustomView(ivEdit, thirdParams);
    }

    /**
     * Two independent requests; their results arrive only through the observers registered in
     * observeData, which onCreate sets up first.
     */
    private void loadDetails() {
        treasureModel.loadShareRecordDetail(recordId);
        treasureModel.loadBrowseStatistics(recordId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_user_info:
                // Both lists must be non-null, because showReadStatusDialog iterates over both;
                // otherwise only a toast is shown.
                if (statisticsBean != null && statisticsBean.getReadBabyList() != null && statisticsBean.getUnReadBabyList() != null) {
                    showReadStatusDialog();
                } else {
                    KKToast.showText("未获取到统计人数", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_details);
        initViews();
        loadDetails();
    }

    private void showReadStatusDialog() {
        // The dialog is built once, from the statistics available at the first tap, and then
        // reused; later statistics emissions do not rebuild it.
        if (readStatusDialog == null) {
            ArrayList<AeReleaseSelectBaby> readArrayList = new ArrayList<>();
            ArrayList<AeReleaseSelectBaby> unReadArrayList = new ArrayList<>();

            for (int i = 0; i < statisticsBean.getReadBabyList().size(); i++) {
                AeReleaseSelectBaby item = new AeReleaseSelectBaby();
                // Each entry's name and head URL are copied into the nickname and teacher head
                // image fields the dialog displays.
                item.setNickname(statisticsBean.getReadBabyList().get(i).getName());
                item.setTeacherHeadImg(statisticsBean.getReadBabyList().get(i).getHeadUrl());
                readArrayList.add(item);
            }

            for (int i = 0; i < statisticsBean.getUnReadBabyList().size(); i++) {
                AeReleaseSelectBaby item = new AeReleaseSelectBaby();
                item.setNickname(statisticsBean.getUnReadBabyList().get(i).getName());
                item.setTeacherHeadImg(statisticsBean.getUnReadBabyList().get(i).getHeadUrl());
                unReadArrayList.add(item);
            }
            readStatusDialog = new ReadStatisticsDialog<>(this, readArrayList, unReadArrayList);
        }
        readStatusDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder holder) {
        int code = holder.getCode();
        if (code == 1) {
            finish();
        }
    }
}
