/*
 * A small screen for editing one piece of text. The caller passes a title, a hint and a character
 * limit as intent extras, the screen shows a live "typed/limit" counter, and Save returns the
 * trimmed text as the result. onCreate must call initViews before loadIntentData, because
 * loadIntentData writes into the views that initViews looks up.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;

import java.util.Locale;

public class EditTextActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * Request code used by both start overloads, so callers can recognise this screen's result in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 2034;
    private TextView titleView;
    private EditText editText;
    private TextView numberView;

    /**
     * Character limit read from the "start_act_data_two" extra; it defaults to 0 when the extra is
     * absent, and a LengthFilter of 0 then accepts no input at all.
     */
    private int maxLength;

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String titleData = intent.getStringExtra("start_act_data");
            String hintData = intent.getStringExtra("start_act_data_one");
            maxLength = intent.getIntExtra("start_act_data_two", 0);

            titleView.setText(titleData);
            editText.setHint(hintData);
            // The filter caps both typed and pasted text at maxLength, so the counter stops at the
            // limit, e.g. "20/20" for a limit of 20.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});

            // The counter starts at zero because the field is still empty here; the text watcher
            // keeps it current afterwards.
            numberView.setText(String.format(Locale.CHINA, "0/%d", maxLength));
        } else {
            finish();
        }
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        editText = findViewById(R.id.et_view);
        numberView = findViewById(R.id.tv_number);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Counts the untrimmed text, so leading and trailing spaces use up the limit
                    // even though Save trims them away.
                    numberView.setText(String.format(Locale.CHINA, "%d/%d", s.length(), maxLength));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                String trim = editText.getText().toString().trim();
                // Because the text is trimmed first, input made only of whitespace counts as empty
                // and shows the prompt toast instead of returning.
                if (TextUtils.isEmpty(trim)) {
                    KKToast.showText("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    Intent intent = new Intent();
                    // The result reuses the same key as the incoming title extra, so callers read
                    // the edited text under "start_act_data".
                    intent.putExtra("start_act_data", trim);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_text);
        initViews();
        loadIntentData();
    }

    /**
     * Launches the editor for a result from an Activity; limit becomes maxLength and sets both the
     * input filter and the counter.
     */
    public static void start(Activity activity, String title, String hint, int limit) {
        Intent intent = new Intent(activity, EditTextActivity.class);
        intent.putExtra("start_act_data", title);
        intent.putExtra("start_act_data_one", hint);
        intent.putExtra("start_act_data_two", limit);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Fragment variant: the result is delivered to the fragment's onActivityResult rather than to
     * its host activity's.
     */
    public static void start(Fragment fragment, String title, String hint, int limit) {
        Intent intent = new Intent(fragment.getContext(), EditTextActivity.class);
        intent.putExtra("start_act_data", title);
        intent.putExtra("start_act_data_one", hint);
        intent.putExtra("start_act_data_two", limit);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
