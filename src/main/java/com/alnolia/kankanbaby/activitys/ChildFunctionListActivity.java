/*
 * Shows a pull-to-refresh list of a class's children for one of several function types passed to
 * start, and reloads it when the class, the date range or an event asks. onCreate calls setupList,
 * then initByFunction, which runs bindModel to build the adapter and the class picker names, then
 * sets the title, request url, dynamicType and cycle for the function type and starts the first
 * load. Each load reaches requestData, which calls loadChildren with selectedClass. The network
 * callback passes the result to showChildren, which refills items. The fields functionType,
 * dynamicType, cycle, url and selectedClass are shared state that loadChildren reads to build the
 * request.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.ChildFunctionAdapter;
import com.alnolia.kankanbaby.model.DialogViewModel;
import com.alnolia.kankanbaby.model.event.FlagHolder;
import com.alnolia.kankanbaby.model.event.Placeholder;
import com.alnolia.kankanbaby.model.LoadStateModel;
import com.alnolia.kankanbaby.model.ModelMarkerAnnotation;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.BabyStaBean;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.ClassItemDecoration;
import com.alnolia.preeducation.pepersoninfo.views.CustomChildFunctionTopView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级学员列表
 */

public class ChildFunctionListActivity extends PullRefreshActivity<LoadStateModel> {

    /**
     * The adapter is given this same list, so showChildren clears and refills it in place and then
     * notifies the adapter rather than replacing it.
     */
    private ArrayList<Object> items;
    private ChildFunctionAdapter adapter;
    /**
     * Read from the intent extra in bindModel; initByFunction handles the values 16 to 20, and any
     * other value leaves url unset.
     */
    private int functionType;
    private ArrayList<ManagerClassInfo> classList = new ArrayList<>();
    private CustomChildFunctionTopView topView;
    private String[] classNames;
    private ManagerClassInfo selectedClass;
    private OptionsPickerView classPickerDialog;
    private DialogViewModel dialogViewModel;
    /**
     * -1 means the dynamicType parameter is not sent; only function types 16, 17 and 18 assign a
     * value.
     */
    private int dynamicType = -1;
    /**
     * Starts at 2, the same value the date picker assigns for its index 1; -1 (set for type 20)
     * stops the cycle parameter from being sent.
     */
    private int cycle = 2;
    private String url;

    private void bindModel() {

        // start always puts this bundle, so getExtras is expected to be non-null here.
        functionType = getIntent().getExtras().getInt("child_function_list");
        topView = findViewById(R.id.function_top_view);
        dialogViewModel = ViewModelProviders.of(this).get(DialogViewModel.class);

        items = new ArrayList<>();
        adapter = new ChildFunctionAdapter(items, functionType);
        ClassItemDecoration itemDecoration = new ClassItemDecoration(this, 1);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.shape_f7fafc_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingMoreEnabled(false);

        // Copies the holder's current class list, so the holder's LiveData must already hold a
        // non-null list.
        classList.addAll(ClassManagerHolder.getInstance().getClassList().getValue());

        // A synthetic entry inserted at index 0 keeps picker index i equal to classList index i,
        // and it is also the initial selection.
        selectedClass = new ManagerClassInfo();
        selectedClass.setName("全部班级");
        classList.add(0, selectedClass);
        // classNames is built parallel to classList; for example, with two real classes it holds
        // the synthetic name at 0 and the class names at 1 and 2.
        classNames = new String[classList.size()];
        for (int i = 0; i < classList.size(); i++) {
            classNames[i] = classList.get(i).getName();
        }

        // Only wires the top view's class and date callbacks; the adapter is already attached
        // above.
        initRecyclerView();
    }

    // 标题栏添加批量上传入口，进入AI识图
    private void addAlbumAction(PeBackHomeHeadLayout manageTitle) {
        // Starts AI recognition with every loaded child directly, or first shows a one-time
        // prompt, depending on head images and a stored flag.
        manageTitle.setRightText("批量上传", listener -> {
            if (items != null && items.size() != 0) {
                ArrayList<ClassManagerBaby> info = new ArrayList();
                // Stays true only when no loaded child reports isNoSetHeadImg; one child without a
                // head image turns it false.
                boolean hasNoSet = true;
                // The cast relies on items holding ClassManagerBaby objects, which is what the
                // loads for types 16 and 20 (the only callers) return.
                for (ClassManagerBaby c : (ArrayList<ClassManagerBaby>) (ArrayList) items) {
                    if (c.isNoSetHeadImg() && hasNoSet) {
                        hasNoSet = false;
                    }
                    info.add(c);
                }
                SharedPreferences sharedPref = PhoneKankanApplication.instance.getSharedPreferences("kk_set_child_image_dialog", Context.MODE_PRIVATE);
                Boolean selected = sharedPref.getBoolean("kk_set_child_image_dialog", false);
                // The prompt is skipped when every child has a head image or when the flag shows
                // it was already shown once.
                if (hasNoSet || selected) {
                    AIDistinguishActivity.start(this, info);
                } else {
                    dialogViewModel.showOptionAlertDialog(this, "AI识图批量上传\n只会找到有头像的学员照片哦~", "一会再来", "继续使用", index -> {
                        // Only option index 0 goes on to AIDistinguishActivity; any other choice
                        // just closes the dialog.
                        if (index == 0) {
                            AIDistinguishActivity.start(this, info);
                        }
                    });
                    // The flag is written as soon as the prompt is shown, whatever the user picks,
                    // so this prompt appears at most once per preference store.
                    sharedPref.edit().putBoolean("kk_set_child_image_dialog", true).apply();
                }
            } else {
                KKToast.showText("未获取到学员", Toast.LENGTH_SHORT);
            }
        });
        manageTitle.setTitle(getString(R.string.album));
    }

    private void initRecyclerView() {
        topView.setOnSelectClassAndDateListener(new CustomChildFunctionTopView.OnSelectClassAndDateListener() {
            @Override
            public void onSelectClass() {
                // The picker is created on first use and reused afterwards; its callback updates
                // the label and selectedClass and then reloads.
                if (classPickerDialog == null) {
                    classPickerDialog = dialogViewModel.showOptionPicker(ChildFunctionListActivity.this, new ArrayList<>(Arrays.asList(classNames)), index -> {
                        topView.setTvSelectClassText(classNames[index]);
                        selectedClass = classList.get(index);
                        recyclerView.refresh();
                     }, 0);
                }
                classPickerDialog.show();
            }

            @Override
            public void onSelectDate() {
                dialogViewModel.showQuickRangePicker(ChildFunctionListActivity.this, index -> {

                    // Maps picker index to cycle as 0 to 3, 1 to 2 and 2 to 1; any other index
                    // leaves cycle unchanged but still reloads.
                    switch (index) {
                        case 0:
                            topView.setTvSelectDate("今天");
                            cycle = 3;
                            break;
                        case 1:
                            topView.setTvSelectDate("本周");
                            cycle = 2;
                            break;
                        case 2:
                            topView.setTvSelectDate("本月");
                            cycle = 1;
                            break;
                    }
                    recyclerView.refresh();

                }, 1);
            }
        });
    }


    private void initByFunction() {
        PeBackHomeHeadLayout manageTitle = findViewById(R.id.pbhh_layout);
        // bindModel must run first because addAlbumAction, topView and selectedClass below depend
        // on what it creates.
        bindModel();
        // For example, type 18 sets dynamicType 3, while type 19 leaves dynamicType at -1 and
        // shows the interaction header instead.
        switch (functionType) {
            case 18:
                manageTitle.setTitle(getString(R.string.comment));
                dynamicType = 3;
                url = "https://api.nursery.example/infant/baby/waitPublishBabys";
                break;
            case 16:
                addAlbumAction(manageTitle);
                dynamicType = 1;
                url = "https://api.nursery.example/infant/baby/waitPublishBabys";
                break;
            case 19:
                url = "https://api.nursery.example/infant/teacher/babysta";
                findViewById(R.id.child_function_intercation_head).setVisibility(View.VISIBLE);
                manageTitle.setTitle(getString(R.string.interation));
                break;
            case 17:
                manageTitle.setTitle(getString(R.string.growth_archives));
                dynamicType = 2;
                url = "https://api.nursery.example/infant/baby/waitPublishBabys";
                break;
            case 20:
                addAlbumAction(manageTitle);
                // Type 20 works on one fixed class, so no cycle is sent and the class and date
                // selector is hidden.
                cycle = -1;
                topView.setVisibility(View.GONE);
                url = "https://api.nursery.example/infant/baby/getBabysByClassId";
                // The synthetic selectedClass takes the class id of the holder's currently
                // selected class, so loadChildren sends that id.
                selectedClass.setClassId(ClassManagerHolder.getInstance().getClassList().getValue()
                        .get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId());

                break;
        }

        recyclerView.refresh();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_function);
        setupList();
        initByFunction();
    }

    /**
     * Reloads only once bindModel has set selectedClass, since loadChildren reads its class id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Placeholder body) {
        if (selectedClass != null) {
            recyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(FlagHolder body) {
        recyclerView.refresh();
    }

    /**
     * Stores the type under the key that bindModel reads back.
     */
    public static void start(Context context, @ModelMarkerAnnotation int type) {
        Intent intent = new Intent(context, ChildFunctionListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("child_function_list", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void showChildren(List<?> result) {
        items.clear();
        if (functionType == 19) {
            // For type 19 the student count is updated even for an empty result, showing 0 when
            // the result is null.
            topView.setStudentNum(result == null ? 0 : result.size());
        }
        if (result != null && result.size() != 0) {
            items.addAll(result);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
            // A null or empty result still refreshes the now-cleared list and then sets loadState
            // to 3.
            model.loadState.setValue(3);
        }
    }

    @Override
    public void requestData(boolean showLoading) {
        super.requestData(showLoading);
        loadChildren(selectedClass);
    }

    public void loadChildren(ManagerClassInfo classInfo) {
        MRequest mRequest = new MRequest();
        // classId is only sent when the selected class reports a nonzero id.
        if (classInfo.getClassId() != 0) {
            mRequest.addParam("classId", classInfo.getClassId());
        }
        if (dynamicType != -1) {
            mRequest.addParam("dynamicType", dynamicType);
        }
        // The facialVer parameter is only sent for the two function types that offer the bulk
        // upload action.
        if (functionType == 16 || functionType == 20) {
            mRequest.addParam("facialVer", "3.0");
        }

        if (cycle != -1) {
            mRequest.addParam("cycle", cycle);
        }
        // Type 19 uses a different endpoint that returns BabyStaBean, so it needs its own callback
        // type.
        if (functionType != 19) {
            ApiClient.request(url, mRequest, new ZCallback<List<ClassManagerBaby>>() {
                @Override
                public void success(List<ClassManagerBaby> result) {
                    // For type 20 each returned child gets the request's class id as a string,
                    // taken from the classInfo captured by this callback.
                    if (functionType == 20 && result != null){
                        for (ClassManagerBaby bean : result){
                            bean.setClassId(String.valueOf(classInfo.getClassId()));
                        }
                    }
                    showChildren(result);
                }

                @Override
                public void onFinished() {
                    model.loadState.setValue(2);
                }
            });
        } else {
            ApiClient.request(url, mRequest, new ZCallback<List<BabyStaBean>>() {
                @Override
                public void success(List<BabyStaBean> result) {
                    showChildren(result);
                }

                @Override
                public void onFinished() {
                    model.loadState.setValue(2);
                }
            });
        }
    }
}
