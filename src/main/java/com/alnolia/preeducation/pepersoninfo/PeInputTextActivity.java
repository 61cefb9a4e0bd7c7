/*
 * Asks for one line of text under a title and hint given by the caller. When Save is tapped, the
 * text is returned with RESULT_OK under "start_act_data". An empty field finishes without setting
 * a result, so the caller receives the default cancelled result.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

/**
 * Description : 输入文本
 */

public class PeInputTextActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    /**
     * Request code REQUEST_INPUT_TEXT identifies this screen's result in the caller's
     * onActivityResult; the title and hint keys match what initData reads.
     */
    public static void start(Activity context, String title, String hint) {
        Intent intent = new Intent(context, PeInputTextActivity.class);
        intent.putExtra("start_act_data", title);
        intent.putExtra("start_act_data_one", hint);
        context.startActivityForResult(intent, REQUEST_INPUT_TEXT);
    }

    public static final int REQUEST_INPUT_TEXT = 2053;

    private PeBackHomeHeadLayout headLayout;
    private EditText editText;

    private void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("start_act_data");
        String hint = intent.getStringExtra("start_act_data_one");

        headLayout.setTitle(title);
        editText.setHint(hint);
        editText.requestFocus();
    }

    private void initViews() {
        headLayout = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        editText = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.tv_save).setOnClickListener(this);

        // Input is limited through MaxLengthInputFilter with a limit of 10; how that length is
        // counted is decided by the filter.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(10)});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                String s = editText.getText().toString();
                if (!TextUtils.isEmpty(s)) {
                    Intent intent = new Intent();
                    intent.putExtra("start_act_data", s);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pe_input_text);

        initViews();
        // initData runs after initViews because it writes the title and hint into the views that
        // initViews looks up, then focuses the field.
        initData();
    }
}
