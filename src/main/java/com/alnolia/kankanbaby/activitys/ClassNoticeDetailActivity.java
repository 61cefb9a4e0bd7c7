/*
 * Shows one class notice: author avatar and name, time, title, text, images, a read/unread count
 * and a forward count. The activity is opened either by start, with mode 0 and a ClassNoticeBean,
 * or by the intent from createIntent, with mode 1, an open type and a user id.
 * DynamicListModel.handleIntentData reads either form and publishes detailData. Each detail
 * triggers requests for read statistics and behaviour stats, whose LiveData fill the counters. The
 * author also gets a header button to edit or delete the notice. loadData registers the observers
 * before handling the intent, so the first detail value is not missed.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnolia.child.vos.AeReleaseSelectBaby;
import com.alnolia.child.vos.NoticeReadStatisticsBean;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.ReadStatisticsDialog;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.DynamicListModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.BehaviorStatsVo;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.CustomNoticeBodyView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.PePicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassNoticeDetailActivity extends BaseEventActivity implements View.OnClickListener {
    private DynamicListModel detailViewModel;
    private TextView peopleCountView;
    private ReadStatisticsDialog readDialog;
    /**
     * Latest read statistics, possibly null; onClick checks them before building the dialog.
     */
    private NoticeReadStatisticsBean readStats;
    /**
     * Kept so that each saved share can increase the count locally without reloading.
     */
    private BehaviorStatsVo behaviorStats;
    private CustomNoticeBodyView<PhotoDynamicContent> bodyView;
    private ImageView avatarView;
    private TextView classNameView;
    private TextView noticeTimeView;
    private DialogViewModel dialogViewModel;

    /**
     * The int 0 under "start_act_data" marks this form, which carries the notice itself.
     */
    public static void start(Context context, ClassNoticeBean bean) {
        Intent intent = new Intent(context, ClassNoticeDetailActivity.class);
        intent.putExtra("start_act_data", 0);
        intent.putExtra("start_act_data_one", bean);
        context.startActivity(intent);
    }

    /**
     * Fills the header, body and images from the notice, then builds the title bar, which depends
     * on currentNotice.
     */
    private void bindNotice(ClassNoticeBean noticeContentVo) {
        ArrayList<PhotoDynamicContent> contentVoList = noticeContentVo.getDynamicContents();
        GlideUtils.loadCircle(this, noticeContentVo.getTeacherAvar(), avatarView);
        classNameView.setText(noticeContentVo.getUpdateLastUser());
        noticeTimeView.setText(noticeContentVo.getUpdateLastDes());
        bodyView.setTitle(noticeContentVo.getDynamicTitle());
        bodyView.setNoticeContent(noticeContentVo.getDynamicDes());
        bodyView.setIconBitmapList(contentVoList);
        bodyView.setNoticeExtra(noticeContentVo.getUpdateLastUser(), noticeContentVo.getUpdateLastDes());

        setupHeader();

    }

    private void loadData() {
        observeData();
        detailViewModel.handleIntentData(getIntent());
    }

    private void setupHeader() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle(getString(R.string.school_notice_details));
        // The edit button is added only when the notice's creator equals the logged-in user id.
        if (detailViewModel.currentNotice.getCreateBy() == UserManager.getUserId()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ImageView editView = new ImageView(this);
            editView.setPadding(10, 10, 10, 10);
            editView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_class_notice_edit));
            editView.setOnClickListener(view -> {
                dialogViewModel.showMessageDialog(new String[]{"编辑", "删除"}, this, position -> {
                    // Position 1 opens the editor with the current notice; position 2 first asks
                    // for confirmation and then deletes the notice by id, passing 4.
                    if (position == 1) {
                        ReleaseNoticeMsgActivity.launch(this, detailViewModel.currentNotice);
                    } else if (position == 2) {
                        dialogViewModel.showOptionAlertDialog(this, "要删除此通知吗?", "取消", "确定", position1 -> {
                            detailViewModel.deleteDynamic(detailViewModel.currentNotice.getId(), 4);
                        });
                    }
                });
            });
            headLayout.addCustomView(editView, params);
        }
    }

    private void observeData() {
        detailViewModel.detailData.observe(this, model -> {
            // A null detail is treated as a load failure: the screen shows a toast and closes.
            if (model == null) {
                KKToast.showText("网络异常", 0);
                finish();
                return;
            }
            bindNotice(model);
            // Both follow-up requests use ids from the loaded notice.
            detailViewModel.loadReadStatistics(model.getId());
            detailViewModel.fetchInfantStats(model.getAlbumId(), model.getId(), model.getClassId());
        });

        detailViewModel.readStatisticsData.observe(this, data -> {
            // Stored before the null checks, so a failed load also clears older statistics.
            readStats = data;
            if (data == null) {
                return;
            }
            if (data.getReadList() == null || data.getNReadList() == null) {
                return;
            }
            // For example, 12 read and 3 unread entries give the text with 12 and 3 filled in.
            peopleCountView.setText(MessageFormat.format("已读{0}人,未读{1}人", data.getReadList().size(), data.getNReadList().size()));
        });
        bodyView.setOnClickForwardListener(() -> {
            detailViewModel.shareDynamicToWeChat(detailViewModel.currentNotice.getId());
        });

        detailViewModel.behaviorStatsData.observe(this, stats -> {
            behaviorStats = stats;
            // Each new stats value replaces the forward number shown.
            bodyView.setForwardNum(stats.getShareCount());
        });
        detailViewModel.shareSavedData.observe(this, unused -> {
            if (behaviorStats != null) {
                // With stats already loaded, the stored share count goes up by one and is shown.
                behaviorStats.setShareCount(behaviorStats.getShareCount() + 1);
                bodyView.setForwardNum(behaviorStats.getShareCount());
            } else {
                String forwardNum = bodyView.getForward().getText().toString();
                // Without stats, the shown number is parsed and increased: "5" becomes 6, but
                // empty text becomes 0.
                forwardNum = TextUtils.isEmpty(forwardNum) ? 0 + "" : (Integer.parseInt(forwardNum) + 1) + "";
                bodyView.setForwardNum(Integer.parseInt(forwardNum));
            }
        });
        bodyView.setIconListener((v, position) -> {
            // The tapped index opens the preview at that image.
            showPreview(detailViewModel.currentNotice.getDynamicContents(), position);
        });
    }

    private void initViews() {
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);
        detailViewModel = ViewModelProviders.of(this).get(DynamicListModel.class);
        bodyView = findViewById(R.id.notice_detail_body);
        // The info row is hidden by default in the layout; this screen shows it.
        findViewById(R.id.notice_detail_info).setVisibility(View.VISIBLE);
        peopleCountView = findViewById(R.id.tv_class_people);
        avatarView = findViewById(R.id.iv_user_view);
        classNameView = findViewById(R.id.tv_class_name);
        noticeTimeView = findViewById(R.id.tv_class_notice_time);
        findViewById(R.id.cl_user_info).setOnClickListener(this);
    }

    private void showReadDialog() {
        // Built once from the statistics on hand at the first tap; later statistics do not rebuild
        // it.
        if (readDialog == null) {
            ArrayList<AeReleaseSelectBaby> readList = new ArrayList<>();
            ArrayList<AeReleaseSelectBaby> unReadList = new ArrayList<>();
            // Each read entry's name, avatar and baby id are copied into an AeReleaseSelectBaby
            // that the dialog can show; the unread loop below does the same.
            for (int a = 0; a < readStats.getReadList().size(); a++) {
                AeReleaseSelectBaby babyRead = new AeReleaseSelectBaby();
                babyRead.setNickname(readStats.getReadList().get(a).getName());
                babyRead.setTeacherHeadImg(readStats.getReadList().get(a).getBabyAvr());
                babyRead.setBabyId(readStats.getReadList().get(a).getBabyId());
                readList.add((babyRead));
            }
            for (int a = 0; a < readStats.getNReadList().size(); a++) {
                AeReleaseSelectBaby babyRead = new AeReleaseSelectBaby();
                babyRead.setNickname(readStats.getNReadList().get(a).getName());
                babyRead.setTeacherHeadImg(readStats.getNReadList().get(a).getBabyAvr());
                babyRead.setBabyId(readStats.getNReadList().get(a).getBabyId());
                unReadList.add((babyRead));
            }
            readDialog = new ReadStatisticsDialog(this, readList, unReadList);
        }
        readDialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cl_user_info) {
            // Both lists must be present before the dialog can be built.
            if (readStats == null || readStats.getReadList() == null || readStats.getNReadList() == null) {
                KKToast.showText("未获取到统计人数", 0);
                return;
            }
            showReadDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_notice_details);
        initViews();
        // Views and view models must exist before loadData registers the observers.
        loadData();
    }


    /**
     * Code 1 closes the page; code 3 reopens it with the notice carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder eventMsg) {
        // Codes other than 1 and 3 leave the page open.
        if (eventMsg.getCode() == 1) {
            finish();
        } else if (eventMsg.getCode() == 3) {
            ClassNoticeBean contentVo = (ClassNoticeBean) eventMsg.getData();
            if (contentVo == null) {
                finish();
                return;
            }
            // Starts a fresh copy before finishing this one, so the new notice goes through the
            // same loading path.
            ClassNoticeDetailActivity.start(this, contentVo);
            finish();
            return;
        }
    }

    public static Intent createIntent(Context context, int openType, String userId) {
        Intent intent = new Intent(context, ClassNoticeDetailActivity.class);
        // Mode 1 carries the open type and user id instead of a notice; the model resolves them.
        intent.putExtra("start_act_data", 1);
        intent.putExtra("start_act_data_one", openType);
        intent.putExtra("start_act_data_two", userId);
        return intent;
    }

    public void showPreview(ArrayList<PhotoDynamicContent> mOriginalPhotos, int position) {
        // A null list is ignored. The preview starts from the application's current activity, with
        // downloading allowed.
        if (mOriginalPhotos == null) {
            return;
        }
        PicAndVideoPreviewInit previewInit = new PicAndVideoPreviewInit(mOriginalPhotos, position);
        previewInit.setCanDownload(true);
        PePicAndVideoPreviewActivity.start(PhoneKankanApplication.instance.getCurrentActivity(), previewInit);
    }

}
