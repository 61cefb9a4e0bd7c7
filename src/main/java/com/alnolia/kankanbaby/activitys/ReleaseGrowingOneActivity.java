/*
 * Provides the first step of a growth-record post. The teacher types a description of up to 55
 * characters and can append phrases from a tag list that the model loads. "Next" sends the text
 * and the class info from the launching intent to ReleaseGrowingTwoActivity and closes this
 * screen; an empty description is refused with a toast.
 */
package com.alnolia.kankanbaby.activitys;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ReleaseGrowingModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.FlowLayout;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.Locale;

public class ReleaseGrowingOneActivity extends KankanBaseStartupActivity{

    private EditText contentEdit;
    private TextView countView;
    private FlowLayout tagLayout;
    private ReleaseGrowingModel growingModel;
    private ClassManagerBaby classInfo;

    public static void start(Context ctx,ClassManagerBaby classInfo){
        Intent intent = new Intent(ctx,ReleaseGrowingOneActivity.class);
        intent.putExtra("start_act_data",classInfo);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_growing_one);
        initViews();
        loadTags();
    }

    /**
     * The class info read here is only passed on in goToNextStep. The observer is registered
     * before the load is requested, so the loaded tags reach the layout.
     */
    private void loadTags(){
        classInfo = getIntent().getParcelableExtra("start_act_data");
        growingModel.getTeacherConstants().observe(this,teacherConstants -> {
            if(teacherConstants != null){
                tagLayout.addTags(teacherConstants);
            }
        });
        growingModel.loadTeacherConstants();
    }

    private void bindListeners(){
        // A tapped tag's text is added at the end of the description, not at the cursor.
        tagLayout.setTextClickListener(text -> contentEdit.append(text));
        contentEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against the 55-character filter; for example, 20 characters
                // shows 20/55.
                countView.setText(String.format(Locale.CHINA,"%d/55",s.length()));
            }
        });
    }

    private void initViews(){
        growingModel = ViewModelProviders.of(this).get(ReleaseGrowingModel.class);
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("成长档案");
        headLayout.setBackText("取消",null);
        headLayout.setRightText("下一步",view -> goToNextStep());
        contentEdit = findViewById(R.id.et_input);
        contentEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(55)});
        countView = findViewById(R.id.tv_max);
        tagLayout = findViewById(R.id.flow_layout);
        tagLayout.setItemTextColor("#121212");
        tagLayout.setItemBackground(R.drawable.shape_f7fafc_solid_5dp);
        tagLayout.setItemPadding(new int[]{13,13,13,13});
        bindListeners();
    }

    /**
     * An empty description shows a toast and keeps the screen open. Otherwise the next step is
     * launched and this activity finishes, so going back skips it.
     */
    private void goToNextStep(){
        String description = contentEdit.getText().toString();
        if(TextUtils.isEmpty(description)){
            KKToast.showText("请输入一段描述哦",0);
            return;
        }else {
            ReleaseGrowingTwoActivity.launch(this,description,classInfo);
        }
        finish();
    }
}
