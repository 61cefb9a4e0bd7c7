/*
 * A screen where the user picks one of four report reasons for a comment and submits it. start()
 * passes the comment id as an int extra. The four option views are kept in order, and tapping one
 * highlights it and stores a 1-based type. The report button's tag sets its role: 0 submits after
 * a reason is chosen, and 1, set after a successful submit, closes the screen.
 */
package com.alnolia.phone.tab.microvideo.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.util.KKToast;

import java.util.ArrayList;

/**
 * 举报评论
 */
public class ReportCommentActivity extends KankanToolbarActivity implements View.OnClickListener {

    private ArrayList<TextView> lists = new ArrayList<>();
    /**
     * After a choice this holds 1 to 4.
     */
    private int type = -1; // -1 表示未选择
    private int commentId;
    private TextView reportButton;

    /**
     * which is 0–3. Every option is recolored, with only the chosen one highlighted.
     */
    private void selectType(int which) {
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setTextColor(ContextCompat.getColor(this, which == i ? R.color.C_CCAC6C : R.color.C_5));
        }

        // Stored 1-based, so the third option sends type 3.
        type = which + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_report:
                // Tag 0 means not yet submitted; any other tag closes the screen.
                if ((Integer) v.getTag() == 0) {
                    if (type == -1) {
                        KKToast.showText("请选择需要举报的类型", 0);
                        return;
                    }
                    submitReport();
                } else {
                    finish();
                }
                break;
            case R.id.tv_one:
                selectType(0);
                break;
            case R.id.tv_two:
                selectType(1);
                break;
            case R.id.tv_three:
                selectType(2);
                break;
            case R.id.tv_four:
                selectType(3);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_report_comment);

        initViews();
    }

    private void initViews() {
        // Falls back to 0 when the extra is missing.
        commentId = getIntent().getIntExtra("start_act_data", 0); // 评论的id
        reportButton = (TextView) findViewById(R.id.tv_report);

        reportButton.setTag(0);

        TextView one = (TextView) findViewById(R.id.tv_one);
        TextView two = (TextView) findViewById(R.id.tv_two);
        TextView three = (TextView) findViewById(R.id.tv_three);
        TextView four = (TextView) findViewById(R.id.tv_four);
        // This order gives each view the index that onClick passes to selectType.
        lists.add(one);
        lists.add(two);
        lists.add(three);
        lists.add(four);

        bindClickListeners();
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        reportButton.setOnClickListener(this);
        for (TextView tv : lists) {
            tv.setOnClickListener(this);
        }
    }

    private void submitReport() {
        MRequest request = new MRequest();
        request.addParam("commentId", commentId);
        request.addParam("type", type);
        ApiClient.request("https://svideo-api.example/microvision/comment/report", request, new MCallback() {
            @Override
            public void success(String content) {
                // On success the reason list is hidden and the success text is shown. The button
                // becomes a close button with tag 1.
                findViewById(R.id.ll_type).setVisibility(View.GONE);
                findViewById(R.id.tv_success).setVisibility(View.VISIBLE);
                reportButton.setText("完成");
                reportButton.setTag(1);
            }
        });
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, ReportCommentActivity.class);
        intent.putExtra("start_act_data", id);
        context.startActivity(intent);
    }
}
