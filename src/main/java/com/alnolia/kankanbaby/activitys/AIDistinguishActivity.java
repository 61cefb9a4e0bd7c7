/*
 * Runs the AI photo-recognition screen for a list of class babies passed in the intent. It shows
 * scan progress, three rotating preview images and a list of matched items. A view model parses
 * the intent, scans, and pushes updates through live data: toast messages, refresh states, a
 * completion flag and the paths of newly matched pictures. Tapping a list item opens the check
 * screen for that item. Its result edits or removes an entry in the view model's item array, which
 * the adapter displays directly. Publishing saves through the view model and closes the screen.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AiDistinguishAdapter;
import com.alnolia.kankanbaby.model.AiDistinguishViewModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.AIDistinguishItem;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.util.ArrayList;

public class AIDistinguishActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private static final String TAG3 = "AIDistinguishActivity";
    public static final int REQUEST_CODE_AI = 2061;
    /**
     * Next preview slot to fill, kept at 1, 2 or 3 by loadImage.
     */
    private int currentImageIndex = 1;
    private TextView speedText;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;
    private AiDistinguishAdapter adapter;
    private View headView;

    private AiDistinguishViewModel viewModel;

    /**
     * The baby list travels in the intent under "start_act_data". observeViewModel later hands
     * getIntent() to the view model's strParseData.
     */
    public static void start(Activity activity, ArrayList<ClassManagerBaby> cmbList) {
        Intent intent = new Intent(activity, AIDistinguishActivity.class);
        intent.putExtra("start_act_data", cmbList);
        activity.startActivityForResult(intent, REQUEST_CODE_AI);
    }

    /**
     * Checks run in this order. If either list is empty, the screen just closes. While the scan
     * runs, a wait toast is shown and the screen stays. If the scan finished with no result,
     * control passes to the view model's toView. Otherwise the data is saved and the screen
     * closes. The refresh state D_THREE also calls this, passing speedText as the view.
     */
    private void publish(View view) {
        if (viewModel.mListTotal.size() == 0 || viewModel.aiDistinguishItems.size() == 0) {
            finish();
            return;
        }
        if (!viewModel.isScanFinish) {
            KKToast.showText("AI识别中请稍后", Toast.LENGTH_SHORT);
            return;
        }

        if (!viewModel.isFindResult) {
            viewModel.toView(this);
            return;
        }
        viewModel.saveDataBase(true);
        KKToast.showText("正在为您保存数据", Toast.LENGTH_LONG);
        // The view only supplies the message queue. The screen stays open for 1000 ms after the
        // save call and the long toast.
        view.postDelayed(AIDistinguishActivity.this::finish, 1000);
    }

    // 三张预览图轮流显示最新匹配到的图片
    private void loadImage(String url) {
        // Example: the first three matched pictures fill slots one, two and three, and the fourth
        // overwrites slot one. Each load first shows a thumbnail at 5% of full size.
        if (currentImageIndex == 1) {
            Glide.with(this).load(url).thumbnail(0.05f).into(imageOne);
        } else if (currentImageIndex == 2) {
            Glide.with(this).load(url).thumbnail(0.05f).into(imageTwo);
        } else if (currentImageIndex == 3) {
            Glide.with(this).load(url).thumbnail(0.05f).into(imageThree);
        }
        currentImageIndex++;
        if (currentImageIndex == 4) {
            currentImageIndex = 1;
        }
    }


    /**
     * Serves both the back key and the cancel text. It closes at once when the view model reports
     * isDestroy; otherwise it passes this activity to the view model's toAI.
     */
    private void handleCancel() {
        if (viewModel.isDestroy()) {
            finish();
            return;
        }
        viewModel.toAI(this);
    }

    private void observeViewModel() {
        // Runs after initView, because the observers below use the adapter and the bound text and
        // image views. All observers are tied to this activity's lifecycle.
        viewModel.strParseData(getIntent());
        viewModel.tipsMess.observe(this, message -> {
            if (!TextUtils.isEmpty(message)) {
                KKToast.showText(message, Toast.LENGTH_SHORT);
            }
        });
        // D_ONE redraws the list, D_TWO updates the progress text and D_THREE attempts to publish.
        viewModel.UIRefreshType.observe(this, state -> {
            if (state == AiDistinguishViewModel.DataType.D_ONE) {
                adapter.notifyDataSetChanged();
            } else if (state == AiDistinguishViewModel.DataType.D_TWO) {
                double result = viewModel.getPercentNum();
                // "%%" prints a literal percent sign, so a progress of 42.5 ends in "42.5%".
                speedText.setText(String.format("AI识图中，请勿退出App %s%%", result));
            } else if (state == AiDistinguishViewModel.DataType.D_THREE) {
                publish(speedText);
            }
        });
        viewModel.completeType.observe(this, scanFinished -> {
            // The Boolean is checked for null before unboxing. Completion switches the text, hides
            // the progress header and puts the adapter into check mode.
            if (scanFinished != null && scanFinished) {
                speedText.setText("已完成AI扫描识别");
                headView.setVisibility(View.GONE);
                adapter.enterCheckMode();
            }
        });
        // Each posted path fills the next preview slot in turn.
        viewModel.picPathType.observe(this, this::loadImage);
    }

    private void bindViews() {
        speedText = findViewById(R.id.tv_speed);
        imageOne = findViewById(R.id.iv_one);
        imageTwo = findViewById(R.id.iv_two);
        imageThree = findViewById(R.id.iv_three);
    }

    private void initView() {
        // The view model must exist before the adapter, because the adapter wraps its item array.
        viewModel = ViewModelProviders.of(this).get(AiDistinguishViewModel.class);
        PeBackHomeHeadLayout backHeadLayout = findViewById(R.id.pbhh_layout);
        backHeadLayout.setTitle("AI识图");
        backHeadLayout.setBackText("取消", v -> handleCancel());
        backHeadLayout.setRightText("发布", v -> publish(v));
        XRecyclerView xRecyclerView = findViewById(R.id.xrv_view);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        headView = findViewById(R.id.cl_ai_head);
        bindViews();
        // The adapter holds the view model's own array, so changes made in place elsewhere show up
        // after notifyDataSetChanged.
        adapter = new AiDistinguishAdapter(this, viewModel.getAiDistinguishItems());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setEmptyDrawableAndText(ContextCompat.getDrawable(this, R.drawable.icon_empty_no_data), "暂无数据");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the check screen are handled. Its saveAndFinish returns the baby id
        // under "start_act_data", and a 0 or missing value is ignored.
        if (RESULT_OK == resultCode && AIDistinguishCheckActivity.REQUEST_CODE_CHECK == requestCode) {
            if (data == null) {
                return;
            }
            int pos = data.getIntExtra("start_act_data", 0);
            if (pos == 0) {
                return;
            }
            ArrayList<PicAndVideoEntity> selectDataList = data.getParcelableArrayListExtra("start_act_data_one");
            SparseArray<AIDistinguishItem> matchedItems = viewModel.getAiDistinguishItems();
            if (selectDataList.size() > 0) {
                // The id is used as a key lookup in the sparse array, not as an index. The item's
                // list is cleared and refilled in place with the kept entities.
                ArrayList<PicAndVideoEntity> dataModels = matchedItems.get(pos).getPaveList();
                dataModels.clear();
                dataModels.addAll(selectDataList);
            } else {
                // An empty selection drops the whole entry keyed by that id.
                matchedItems.remove(pos);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        handleCancel();
    }

    @Override
    public void onClick(View v) {
        // Only item rows respond, and only after the scan has finished. The row's tag is read as
        // an index into the item array, so valueAt is used rather than a key lookup.
        if (v.getId() == R.id.cl_adi_item) {
            if (!viewModel.isScanFinish) {
                KKToast.showText("AI识别中请稍后", Toast.LENGTH_SHORT);
                return;
            }
            int pos = (int) v.getTag();
            AIDistinguishCheckActivity.start(this, viewModel.getAiDistinguishItems().valueAt(pos));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status-bar style is applied before super.onCreate. initView must precede
        // observeViewModel.
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_distinguish);
        initView();
        observeViewModel();
    }
}
