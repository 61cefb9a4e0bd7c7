/*
 * Shows a clock-in task's details in a web page and, for the task's creator, an edit menu.
 * onCreate creates the view models, then initObservers subscribes to the detail data before asking
 * DynamicListModel to load from the launching Intent. When details arrive, start_act_data picks
 * the page URL: 0 keeps the URL passed to start, while any other value builds one from the loaded
 * id, class id and sign. Value 1 comes from buildDetailIntent and is also the default. The header
 * and a BaseWebFragment fed with the Intent extras follow, and EventBus PairHolder messages then
 * finish, reload, share or navigate according to their code.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.DynamicListModel;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.ClassNoticeBean;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ParseUrlUtil;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类名称：BabyClockDetailsActivity
 * 类描述：展示打卡详情,创建者可以编辑,
 * start_act_data 0传入通知,1由id和sign构造链接
 * request_web_url 链接
 * web_title  标题
 * start_act_data_one 0: ClassNoticeBean  1：int id
 * start_act_data_two 1：string sign
 */
public class BabyClockDetailsActivity extends BaseEventActivity {

    /**
     * Created anew on each detail load in showWebFragment; refresh calls reloadWebView on it.
     */
    private BaseWebFragment webFragment;
    private DynamicListModel dynamicListModel;
    private DialogViewModel dialogModel;

    /**
     * 打开Activity
     */
    public static void start(Context context, ClassNoticeBean notice, String url) {
        Intent intent = new Intent(context, BabyClockDetailsActivity.class);
        intent.putExtra("start_act_data", 0);
        intent.putExtra("start_act_data_one", notice);
        intent.putExtra("request_web_url", url);
        intent.putExtra("web_title", "打卡详情");
        context.startActivity(intent);
    }

    /**
     * 初始化监听器
     */
    private void initObservers() {
        // Null detail data is treated as a failed load: a toast is shown and the activity closes
        // without building the page.
        dynamicListModel.detailData.observe(this, detailData -> {
            if (detailData == null) {
                KKToast.showText("网络异常", Toast.LENGTH_SHORT);
                finish();
                return;
            }

            //处理打开方式
            Intent intent = getIntent();
            // A missing extra defaults to 1, the build-from-loaded-details path.
            int startWay = intent.getIntExtra("start_act_data", 1);
            if (startWay == 1) {
                String url = "https://app.example/clock/details?dynamicId=" + detailData.getId() + "&classId=" + detailData.getClassId() + "&sign=" + detailData.getSign();
                // Writes into the activity's own Intent, whose extras showWebFragment then passes
                // as fragment arguments, so the fragment receives this URL and title.
                intent.putExtra("request_web_url", url);
                intent.putExtra("web_title", "打卡详情");
            }
            initHeader();
            showWebFragment();
        });

        // The load is triggered only after the observer above is registered.
        dynamicListModel.reloadFromIntent(getIntent());
    }

    private void showWebFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The arguments are the current Intent extras, including request_web_url and web_title set
        // either by start or by the observer.
        webFragment = (BaseWebFragment) Fragment.instantiate(this, BaseWebFragment.class.getName(), getIntent().getExtras());
        // replace rather than add, so a later detail emission swaps the page instead of stacking a
        // second one.
        transaction.replace(R.id.container, webFragment);
        transaction.commit();
    }

    private void initHeader() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("打卡详情");

        // The edit icon is added only when the loaded notice's creator id equals the signed-in
        // user's id.
        if (dynamicListModel.currentNotice.getCreateBy() == UserManager.getUserId()) {
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView editImage = new ImageView(this);
            editImage.setPadding(10, 10, 10, 10);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_class_notice_edit);
            editImage.setImageDrawable(drawable);
            editImage.setOnClickListener(view -> {
                // A locked value of 0 offers edit, delete and end; 1 offers delete only; any other
                // value opens no menu.
                if (dynamicListModel.currentNotice.getLocked() == 0) {
                    dialogModel.showMessageDialog(new String[]{"编辑", "删除", "结束打卡"}, this, index -> {
                        // The menu indices here are 1-based: 1 is 编辑, 2 is 删除, 3 is 结束打卡.
                        if (index == 1) {
                            ReleaseBabyClockNoticeActivity.startForEdit(this, dynamicListModel.currentNotice);
                        } else if (index == 2) {
                            dialogModel.showOptionAlertDialog(this, "要删除此打卡任务吗?", "取消", "确定", result -> {
                                dynamicListModel.deleteDynamic(dynamicListModel.currentNotice.getId(), 6);
                            });
                        } else if (index == 3) {
                            dialogModel.showOptionAlertDialog(this, "要结束此打卡任务吗?", "取消", "确定", result -> {
                                dynamicListModel.completeClockTask(dynamicListModel.currentNotice.getId());
                            });
                        }
                    });
                } else if (dynamicListModel.currentNotice.getLocked() == 1) {
                    dialogModel.showMessageDialog(new String[]{"删除"}, this, index -> {
                        // In this single-item menu, index 1 is 删除.
                        if (index == 1) {
                            dialogModel.showOptionAlertDialog(this, "要删除此打卡任务吗?", "取消", "确定", result -> {
                                dynamicListModel.deleteDynamic(dynamicListModel.currentNotice.getId(), 6);
                            });
                        }
                    });
                }
            });

            headLayout.addCustomView(editImage, textParams);
        }
    }

    private void initViewModels() {
        // Both models are scoped to this activity and must exist before initObservers dereferences
        // dynamicListModel.
        dynamicListModel = ViewModelProviders.of(this).get(DynamicListModel.class);
        dialogModel = ViewModelProviders.of(this).get(DialogViewModel.class);
    }

    /**
     * 构造加载某个id的意图
     * start_act_data 1
     * start_act_data_one int id
     * start_act_data_two string sign
     */
    public static Intent buildDetailIntent(Context context, int id, String sign) {
        Intent intent = new Intent(context, BabyClockDetailsActivity.class);
        // The value 1 makes the observer build the URL from the loaded details instead of reading
        // request_web_url.
        intent.putExtra("start_act_data", 1);
        intent.putExtra("start_act_data_one", id);
        intent.putExtra("start_act_data_two", sign);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_fragment);
        initViewModels();
        // Runs after initViewModels because it uses dynamicListModel immediately.
        initObservers();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(PairHolder message) {
        // Code 1 closes the screen; 2 and 3 reload the web page; 6 shares the current notice; 7
        // and 8 parse a URL carried in getData and open another screen.
        if (message.getCode() == 1) {
            finish();
        } else if (message.getCode() == 3 || message.getCode() == 2)
        {
            webFragment.reloadWebView();
        } else if (message.getCode() == 6) {
            dynamicListModel.shareDynamicToWeChat(dynamicListModel.currentNotice.getId());
        } else if (message.getCode() == 7) {//跳转动态详情页
            // parser fills the static strUrlParas map, which is read right after; keys are looked
            // up exactly as written, such as the lowercase dynamicid here.
            ParseUrlUtil.parser((String) message.getData());
            String dynamicId = ParseUrlUtil.strUrlParas.get("dynamicid");
            String sign = ParseUrlUtil.strUrlParas.get("sign");
            BabyDynamicDetailActivity.start(this, Integer.parseInt(dynamicId), sign);
        } else if (message.getCode() == 8) {
            ParseUrlUtil.parser((String) message.getData());
            String albumId = ParseUrlUtil.strUrlParas.get("albumId");
            String babyId = ParseUrlUtil.strUrlParas.get("babyId");
            String babyBirthday = ParseUrlUtil.strUrlParas.get("babyBirthday");
            String babyName = null;
            try {
                // With the standard utf-8 charset the catch branch is not expected to run; if it
                // did, babyName would stay null.
                babyName = URLDecoder.decode(ParseUrlUtil.strUrlParas.get("name"), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ClassManagerBaby curBaby = new ClassManagerBaby();
            // The class id is turned into a string by concatenating it with an empty string.
            curBaby.setClassId(dynamicListModel.currentNotice.getClassId() + "");
            curBaby.setAlbumId(Integer.parseInt(albumId));
            curBaby.setId(Integer.parseInt(babyId));
            curBaby.setName(babyName);
            curBaby.setBirthday(babyBirthday);
            // Opens the baby's dynamic list, passing the current notice along.
            BabyDynamicTypeListActivity.startFromNotice(this, curBaby,dynamicListModel.currentNotice);
        }
    }
}
