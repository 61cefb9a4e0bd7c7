/*
 * Shows a child's profile with avatar, name, sex, birthday and classes, backed by a BabyInfoModel
 * view model that loads the data and applies edits. The activity observes the model's live data,
 * re-binds the screen on each new info value and, once the model reports a change, sets RESULT_OK
 * with the info so the opener receives the edited profile. Edits go through model dialogs or
 * through child screens started for a result, whose returned values onActivityResult hands back to
 * the model. initViews must run before observeModel, because the observers write into the views
 * and adapter it creates.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.vos.BabyInfo;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.BabyInfoModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.adapter.ClassNameAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

/**
 * 学员信息
 */
public class PeBabyInfoActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * Request code the opener uses to match this screen's result.
     */
    public static final int REQUEST_CODE = 0x80A;
    private CircleImageView avatarView;
    private TextView nameText, sexText;
    private TextView birthdayText;
    private ClassNameAdapter adapter;
    /**
     * Shared with ClassNameAdapter and filled from the loaded info only while it is empty.
     */
    private ArrayList<ManagerClassInfo> classes = new ArrayList<>();
    private BabyInfoModel model;

    public static void start(Activity activity, int babyId) {
        Intent intent = new Intent(activity, PeBabyInfoActivity.class);
        intent.putExtra("start_act_data", babyId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void bindInfo(BabyInfo info) {
        avatarView.setHighlightState(false, info.isNoHasHeadImg());
        GlideUtils.loadCircle(this, info.getTeacherHeadImg(), avatarView);
        nameText.setText(info.getName());
        //设置性别
        int sex = info.getSex();
        // Sex 1 shows male, 2 shows female, and any other value shows a prompt to set it.
        if (sex == 1) {
            sexText.setText("男");
        } else if (sex == 2) {
            sexText.setText("女");
        } else {
            sexText.setText("设置性别");
        }
        String birthday = info.getBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Keeps only the part before the first space and drops whatever follows; a value with
            // no space is kept whole.
            String[] split = birthday.split(" ");
            birthday = split[0];
        } else {
            birthday = "设置生日";
        }
        birthdayText.setText(birthday);
        // Filling only an empty list keeps repeated info updates from appending duplicate classes;
        // after a class change onActivityResult clears the list first so the new classes load.
        if (classes.size() == 0) {
            classes.addAll(info.getClasses());
        }
        adapter.notifyDataSetChanged();
    }

    private void observeModel() {
        // A null change value is ignored, so handleChange runs only for real events.
        model.getChangeEvent().observe(this, dynamicCount->{
            if(dynamicCount != null){
                model.handleChange(PeBabyInfoActivity.this);
            }
        });
        model.getReloadEvent().observe(this, integer -> model.reload());
        model.getBabyInfo().observe(this, babyInfo->{
            if (babyInfo != null) {
                bindInfo(babyInfo);
                // Once the model flags a change, every later info update refreshes the result
                // Intent with the latest info.
                if (model.infoChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("start_act_data", babyInfo);
                    setResult(Activity.RESULT_OK, intent);
                }
            }
        });
        model.toastMessage.observe(this, errorMessage->{
            if (!TextUtils.isEmpty(errorMessage)) {
                KKToast.showText(errorMessage, Toast.LENGTH_SHORT);
            }
        });
        // The id must be stored before loadBabyInfo, which reads it from the model.
        model.babyId = getIntent().getIntExtra("start_act_data", 0);
        model.loadBabyInfo();
    }

    private void bindClicks() {
        avatarView.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        nameText.setOnClickListener(this);
    }

    private void initViews() {
        // The view model comes from ViewModelProviders, so it survives configuration changes and
        // keeps its loaded state.
        model = ViewModelProviders.of(this).get(BabyInfoModel.class);
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("学员信息");
        headLayout.setPlainRightText("屏蔽", v -> model.showShieldDialog(this));
        sexText = findViewById(R.id.tv_sex);
        nameText = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.civ_view);
        birthdayText = findViewById(R.id.tv_birthday);
        RecyclerView classList = findViewById(R.id.rv_view);
        classList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClassNameAdapter(classes);
        classList.setAdapter(adapter);
        // Does nothing until the info has loaded, since the change screen needs the current class
        // id.
        findViewById(R.id.tv_change_class).setOnClickListener(v -> {
            BabyInfo babyInfo = model.getBabyInfo().getValue();
            if (babyInfo != null) {
                PeBabyChangeClassActivity.start(this, model.babyId, babyInfo.getClassId());
            }
        });
        bindClicks();//设置监听事件
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result that is not RESULT_OK is ignored, whatever the request code.
        if (resultCode != Activity.RESULT_OK) return;
        String newValue;
        // This result feeds uploadHeadImage with the two string extras; a missing data Intent is
        // ignored.
        if (requestCode == 2044) {
            if (data == null) return;
            newValue = data.getStringExtra("start_act_data");
            String hintText = data.getStringExtra("start_act_data_one");
            model.uploadHeadImage(newValue, hintText);
        } else if (requestCode == 2053) {
            if (data == null) return;
            // The returned string is passed to updateName; a missing data Intent is ignored.
            newValue = data.getStringExtra("start_act_data");
            model.updateName(newValue);
        } else if (requestCode == PeBabyChangeClassActivity.REQUEST_CODE) {
            // 调班后重新加载学员信息
            classes.clear();
            // No result data is read here; the list was cleared above so bindInfo refills it from
            // the fresh info.
            model.loadBabyInfo();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_birthday) {//修改生日
            model.showBirthdayPicker(this);
        } else if (viewId == R.id.tv_sex) {//修改性别
            model.showSexPicker(this);
        } else if (viewId == R.id.tv_name) {//修改名称
            PeInputTextActivity.start(this, "学员信息", "请输入姓名");
        } else if (viewId == R.id.civ_view) {//学员头像
            BabyInfo babyInfo = model.getBabyInfo().getValue();
            if (babyInfo == null) return;
            // Tapping the avatar before the info has loaded does nothing.
            PeHeadSeeActivity.start(this, babyInfo.getTeacherHeadImg(), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_baby_info);
        initViews();
        observeModel();
    }
}
