/*
 * A bottom dialog for picking students of the current class in a four-column grid. The constructor
 * immediately loads the class's students from the server. onClick keeps the grid, the
 * "selected/total" header and the select-all toggle label in step. `selectedCount` is adjusted by
 * clicks and set directly by updateCount, while selectAttended recounts it from the list. Next
 * collects the ids of the selected students into a comma-joined string and hands it to
 * RollCallListener before closing; cancel clears the selection and closes.
 */
package com.alnolia.preeducation.preview.pehelp;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.AttendanceBabyListVo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.pehelp.adapter.AttendanceBabyAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;

//分享点名弹窗
public class ShareStudentAttendanceDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;
    private TextView cancelView, allSelectView, countText;
    private Button nextButton;
    /**
     * These two counts drive the header text and the select-all toggle; after showBabies, `total`
     * equals babies.size().
     */
    private int selectedCount, total;
    public RollCallListener callback;
    private AttendanceBabyAdapter studentAdapter;
    /**
     * Shared with AttendanceBabyAdapter; each student's selection state is stored on its
     * ClassManagerBaby item.
     */
    private ArrayList<ClassManagerBaby> babies = new ArrayList<>();

    public ShareStudentAttendanceDialog(Context context) {
        super(context, R.style.dialog_one);
        this.context = context;
        setupView();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void bindViews(View rootView) {
        allSelectView = (TextView) rootView.findViewById(R.id.tv_all_select);
        // The button, header and cancel views are looked up through the dialog, which works after
        // setContentView.
        nextButton = (Button) findViewById(R.id.btn_roll_call_next);
        nextButton.setText("下一步");
        countText = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // onClick handles `fl_head` views whose tag holds an int position into `babies`.
        studentAdapter = new AttendanceBabyAdapter(this, babies);
        recyclerView.setAdapter(studentAdapter);
        bindListeners();
    }

    private void dismissDialog() {
        cancel();
        dismiss();
    }

    private void setupView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share_student_attendance_layout, null);
        super.setContentView(contentView);
        bindViews(contentView);
        configureWindow();
        // Loading starts from the constructor, so the request runs as soon as the dialog is
        // created, even before it is shown.
        loadBabies();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        allSelectView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            Display display = window.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = size.x;
            params.dimAmount = 0.5f;
            window.setAttributes(params);
        }
    }

    private void adjustListHeight() {
        ViewGroup.LayoutParams rvPara = recyclerView.getLayoutParams();
        // Used when there are more than 12 students (more than three rows of four), so the grid is
        // capped at a fixed 375 dp.
        rvPara.height = dp2px(375);
        recyclerView.setLayoutParams(rvPara);
    }

    //获取班级的所有学员
    public void loadBabies() {
        // The class id is taken once and stamped onto every returned student.
        final String classId = String.valueOf(ClassManagerHolder.getInstance().getCurrentClassId());
        MRequest request = new MRequest();
        request.addParam("classId", classId);
        request.addParam("facialVer", "3.0");
        ApiClient.request("https://infant-api.example/infant/baby/getBabysByClassId", request, new ZCallback<ArrayList<ClassManagerBaby>>() {
            @Override
            public void success(ArrayList<ClassManagerBaby> babyList) {
                // A null list leaves the grid as it was.
                if (babyList != null) {
                    for (ClassManagerBaby baby : babyList) {
                        baby.setClassId(classId);
                    }
                    showBabies(babyList);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_roll_call_next: {
                // Each selected id is followed by a comma, for example "5,9,". An empty string
                // means nothing is selected, which shows a toast and keeps the dialog open.
                StringBuilder selectIdsBuilder = new StringBuilder();
                //选择学员
                for (ClassManagerBaby vo : babies) {
                    if (vo.isSelect()) {
                        selectIdsBuilder.append(vo.getId()).append(",");
                    }
                }
                String selectedIds = selectIdsBuilder.toString();
                if (selectedIds.length() < 1) {
                    KKToast.showText("请选择要点名的学员", Toast.LENGTH_SHORT);
                    return;
                }
                // Without a callback the dialog stays open after Next.
                if (callback != null) {
                    callback.onIdsSelected(selectedIds);
                    dismissDialog();
                }
                break;
            }
            case R.id.tv_cancel: {
                clearSelection();
                dismissDialog();
                break;
            }
            case R.id.tv_all_select: {
                // When every student is already selected, this deselects all; otherwise it selects
                // all. Example: at 3/10 a tap gives 10/10, and a second tap gives 0/10.
                if (selectedCount == total) {
                    allSelectView.setText("选择全部");
                    for (ClassManagerBaby baby : babies) {
                        baby.setSelect(false);
                    }
                    selectedCount = 0;
                } else {
                    allSelectView.setText("取消全选");
                    for (ClassManagerBaby baby : babies) {
                        baby.setSelect(true);
                    }
                    selectedCount = total;
                }
                // The `#` number pattern prints the counts without grouping separators, for
                // example 1200 rather than 1,200.
                countText.setText(MessageFormat.format("已到学员({0,number,#}/{1,number,#})", selectedCount, total));
                studentAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.fl_head: {
                int position = (int) v.getTag();
                ClassManagerBaby baby = babies.get(position);
                // Flips one student and adjusts the count by one. The label switches to "cancel
                // all" only when the count reaches `total`, and any deselection switches it back
                // to "select all".
                baby.setSelect(!baby.isSelect());
                if (baby.isSelect()) {
                    selectedCount++;
                    if (selectedCount == total) {
                        allSelectView.setText("取消全选");
                    }
                } else {
                    allSelectView.setText("选择全部");
                    selectedCount--;
                }
                countText.setText(MessageFormat.format("已到学员({0,number,#}/{1,number,#})", selectedCount, total));
                // Only the tapped cell is redrawn.
                studentAdapter.notifyItemChanged(position);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Overwrites both counters and the header text; it changes neither the selection flags nor the
     * select-all label.
     */
    public void updateCount(int selectedCount, int total) {
        this.selectedCount = selectedCount;
        this.total = total;
        countText.setText(MessageFormat.format("已到学员({0,number,#}/{1,number,#})", selectedCount, total));
    }

    /**
     * 展示班级学员信息
     *
     * @param infos 学员
     */
    public void showBabies(ArrayList<ClassManagerBaby> infos) {
        // Replaces the whole list and resets the selected count to 0, with `total` set to the new
        // size.
        babies.clear();
        if (infos.size() > 12) {
            adjustListHeight();
        }
        babies.addAll(infos);
        studentAdapter.notifyDataSetChanged();
        updateCount(0, babies.size());
    }

    //传入已点名到的学员并将其选中
    public void selectAttended(ArrayList<AttendanceBabyListVo> babies) {
        // Only marks matching students as selected and never clears a selection. Ids with no
        // matching student are ignored, and null or empty input skips this step.
        if(babies!=null && babies.size()!=0){
            for (AttendanceBabyListVo baby : babies) {
                int babyId = baby.getBabyId();
                for(ClassManagerBaby baby1:this.babies){
                    if(babyId==baby1.getId()){
                        baby1.setSelect(true);
                        break;
                    }
                }
            }
        }
        // The selected count is the number of babies now marked selected, and the grid is refreshed.
        int count = 0;
        for (ClassManagerBaby baby1 : this.babies) {
            if (baby1.isSelect()) {
                count++;
            }
        }
        updateCount(count, this.babies.size());
        studentAdapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        for (ClassManagerBaby baby : babies) {
            baby.setSelect(false);
        }
        selectedCount = 0;
        countText.setText(MessageFormat.format("已到学员({0,number,#}/{1,number,#})", selectedCount, total));
        studentAdapter.notifyDataSetChanged();
    }

    private int dp2px(int dp) {
        // Converts dp to pixels using the system display density, adding 0.5 to round; at density
        // 2.0, 375 dp gives 750.5, which becomes 750.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp + 0.5);
    }

    /**
     * Replaces the "下一步" label set in bindViews.
     */
    public void setNextText(String text) {
        nextButton.setText(text);
    }

    public void setCallback(RollCallListener callback) {
        this.callback = callback;
    }

    public interface RollCallListener {
        void onIdsSelected(String ids);
    }
}
