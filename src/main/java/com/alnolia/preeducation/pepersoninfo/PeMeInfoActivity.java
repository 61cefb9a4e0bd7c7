/*
 * Shows the teacher information held in the shared teacher LiveData of ClassManagerHolder: avatar,
 * name, phone, position, entry time and class list. Tapping the head row opens PeHeadSeeActivity
 * on the current head image, and a successful result from it is passed to
 * MeInfoViewModel.uploadHeadImg. Tapping the phone opens BindPhoneDialog, and the view model's
 * bind-success signal starts a countdown on that dialog's send-code view. View model messages are
 * shown as toasts. initViews must run before observeData, since the observers write into the views
 * and the adapter it creates.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.BindPhoneDialog;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.MeInfoViewModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.util.DownTimeUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.adapter.ClassNameAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 我的信息
 */

public class PeMeInfoActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    public static final int REQUEST_ME_INFO = 2056;

    private CircleImageView avatarView;
    private TextView nameView, phoneView, occupationView, entryTimeView, descView;

    private MeInfoViewModel viewModel;

    private ArrayList<ManagerClassInfo> classList = new ArrayList<>();
    private TeacherSimpleInfo teacherInfo;
    private ClassNameAdapter classAdapter;

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult instead
     * of to the hosting activity's.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), PeMeInfoActivity.class);

        fragment.startActivityForResult(intent, REQUEST_ME_INFO);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PeMeInfoActivity.class);

        activity.startActivityForResult(intent, REQUEST_ME_INFO);
    }

    private void observeData() {
        // Both calls fetch the same shared LiveData from the holder singleton; the local variable
        // is used below to read its value and set it again.
        MutableLiveData<TeacherSimpleInfo> teacherLiveData = ClassManagerHolder.getInstance().getTeacherInfo();
        ClassManagerHolder.getInstance().getTeacherInfo()
                .observe(this, teacherSimpleInfo -> {
                    teacherInfo = teacherSimpleInfo;
                    bindInfo(teacherSimpleInfo);
                });
        // teacherInfo is taken here and refreshed by each later update, and the avatar click reads
        // this field.
        teacherInfo = teacherLiveData.getValue();
        // Setting the same value again makes LiveData dispatch it anew. Every active observer of
        // this shared object receives it, not only this screen's. A null value reaches bindInfo
        // and is ignored there.
        teacherLiveData.setValue(teacherInfo);

        viewModel.getMessage().observe(this, s -> KKToast.showText(s, Toast.LENGTH_SHORT));
        viewModel.getBindSuccess().observe(this, aBoolean -> {
            // A null or false signal is ignored. True starts the countdown with the "%d秒" format
            // on the dialog created by the most recent phone tap.
            if (aBoolean == null || !aBoolean) return;

            new DownTimeUtil().initCountDownTime(phoneDialog.sendCodeView, "%d秒").start();
        });

    }

    private void bindClickListeners() {
        phoneView.setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this).get(MeInfoViewModel.class);
        PeBackHomeHeadLayout headLayout= (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        headLayout.setTitle("我的信息");

        avatarView = (CircleImageView) findViewById(R.id.civ_view);
        nameView = (TextView) findViewById(R.id.tv_name);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        entryTimeView = (TextView) findViewById(R.id.tv_entry_time);
        occupationView = (TextView) findViewById(R.id.tv_occupation);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        classAdapter = new ClassNameAdapter(classList);
        recyclerView.setAdapter(classAdapter);

        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == PeHeadSeeActivity.REQUEST_HEAD_SEE) {
            if (data == null) return;

            // The viewer copies the crop screen's "start_act_data" string into this key, and that
            // string is handed straight to the upload.
            String localUrl = data.getStringExtra("start_act_data");

            viewModel.uploadHeadImg(localUrl);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                // The head image comes from the teacher data kept by observeData. editable is false
                // here, and the viewer only forwards that flag to the crop screen.
                if (teacherInfo == null) break;
                PeHeadSeeActivity.start(this, teacherInfo.getHeadImg(), false);
                break;
            case R.id.tv_phone:
                // 绑定手机号
                phoneDialog = new BindPhoneDialog(this, phoneView.getText().toString());
                phoneDialog.show();
                break;
            default:
                break;
        }
    }

    private BindPhoneDialog phoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pe_me_info);
        initViews();
        observeData();
    }

    private void bindInfo(TeacherSimpleInfo baseInfo) {
        if (baseInfo == null) {
            return;
        }

        GlideUtils.loadCircle(this, baseInfo.getHeadImg(), avatarView);

        nameView.setText(baseInfo.getName());
        phoneView.setText(baseInfo.getMobile());

        occupationView.setText(baseInfo.getPosition());

        String entryTime = baseInfo.getEntryTime();
        // Only the first 10 characters are shown; for example, a 19-character value is cut to
        // characters 0 through 9. A value of 10 characters or fewer, or an empty one, leaves the
        // view's previous text unchanged.
        if (!TextUtils.isEmpty(entryTime) && entryTime.length() > 10) {
            String substring = entryTime.substring(0, 10);
            entryTimeView.setText(substring);
        }

        List<ManagerClassInfo> classes = baseInfo.getClasses();
        // The list is refilled in place because the adapter holds this same ArrayList; a null
        // class list keeps the previous entries.
        if (classes != null) {
            classList.clear();
            classList.addAll(classes);

            classAdapter.notifyDataSetChanged();
        }
    }

}
