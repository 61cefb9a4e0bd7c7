/*
 * Bottom sheet that, depending on two flags, shows a baby header with a grid of function items, a
 * horizontal list of classes, or both. The private constructor copies the Builder settings and
 * then runs initView, which inflates the layout, wires the four-column function grid and the close
 * button, binds data and styles the window. The dialog is handed to both adapters, and its onClick
 * handles the fl_class_item, fl_function and iv_close ids. A class tap stores the position in the
 * shared ClassManagerHolder, a function tap forwards its id to the ResultCallback and closes, and
 * close just closes. When baby data is shown, a request for that baby decides whether the function
 * adapter's badge is hidden.
 */
package com.alnolia.kankanbaby.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.alnolia.child.vos.BabyInfo;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.ClassListAdapter;
import com.alnolia.kankanbaby.adapter.FunctionAdapter;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.ClassSelectListener;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.phone.widget.ClassItemDecoration;
import com.alnolia.preeducation.pepersoninfo.PeBabyInfoActivity;

import java.text.MessageFormat;
import java.util.ArrayList;

public class BabyFunctionDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ClassSelectListener classListener;
    private ResultCallback functionListener;
    private ArrayList<FunctionItem> functions;
    private ClassListAdapter classAdapter;

    /**
     * Taken from Builder.cancelable; when true the class list is shown and the title replaces the
     * baby name.
     */
    private Boolean showClasses; // 是否显示班级信息
    /**
     * Taken from Builder.enabled and also passed to FunctionAdapter.
     */
    private Boolean showFunctions; // 是否显示宝宝信息

    private TextView nameDayText;
    private CircleImageView headView;
    private FunctionAdapter functionAdapter;
    private ClassManagerBaby baby;
    private String title;
    /**
     * The holder's current class list value, cast to ArrayList; stays null unless showClasses is
     * true.
     */
    private ArrayList<ManagerClassInfo> classList;
    private ImageView closeView;

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_baby_function_layout, null);
        super.setContentView(rootView);
        initSubViews(rootView);
        bindData();
        applyWindowStyle();
    }

    private void bindData() {
        // The baby block runs first, so when both flags are true the class block below overwrites
        // the name text with the title.
        if (showFunctions && baby != null) {
            String birthday = baby.getBirthday();
            if(!TextUtils.isEmpty(birthday)) {
                // Only the text before the first space goes to DateUtil.getAge, so a birthday
                // stored with a time after the date is reduced to the date part.
                String age = DateUtil.getAge(birthday.split(" ")[0]);
                nameDayText.setText(MessageFormat.format("{0}  {1}", baby.getName(), age));
            }else {
                nameDayText.setText(baby.getName());
            }

            headView.setVisibility(View.VISIBLE);
            // Tapping the head opens the baby info screen on the application's current activity
            // rather than on this dialog's context, then closes the dialog.
            headView.setOnClickListener((v)->{
                PeBabyInfoActivity.start(PhoneKankanApplication.instance.getCurrentActivity(),baby.getId());
                dismissDialog();
            });
            GlideUtils.loadCircle(context,baby.getTeacherHeadImg(),headView);
            loadBabyInfo();
        }
        if (showClasses) {
            nameDayText.setText(TextUtils.isEmpty(title) ? "" : title);
            nameDayText.setTextColor(context.getResources().getColor(R.color.C_12));
            nameDayText.getPaint().setFakeBoldText(true);
            RecyclerView classView = (RecyclerView)findViewById(R.id.rv_class);
            classView.setVisibility(View.VISIBLE);
            // 横向分隔线
            ClassItemDecoration itemDecoration = new ClassItemDecoration(context, 0);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_class_item_divider));
            classView.addItemDecoration(itemDecoration);
            classView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // The adapter is given this same list object, so refreshClasses changes its contents
            // in place.
            classList = (ArrayList<ManagerClassInfo>) ClassManagerHolder.getInstance().getClassList().getValue();
            classAdapter = new ClassListAdapter(classList, this);
            classView.setAdapter(classAdapter);
            // The first highlight comes from the selected index stored in the shared holder.
            classAdapter.setSelectedPosition(ClassManagerHolder.getInstance().getSelectedIndex().getValue());
        }
    }

    private void bindCloseListener() {
        closeView.setOnClickListener(this);
    }

    private void applyWindowStyle() {
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            defaultDisplay.getSize(point);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = point.x;
            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
        }
    }

    private void initSubViews(View rootView) {
        nameDayText = rootView.findViewById(R.id.tv_name_day);
        closeView = rootView.findViewById(R.id.iv_close);
        headView = rootView.findViewById(R.id.iv_baby_function_head);
        RecyclerView functionView = (RecyclerView) rootView.findViewById(R.id.rv_view);
        // Four columns: five function items lay out as a row of 4 and a row of 1.
        functionView.setLayoutManager(new GridLayoutManager(context, 4));
        // The adapter receives this dialog, whose onClick handles the fl_function taps, together
        // with the showFunctions flag.
        functionAdapter = new FunctionAdapter(this, functions, showFunctions);
        functionView.setAdapter(functionAdapter);
        bindCloseListener();
    }

    private void loadBabyInfo() {
        MRequest request = new MRequest();
        request.addParam("babyId", baby.getId());
        // Only called from bindData after baby has been checked for null, so baby.getId() is
        // available here.
        ApiClient.request("https://infant-api.example/infant/baby/getBabyInfo", request, new ZCallback<BabyInfo>() {
            @Override
            public void success(BabyInfo obj) {
                // A null result or a patriarch count of 0 leaves the badge, and any positive count
                // hides it; the refresh below runs on every success.
                if (obj != null && obj.getPatriarchCount() > 0) {
                    functionAdapter.hideBadge();
                }
                functionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Needs showClasses to have been true at build time, since classAdapter is only created in
     * that branch; an index that is already selected is skipped.
     */
    public void selectClass(int index) {
        if (index != classAdapter.getSelectedPosition()) {
            classAdapter.setSelectedPosition(index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_class_item:
                // The tag must hold an Integer position; it is written to the shared holder rather
                // than to classAdapter, so the highlight here changes only through selectClass.
                int classPosition = (int)v.getTag();
                ClassManagerHolder.getInstance().getSelectedIndex().setValue(classPosition);
                break;
            case R.id.fl_function:
                // The tag holds the function item's id; the dialog closes whether or not a
                // listener is set.
                int itemId = (int)v.getTag();
                if (functionListener != null) {
                    functionListener.onResult(itemId);
                }
                dismissDialog();
                break;
            case R.id.iv_close:
                dismissDialog();
                break;
        }
    }

    public static class FunctionItem {
        public int id;
        public String name;

        public FunctionItem(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private BabyFunctionDialog(Builder builder) {
        super(builder.context, R.style.dialog_one);
        this.context = builder.context;
        this.functionListener = builder.functionListener;
        this.classListener = builder.classListener;
        // enabled becomes showFunctions and cancelable becomes showClasses, matching the Builder
        // field notes.
        this.showFunctions = builder.enabled;
        this.showClasses = builder.cancelable;
        this.functions = builder.functions;
        this.title = builder.title;
        this.baby = builder.baby;
        // Every field that initView reads is assigned above, so this call has to stay last.
        initView();
    }

    private void dismissDialog() {
        cancel();
        dismiss();
    }

    public void updateFunctionAt(int index) {
        // Acts only when the adapter holds exactly 5 items; with any other count the call does
        // nothing.
        if (functionAdapter.getItemCount() == 5) {
            functionAdapter.notifyItemRemoved(index);
            functionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新全部班级数据
     */
    public void refreshClasses() {
        // Like selectClass, this depends on showClasses having been true, because classList and
        // classAdapter are set only in that branch.
        classList.clear();
        classList.addAll(ClassManagerHolder.getInstance().getClassList().getValue());
        classAdapter.notifyDataSetChanged();
    }

    public static class Builder {
        private Boolean enabled; // 是否显示宝宝信息
        private Boolean cancelable; // 是否显示班级切换列表
        private String subtitle;
        private String detail;
        private int detailType;
        private ResultCallback functionListener;
        public String title;
        private ClassSelectListener classListener;
        private ArrayList<FunctionItem> functions;
        private ClassManagerBaby baby;
        private Context context;

        public Builder(Context context) {
            // Defaults: baby header and function grid on, class list off.
            enabled = true;
            cancelable = false;
            this.context = context;
        }

        public Builder setBaby(ClassManagerBaby baby) {
            this.baby = baby;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Stores the three values on the Builder only; the dialog constructor does not copy them.
         */
        public Builder setDetail(String subtitle, String detail, int detailType) {
            this.subtitle = subtitle;
            this.detail = detail;
            this.detailType = detailType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFunctionListener(ResultCallback functionListener) {
            this.functionListener = functionListener;
            return this;
        }

        public Builder setClassListener(ClassSelectListener classListener) {
            this.classListener = classListener;
            return this;
        }

        public Builder setFunctions(ArrayList<FunctionItem> functions) {
            this.functions = functions;
            return this;
        }

        public Builder setEnabled(Boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * The dialog is built and laid out at once, but the caller still has to show it.
         */
        public BabyFunctionDialog build() {
           return new BabyFunctionDialog(this);
        }
    }
}
