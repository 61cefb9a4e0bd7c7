/*
 * Shows a tall bottom dialog listing babies in two groups, recommendable and already recommended
 * today, with name search and select-all. loadBabyList puts the able babies first, marks only them
 * as optional, applies any preselected ids, and counts only them in totalCount. Each action that
 * leaves a selection opens ShareInputDialog, which stays open until it is handled. Its entered
 * text and the comma-joined selected ids go to a confirmation alert, whose confirm posts the share
 * and closes the dialog. Search copies name matches into filteredBabies for display, and clearing
 * the search field restores the full list.
 */
package com.alnolia.preeducation.preview.pehelp;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyList;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyVo;
import com.alnolia.preeducation.preview.pehelp.adapter.QuickBabyVAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 学前帮助推荐Dialog
 */
public class PeHelpShareDialog extends Dialog implements View.OnClickListener {

    private QuickBabyVAdapter adapter;
    /**
     * babies holds the full list, able entries then unable ones; filteredBabies is reused for each
     * search result and is only shown, never used to build the ids.
     */
    private ArrayList<SelectPushBabyVo> babies = new ArrayList<>(), filteredBabies = new ArrayList<>();
    private Activity activity;
    private TextView titleText;
    private TextView selectAllText;
    private TextView cancelSearchView;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    // 总数
    private int totalCount;
    // 已选个数
    private int selectedCount;
    private MvShareVo shareVo;
    private String moviesUrl, moviesCoverUrl;
    /**
     * Ids compared as strings against each baby's id; read only while the list response is
     * applied.
     */
    private ArrayList<String> preselectedIds;

    /**
     * init starts the list request, so setPreselectedIds must be called before that response's
     * callback runs to take effect.
     */
    public PeHelpShareDialog(Activity activity, MvShareVo shareVo, String moviesUrl,
                             String moviesCoverUrl) {
        super(activity, R.style.CommentListDialog);
        this.activity = activity;
        this.shareVo = shareVo;
        this.moviesUrl = moviesUrl;
        this.moviesCoverUrl = moviesCoverUrl;
        init();
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // Every touch event in the dialog hides the search keyboard before normal dispatch.
        ViewUtil.hideSoftKeyboard(searchEdit);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.tv_cancel:

                closeDialog();
                break;

            case R.id.tv_all_select:

                // Only optional babies change, while the count jumps straight to totalCount, which
                // counts only able babies. With no able babies both counts are 0, so the clear
                // path runs and no share dialog opens.
                if (selectedCount == totalCount) {
                    selectAllText.setText("选择全部");
                    for (SelectPushBabyVo vo : babies) {
                        if (vo.isOptional()) {
                            vo.setSelect(false);
                        }
                    }
                    selectedCount = 0;
                } else {
                    selectAllText.setText("取消全选");
                    for (SelectPushBabyVo vo : babies) {
                        if (vo.isOptional()) {
                            vo.setSelect(true);
                        }
                    }
                    selectedCount = totalCount;
                }
                titleText.setText(MessageFormat.format("推荐给家长({0,number,#}/{1,number,#})", selectedCount, totalCount));
                // A share dialog opens after select-all only if something is left selected.
                adapter.notifyDataSetChanged();

                // 弹出分享Dialog
                if (selectedCount != 0) {
                    showShareDialog();
                }

                break;

            case R.id.tv_cancel_search:

                // Clearing the text triggers afterTextChanged, which restores the full list and
                // hides this button.
                searchEdit.setText("");
                ViewUtil.hideSoftKeyboard(searchEdit);
                break;

            case R.id.cl_baby_item:

                int position = (int) v.getTag();
                // The position is resolved through the adapter, so it indexes whichever list is
                // shown, full or filtered. Taps on non-optional (already recommended) babies
                // change nothing.
                SelectPushBabyVo baby = adapter.getBaby(position);
                if (!baby.isOptional()) {
                    return;
                } else {
                    baby.setSelect(!baby.isSelect());
                }

                boolean isSelect = baby.isSelect();
                // The count moves by one; the label turns to 取消全选 only on reaching totalCount, and
                // any deselect resets it.
                if (isSelect) {
                    selectedCount ++;
                    if (selectedCount == totalCount) {
                        selectAllText.setText("取消全选");
                    }
                } else {
                    selectAllText.setText("选择全部");
                    selectedCount --;
                }

                titleText.setText(MessageFormat.format("推荐给家长({0,number,#}/{1,number,#})", selectedCount, totalCount));
                adapter.notifyDataSetChanged();

                // 弹出分享Dialog
                if (isSelect) {
                    // Each new selection opens the input dialog; a deselect does not.
                    showShareDialog();
                }
                break;
        }
    }

    private void init() {
        // 加载被分享的宝贝
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_pe_help_other_layout, null);
        super.setContentView(view);
        findViews(view);
        // The request's callback fills the adapter and title, so findViews must already have run.
        loadBabyList();
        setupWindow();
    }

    private void setupWindow() {
        Window win = getWindow();
        if (win != null) {
            // Adjust-nothing keeps the keyboard from resizing the window; translucent status is
            // applied only from KitKat on.
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.dialogWindowAnim);
            Display d = win.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = size.x;
            // Height is 1.6 times the display width, e.g. 1080 px wide gives 1728 px.
            lp.height = (int)(size.x * 1.6);
            lp.dimAmount = 0.5f;
            win.setAttributes(lp);
        }
    }

    /**
     * 加载宝贝列表
     */
    private void loadBabyList() {

        // Sent without parameters. A null parse or a null able or unable list aborts the whole
        // load, leaving the list empty.
        MRequest request = new MRequest();
        final String url = "https://api.example/infant/teacherTips/getBabyAlbumList";
        ApiClient.post(url, request, new MCallback() {

            @Override
            public void success(String response) {

                SelectPushBabyList babyList = Parsers.getSelectPushBabyList(response);
                if (babyList == null) return;

                List<SelectPushBabyVo> able = babyList.getAble();
                ArrayList<SelectPushBabyVo> unable = babyList.getUnable();
                if (able == null || unable == null) return;

                for (int i = 0; i < able.size(); i++) {
                    SelectPushBabyVo baby = able.get(i);
                    // The first entry of each group carries the group's header text; preselection
                    // applies only to able babies.
                    if (i == 0) {
                        baby.setTipText("可推荐");
                    }
                    applyPreselection(baby);
                    baby.setOptional(true);
                }
                for (int j = 0; j < unable.size(); j++) {
                    SelectPushBabyVo baby = unable.get(j);
                    if (j == 0) {
                        baby.setTipText("今日已推荐");
                    }
                    baby.setOptional(false);
                }
                // The able ones come first, so optional babies are at the top of the list.
                babies.addAll(able);
                babies.addAll(unable);
                adapter.setBabies(babies);
                // Unable babies are excluded, so select-all's count equals totalCount once every
                // able baby is chosen.
                totalCount = able.size();
                // The selected count may already include preselections, e.g. 2 preselected of 8
                // able shows 推荐给家长(2/8).
                titleText.setText(MessageFormat.format("推荐给家长({0,number,#}/{1,number,#})", selectedCount, totalCount));
            }
        });
    }

    /**
     * 显示分享内容输入Dialog
     */
    private void showShareDialog() {

        // A new input dialog is built each time. Its callback scans the full babies list, so
        // selections hidden by an active search still count; "5,9," is trimmed to "5,9".
        ShareInputDialog inputDialog = new ShareInputDialog(activity, shareVo.getFriendsSharePic());
        inputDialog.setListener(content -> {
            StringBuilder builder = new StringBuilder();
            for (SelectPushBabyVo baby : babies) {
                if (baby.isSelect()) {
                    builder.append(baby.getBabyId());
                    builder.append(",");
                }
            }
            String babyIdStr = builder.toString();
            if (babyIdStr.length() > 1) {
                babyIdStr = babyIdStr.substring(0, babyIdStr.length() - 1);
                showConfirmDialog(content, babyIdStr);
            } else {
                KKToast.showText("请选择要分享的宝贝", Toast.LENGTH_SHORT);
            }
        });
        inputDialog.show();
    }

    private void bindListeners(View view) {
        cancelSearchView.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // 搜索监听
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Filtering runs only on the keyboard's search action, not while typing; a blank or
            // space-only query shows a toast. Returning true consumes the search action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String name = searchEdit.getText().toString().trim();
                if (name.length() > 0) {
                    // 过滤
                    filterBabies(name);
                } else {
                    KKToast.showText("请输入要搜索的宝贝名称", Toast.LENGTH_SHORT);
                }
                return true;
            }
            return false;
        });
        // 监听键盘输入，如果没有内容不显示取消键
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field resets the adapter to the full list with its group tips and
                // hides the clear button.
                if (s.toString().length() == 0) {
                    adapter.setBabies(babies);
                    cancelSearchView.setVisibility(View.GONE);
                }else{
                    cancelSearchView.setVisibility(View.VISIBLE);
                }
            }
        });


        // closeDialog calls cancel, so this also hides the keyboard whenever the dialog is closed
        // that way.
        setOnCancelListener(dialog -> ViewUtil.hideSoftKeyboard(searchEdit));
    }

    private void findViews(View view) {
        cancelSearchView = (TextView) view.findViewById(R.id.tv_cancel_search);
        selectAllText = (TextView) view.findViewById(R.id.tv_all_select);
        titleText = (TextView) findViewById(R.id.tv_title);
        searchEdit = (EditText) findViewById(R.id.et_view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);


        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new QuickBabyVAdapter(this);
        recyclerView.setAdapter(adapter);

        // The root view is passed because tv_cancel is found and bound only inside bindListeners.
        bindListeners(view);
    }

    /**
     * 设置被预选中的宝贝
     *
     * @param preselectedIds 被预选中的宝贝id
     */
    void setPreselectedIds(ArrayList<String> preselectedIds) {
        // Keeps the given list itself; applyPreselection only reads it.
        this.preselectedIds = preselectedIds;
    }

    /**
     * Matches are case-sensitive substrings found with String.contains, unable babies included;
     * entries with an empty or null name are skipped. The matches go to setBabiesHidingTip rather
     * than setBabies.
     */
    private void filterBabies(String name) {
        filteredBabies.clear();
        for (SelectPushBabyVo baby : babies) {
            String babyName = baby.getName();
            if (!TextUtils.isEmpty(babyName) && babyName.contains(name)) {
                filteredBabies.add(baby);
            }
        }
        adapter.setBabiesHidingTip(filteredBabies);
    }

    private void confirmShare(String content, String babyIdStr) {
        sendShareRequest(content, babyIdStr);
    }

    /**
     * 显示弹框
     */
    private void showConfirmDialog(final String content, final String babyIdStr) {
        IosAlertDialog.IosAlertDialogBuilder dialogBuilder = new IosAlertDialog.IosAlertDialogBuilder(activity);
        dialogBuilder.setTitle("要推送这条锦囊给所选家长吗？");
        dialogBuilder.setRightText("确定");
        dialogBuilder.setLeftTextDeprecated("取消");

        // Only a which value of 0 shares; the content and ids were captured when the input dialog
        // returned.
        dialogBuilder.setListener(which -> {
            switch (which) {
                case 0:

                    confirmShare(content, babyIdStr);
                    break;
            }
        });

        IosAlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * 推荐给家长
     */
    private void sendShareRequest(final String content, final String babyIdStr) {

        // Unlike the quick dialog, this request sends no class, nav or set ids. On success it
        // shows a toast and closes the dialog.
        MRequest request = new MRequest();
        request.addParam("content", content);
        request.addParam("moviesUrl", moviesUrl);
        request.addParam("moviesCoverUrl", moviesCoverUrl);
        final String url = "https://api.example/infant/teacherTips/shareToBaby";
        request.addParam("moviesId", shareVo.getMovieId());
        request.addParam("babyIds", babyIdStr);
        ApiClient.post(url, request, new MCallback() {

            @Override
            public void success(String response) {
                KKToast.showText("推荐成功", Toast.LENGTH_SHORT);

                // 关闭Dialog
                closeDialog();
            }
        });
    }

    /**
     * 为宝贝设置预选，如果预选ids存在则手动设置为选择状态
     *
     * @param baby 宝贝VO
     */
    private void applyPreselection(SelectPushBabyVo baby) {
        // Ids are compared as strings, so a numeric id 42 matches "42". Each match both selects
        // the baby and adds one to selectedCount.
        if (preselectedIds != null &&
                preselectedIds.contains(String.valueOf(baby.getBabyId()))) {
            selectedCount++;
            baby.setSelect(true);
        }
    }

    private void closeDialog() {
        // cancel triggers the cancel listener, which hides the keyboard; dismiss then closes the
        // window.
        PeHelpShareDialog.this.cancel();
        PeHelpShareDialog.this.dismiss();
    }
}
