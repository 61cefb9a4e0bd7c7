/*
 * Shows a teacher's class management screen: a horizontal strip of classes, a 4-column grid of
 * class functions and a pull-to-refresh 4-column grid of babies in the selected class. The class
 * list, the selected index and the teacher info come from the shared ClassManagerHolder singleton.
 * Selecting a class writes its index into the holder. The index observer then sets selectedClass
 * and calls babyRecycler.refresh(), whose onRefresh asks ClassManagerModel to load babies, and the
 * model's babyList LiveData refills the grid. initViews must run before observeData, because the
 * observers use the adapters and recyclers it creates.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.ClassFunctionAdapter;
import com.alnolia.kankanbaby.adapter.ClassListAdapter;
import com.alnolia.kankanbaby.adapter.ClassManagerBabyAdapter;
import com.alnolia.kankanbaby.dialog.AddBabyDialog;
import com.alnolia.kankanbaby.manager.CADynamicSendManager;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.ClassManagerModel;
import com.alnolia.kankanbaby.model.aspect.CheckNetwork;
import com.alnolia.kankanbaby.model.event.FlagHolder;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.widget.ClassItemDecoration;
import com.alnolia.preeducation.pepersoninfo.PeClipHeadActivity;
import com.alnolia.preeducation.pepersoninfo.PeSendInvitationActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Clicks from the layout and from all three adapters come back to this single OnClickListener and
 * are told apart by view id.
 */
public class ClassManagerActivity extends BaseEventActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_CLASS_SETTINGS = 2060;
    private ClassManagerModel classManagerModel;
    private RecyclerView classRecycler;
    private XRecyclerView babyRecycler;
    private ClassFunctionAdapter functionAdapter;
    private FrameLayout uploadingFrame;
    /**
     * Read once from the holder in initViews and handed to the class adapter, so the positions
     * that the index observer receives are indexes into this same list.
     */
    private ArrayList<ManagerClassInfo> classList;
    private ClassListAdapter classAdapter;
    /**
     * One instance, shared with babyAdapter, which is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing current data.
     */
    private ArrayList<ClassManagerBaby> babyList = new ArrayList<>();
    private ClassManagerBabyAdapter babyAdapter;
    /**
     * Set only by the selected-index observer; baby loading and the class-level screens below read
     * it.
     */
    private ManagerClassInfo selectedClass;
    /**
     * Set when a baby cell is tapped; the baby menu actions and the removal observer act on it.
     */
    private ClassManagerBaby selectedBaby;
    /**
     * Kept after the add-baby dialog is created so that camera and crop results arriving in
     * onActivityResult can reach it.
     */
    private AddBabyDialog classPicker;

    @CheckNetwork
    private void handleFunction(String title) {
        if (title == null) return;
        switch (title) {
            case "宝贝打卡":
                BabyClockInActivity.start(this, 1);
                break;
            case "宝贝相册":
                ChildFunctionListActivity.start(this, 20);
                break;
            case "育儿宝典":
                ChildTreasureActivity.start((Context) this);
                break;
            case "老师赞赏":
                AppreciateActivity.startWithClassAndBabies(this, selectedClass, babyList);
                break;
            case "班级通知":
                ClassNoticeListActivity.start((Context) this);
                break;
            case "班级设置":
                ClassManagerSetActivity.start(this, selectedClass);
                break;
            case "学员考勤":
                StudentAttendanceActivity.start((Context) this);
                break;
            case "班级相册":
                ClassAlbumListActivity.start(this, selectedClass.getClassId());
                break;
        }
    }

    private void uploadHead(String filePath) {
        PeClipHeadActivity.start(this, filePath, true);
    }

    /**
     * The tag is the cell's adapter position. Tag 0 opens a search over the current babies, and
     * tag 1 opens the add-baby dialog for the selected class. Any other value indexes babyList
     * directly and asks the model to show that baby's action menu, whose choice returns through
     * functionSelected.
     */
    private void onBabyItemClick(int which) {
        if (which == 0) {
            SearchClassBabyActivity.start(this, babyList);
        } else if (which == 1) {
            classPicker = AddBabyDialog.create(this, selectedClass.getClassId());
        } else {
            selectedBaby = babyList.get(which);
            classManagerModel.showBabyFunctions(this, selectedBaby);
        }
    }

    @CheckNetwork
    private void handleBabyMenu(int which) {
        switch (which) {
            case 0:
                StartPicAndVideoActivity.start(this, selectedBaby);
                break;
            case 1:
                ReleaseGrowingOneActivity.start(this, selectedBaby);
                break;
            case 2:
                ReleaseEvaluationActivity.start(this, selectedBaby);
                break;
            case 3:
                BabyDynamicActivity.start(this, selectedBaby);
                break;
            case 4:
                // Ids are sent as strings, alongside the baby's name and teacher head image.
                PeSendInvitationActivity.start(this, selectedBaby.getName(), String.valueOf(selectedBaby.getId()), String.valueOf(selectedBaby.getAlbumId()), selectedBaby.getTeacherHeadImg());
                break;
        }
    }

    private void observeData() {
        // For example, tapping the third class sets 2, so item 2 is highlighted and scrolled to,
        // and selectedClass becomes classList.get(2). refresh() then fires onRefresh, which loads
        // that class's babies.
        ClassManagerHolder.getInstance().getSelectedIndex().observe(this, integer -> {
            if (integer == null) return;
            classAdapter.setSelectedPosition(integer);
            selectedClass = classList.get(integer);
            classRecycler.scrollToPosition(integer);
            babyRecycler.refresh();
        });
        ClassManagerHolder.getInstance().getTeacherInfo().observe(this, teacherSimpleInfo -> {
            if (teacherSimpleInfo == null) {
                return;
            }
            // A praise status of 0 makes loadFunctions receive true; any other value passes false.
            int praiseStatus = teacherSimpleInfo.getPraiseStatus();
            functionAdapter.loadFunctions(praiseStatus == 0);
        });
        classManagerModel.babyRemoved.observe(this, unused -> {
            // Removes by object equality the baby that the menu was opened for.
            babyList.remove(selectedBaby);
            babyAdapter.notifyDataSetChanged();
        });
        classManagerModel.babyList.observe(this, classManagerBabies -> {
            // reset() runs before the null check, so the refresh indicator stops even when loading
            // returns nothing; a null result keeps the old babies.
            babyRecycler.reset();
            if (classManagerBabies != null) {
                babyList.clear();
                babyList.addAll(classManagerBabies);
                babyAdapter.notifyDataSetChanged();
            }
        });
        classManagerModel.functionSelected.observe(this, integer -> handleBabyMenu((int) integer));
    }

    private void bindListeners() {
        uploadingFrame.setOnClickListener(this);
        // Pull-to-refresh is the only path that loads babies from the UI, whether the user pulls
        // or refresh() is called in code.
        babyRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                classManagerModel.loadBabies(String.valueOf(selectedClass.getClassId()));
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    private void initViews() {
        classManagerModel = ViewModelProviders.of(this).get(ClassManagerModel.class);
        PeBackHomeHeadLayout peBackHomeHeadLayout = findViewById(R.id.pbhh_layout);
        peBackHomeHeadLayout.setTitle("我的班级");
        uploadingFrame = findViewById(R.id.fl_upload_ing);

        classRecycler = findViewById(R.id.rv_class);
        ClassItemDecoration decoration = new ClassItemDecoration(this, LinearLayout.HORIZONTAL);
        decoration.setDivider(ContextCompat.getDrawable(this, R.drawable.shape_class_item_divider));
        classRecycler.addItemDecoration(decoration);
        classRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayout.HORIZONTAL, false));
        // If the holder later receives a new list object, this field still points to the old one.
        classList = ClassManagerHolder.getInstance().getClassList().getValue();
        classAdapter = new ClassListAdapter(classList, this);
        classRecycler.setAdapter(classAdapter);

        RecyclerView functionRecycler = findViewById(R.id.rv_class_function);
        functionRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        functionAdapter = new ClassFunctionAdapter(this);
        functionRecycler.setAdapter(functionAdapter);

        babyRecycler = findViewById(R.id.rv_class_baby);
        // Load-more is turned off, so the empty onLoadMore is never needed.
        babyRecycler.setLoadingMoreEnabled(false);
        babyRecycler.setPullRefreshEnabled(true);
        babyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        babyAdapter = new ClassManagerBabyAdapter(this, babyList);
        babyRecycler.setAdapter(babyAdapter);

        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 2067 is ClassManagerSetActivity.REQUEST_CODE_CLASS_SET; these codes reload the
            // selected class's babies.
            case 1958:
            case 2064:
            case 2067:
                classManagerModel.loadBabies(String.valueOf(selectedClass.getClassId()));
                break;
            // Code 2 carries no image in the intent; the file is at the camera URI that the dialog
            // created.
            case 2:
                if (classPicker == null) return;
                if (classPicker.getCameraUri() != null) {
                    uploadHead(ImageUtil.getFilePathFromUri(classPicker.getCameraUri()));
                }
                break;
            // Code 1 delivers the picked image URI in the data intent.
            case 1:
                if (data != null) {
                    uploadHead(ImageUtil.getFilePathFromUri(data.getData()));
                }
                break;
            // The cropped image and camera paths go back to the open dialog; afterwards control
            // falls into default, which only breaks.
            case 2045:
                if (data != null && classPicker != null) {
                    String filePath = data.getStringExtra("start_act_data");
                    String cameraPath = data.getStringExtra("start_act_data_one");
                    classPicker.setHeadImage(filePath, cameraPath);
                }
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_baby_item:
                // Each adapter stores its item position as an Integer tag on the clicked view.
                int tag = (int) view.getTag();
                onBabyItemClick(tag);
                break;
            case R.id.cl_function_item:
                int index = (int) view.getTag();
                handleFunction(functionAdapter.titles.get(index));
                break;
            case R.id.fl_class_item:
                int position = (int) view.getTag();
                // Selection goes only through the holder, so the index observer performs the
                // highlight, scroll and reload.
                ClassManagerHolder.getInstance().getSelectedIndex().setValue(position);
                break;
            case R.id.fl_upload_ing:
                startActivity(new Intent(this, CloudAlbumUploadActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_manager);
        initViews();
        observeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on each resume, so the uploading banner shows only while
        // CADynamicSendManager reports isLoaded.
        boolean uploading = CADynamicSendManager.getInstance().isLoaded();
        uploadingFrame.setVisibility(uploading ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlagHolder holder) {
        babyRecycler.refresh();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ClassManagerActivity.class);
        context.startActivity(intent);
    }
}
