/*
 * Shows a bottom dialog where the user picks babies from a four-column grid and pushes a video tip
 * to their parents. The constructor inflates the layout, loads the share picture, requests the
 * class's selectable babies and sizes the window. It then registers on EventBus so getLatestData
 * can replace the list when an updated selection is posted. Cell taps, select-all and
 * getLatestData all update the shared babies list, selectedCount and the title counter. The view
 * button opens a confirmation whose confirm runs submitShare, which joins the selected ids and
 * sends them to one of two endpoints chosen by mvInfo; on success a toast shows, an event is
 * posted and the dialog closes.
 */
package com.alnolia.preeducation.preview.pehelp;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyList;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyVo;
import com.alnolia.preeducation.preview.pehelp.adapter.QuickBabyHAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速分享Dialog
 */
public class PeHelpQuickShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Built in findViews with the babies list itself, which is only ever cleared and refilled in
     * place and never reassigned, so notify calls reflect the new contents.
     */
    private QuickBabyHAdapter adapter;
    private ArrayList<SelectPushBabyVo> babies = new ArrayList<>();
    private Activity activity;
    private TextView titleText;
    private TextView selectAllText;
    private TextView cancelView;
    private TextView noAbleText;
    private RecyclerView recyclerView;
    private LinearLayout releaseLayout;
    private EditText inputEdit;
    private ImageView shareImage;

    // 总数
    private int totalCount;
    // 已选个数
    private int selectedCount;
    /**
     * Supplies the share picture shown at the top and the movie id sent with the share.
     */
    private MvShareVo shareVo;
    // 流程中需要的数据
    private String moviesUrl, moviesCoverUrl;
    /**
     * Provides the class id for loading and sending, the fallback share text, and the flags that
     * pick the share endpoint.
     */
    private SimpleMvInfo mvInfo;
    // 按钮
    private BoldTextView viewButton;
    /**
     * Last parsed list response; stays null until the first successful load.
     */
    private SelectPushBabyList babyList;

    /**
     * init runs before EventBus registration, so an event delivered to getLatestData already finds
     * the views and adapter in place; dismiss undoes the registration.
     */
    public PeHelpQuickShareDialog(Activity activity, MvShareVo shareVo,
                                  SimpleMvInfo mvInfo, String moviesUrl, String moviesCoverUrl) {
        super(activity, R.style.dialog_one);
        this.activity = activity;
        this.shareVo = shareVo;
        this.moviesUrl = moviesUrl;
        this.moviesCoverUrl = moviesCoverUrl;
        this.mvInfo = mvInfo;
        init();
        EventBus.getDefault().register(this);
    }

    /**
     * Called only when more than 12 babies arrive, i.e. more than three full rows of four, to fix
     * the grid at 375dp; at density 3.0 that is 375*3+0.5 = 1125.5, stored as 1125 px.
     */
    private void adjustRecyclerHeight() {
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = dpToPx(375);
        recyclerView.setLayoutParams(params);
    }

    private void showConfirmDialog() {
        IosAlertDialog.IosAlertDialogBuilder dialogBuilder = new IosAlertDialog.IosAlertDialogBuilder(activity);
        dialogBuilder.setTitle("要推送这条锦囊给所选家长吗？");
        dialogBuilder.setRightText("确定");
        dialogBuilder.setLeftTextDeprecated("取消");

        // Only a which value of 0 submits; any other value does nothing here.
        dialogBuilder.setListener(which -> {
            switch (which) {
                case 0:

                    submitShare();
                    break;
            }
        });

        IosAlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Reads the selection again at confirm time rather than reusing what the view button checked,
     * so the ids sent match the grid as it stands when the user confirms.
     */
    private void submitShare() {
        String content = inputEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // An empty message box falls back to the movie name as the share text.
            content = mvInfo.getMovieName();
        }
        StringBuilder builder = new StringBuilder();
        for (SelectPushBabyVo baby : babies) {
            if (baby.isSelect()) {
                builder.append(baby.getBabyId());
                builder.append(",");
            }
        }
        String babyIdStr = builder.toString();
        // Two selected ids 12 and 34 give "12,34," which is trimmed to "12,34"; nothing selected
        // leaves an empty string, which fails this check and shows the toast instead.
        if (babyIdStr.length() > 1) {
            babyIdStr = babyIdStr.substring(0, babyIdStr.length() - 1);
            // The keyboard is hidden before the request so it does not stay up over the dialog
            // after a successful share closes it.
            ViewUtil.hideSoftKeyboard(inputEdit);
            sendShareRequest(content, babyIdStr);
        } else {
            KKToast.showText("请选择要分享的宝贝", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Unregisters from EventBus so no further list events reach a closed dialog; closeDialog
     * reaches this through its dismiss call.
     */
    @Override
    public void dismiss() {
        EventBus.getDefault().unregister(this);
        super.dismiss();
    }

    /**
     * Runs on the main thread for any posted ArrayList of SelectPushBabyVo. It recounts selections
     * from the incoming list but keeps totalCount from loadBabyList; 3 selected of 10 gives the
     * title 推荐给家长(3/10). The # pattern prints integers without grouping, so 1200 stays 1200.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLatestData(ArrayList<SelectPushBabyVo> targetList) {
        selectedCount = 0;
        for (SelectPushBabyVo baby : targetList) {
            if (baby.isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            showShareImage();
        }
        babies.clear();
        babies.addAll(targetList);
        titleText.setText(MessageFormat.format("推荐给家长({0,number,#}/{1,number,#})",
                selectedCount, totalCount));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        // Cell views use the fl_head id and must carry their Integer grid position as a tag; the
        // other ids are the header buttons and the view button.
        switch (v.getId()) {

            case R.id.tv_cancel:

                closeDialog();
                break;

            case R.id.tv_all_select:

                // Acts as a toggle: when everything is already selected it clears all, otherwise
                // it selects all. With totalCount 0 the counts are equal, so an empty grid takes
                // the clear path.
                if (selectedCount == totalCount) {
                    selectAllText.setText("选择全部");
                    for (SelectPushBabyVo vo : babies) {
                        vo.setSelect(false);
                    }
                    selectedCount = 0;
                } else {
                    selectAllText.setText("取消全选");
                    for (SelectPushBabyVo vo : babies) {
                        vo.setSelect(true);
                    }
                    selectedCount = totalCount;

                    // 点击全选显示图片
                    showShareImage();
                }
                titleText.setText(MessageFormat.format("推荐给家长({0,number,#}/{1,number,#})",
                        selectedCount, totalCount));
                adapter.notifyDataSetChanged();

                break;

            case R.id.fl_head:

                // The tag is unboxed to int, so a cell without an Integer tag would throw here.
                int position = (int) v.getTag();
                // Shown on every cell tap, including one that deselects.
                showShareImage();
                SelectPushBabyVo vo = babies.get(position);
                vo.setSelect(!vo.isSelect());

                // The count is adjusted by one instead of being recounted. The label flips to 取消全选
                // only when the count reaches totalCount, and any deselect resets it to 选择全部.
                if (vo.isSelect()) {
                    selectedCount++;
                    if (selectedCount == totalCount) {
                        selectAllText.setText("取消全选");
                    }
                } else {
                    selectAllText.setText("选择全部");
                    selectedCount--;
                }

                titleText.setText(MessageFormat.format("推荐给家长({0,number,#}/{1,number,#})",
                        selectedCount, totalCount));
                // Only the tapped cell is rebound, unlike select-all, which refreshes the whole
                // grid.
                adapter.notifyItemChanged(position);
                break;

            case R.id.btv_view:

                StringBuilder builder = new StringBuilder();
                for (SelectPushBabyVo baby : babies) {
                    if (baby.isSelect()) {
                        builder.append(baby.getBabyId());
                        builder.append(",");
                    }
                }
                String babyIdStr = builder.toString();
                // This only checks that at least one baby is selected before asking for
                // confirmation; the id string itself is rebuilt in submitShare.
                if (babyIdStr.length() < 1) {
                    KKToast.showText("请选择要分享的宝贝", Toast.LENGTH_SHORT);
                    return;
                }
                showConfirmDialog();
                break;

        }
    }

    private void closeDialog() {
        // cancel fires any cancel listener first; dismiss then closes the window and unregisters
        // from EventBus.
        PeHelpQuickShareDialog.this.cancel();
        PeHelpQuickShareDialog.this.dismiss();
    }

    private void init() {
        // 加载被分享的宝贝
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share_pe_help_quick_layout, null);
        // Content must be set before findViews, because some views are looked up on the dialog
        // rather than on the inflated root.
        super.setContentView(view);
        findViews(view);
        // findViews must run first, because the list request started here fills the adapter and
        // title in its callback.
        initPicture();
        setupWindow();
    }

    private void initPicture() {

        Glide.with(activity)
                .load(shareVo.getFriendsSharePic())
                .into(shareImage);

        loadBabyList();
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        viewButton.setOnClickListener(this);
    }

    /**
     * The window sits at the bottom, spans the full display width and dims what is behind it to
     * half; without a window nothing is adjusted.
     */
    private void setupWindow() {
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.dialogWindowAnim);
            Display d = win.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = size.x;
            lp.dimAmount = 0.5f;
            win.setAttributes(lp);
        }
    }

    /**
     * 加载宝贝列表
     */
    private void loadBabyList() {

        // Sends only the class id. A null parse result leaves the grid empty and the title
        // untouched.
        MRequest request = new MRequest();
        request.addParam("classId", mvInfo.getClassId());
        final String url = "https://api.example/infant/teacherTips/getBabyAlbumList";
        ApiClient.post(url, request, new MCallback() {

            @Override
            public void success(String response) {

                babyList = Parsers.getSelectPushBabyList(response);
                if (babyList == null) return;

                ArrayList<SelectPushBabyVo> able = babyList.getAble();
                // With no selectable babies the grid is swapped for the empty-state text, and
                // totalCount stays 0.
                if (able == null || able.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    noAbleText.setVisibility(View.VISIBLE);
                    return;
                }
                babies.clear();
                if (able.size() > 12) {
                    adjustRecyclerHeight();
                }
                babies.addAll(able);
                adapter.notifyDataSetChanged();
                // totalCount is set from the refilled list, and the title prints a literal 0 as
                // the selected count, e.g. 推荐给家长(0/15).
                totalCount = babies.size();
                titleText.setText(MessageFormat.format("推荐给家长(0/{0,number,#})",
                        totalCount));
            }
        });
    }

    /**
     * Only the first call does anything: it reveals the release area and loads the cover into it.
     * After that the area is visible and later calls return at once.
     */
    public void showShareImage() {
        if (releaseLayout.getVisibility() == View.GONE) {
            releaseLayout.setVisibility(View.VISIBLE);
            ImageView iv_share = (ImageView) releaseLayout.findViewById(R.id.iv_share);
            Glide.with(activity).load(moviesCoverUrl).into(iv_share);
        }
    }

    private void findViews(View view) {
        selectAllText = (TextView) view.findViewById(R.id.tv_all_select);
        releaseLayout = (LinearLayout) view.findViewById(R.id.ll_release);
        inputEdit = (EditText) view.findViewById(R.id.et_input);
        noAbleText = (TextView) view.findViewById(R.id.tv_no_able);
        shareImage = (ImageView) view.findViewById(R.id.iv_share);
        // These three are found through the dialog rather than the root view, which works because
        // init already set the root as content.
        viewButton = (BoldTextView) findViewById(R.id.btv_view);
        titleText = (TextView) findViewById(R.id.tv_title);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_view);

        // Four columns, which is why adjustRecyclerHeight uses more than 12 items (three full
        // rows) as its threshold.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new QuickBabyHAdapter(this, babies);
        recyclerView.setAdapter(adapter);

        // Listeners are bound last so every view field is already assigned.
        bindListeners();
    }

    private int dpToPx(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 375dp at density 2.75 gives
        // 1031.25+0.5 = 1031.75, so 1031.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    /**
     * 发送推荐信息给家长
     */
    private void sendShareRequest(final String content, final String babyIdStr) {

        // 分开接口
        if (mvInfo.isInsideRecommend()) {
            // 站内推荐

            MRequest request = new MRequest();
            // The in-site endpoint takes the ids as babyIdStr and the message as shareText.
            request.addParam("classId", mvInfo.getClassId());
            request.addParam("babyIdStr", babyIdStr);
            request.addParam("videoId", shareVo.getMovieId());
            request.addParam("shareText", content);
            final String url = "https://api.example/infant/bringUpDict/shareToBaby";
            ApiClient.send(url, request, new MCallback() {

                @Override
                public void success(String response) {
                    onShareSuccess();
                }
            });
        } else if (mvInfo.isPreEducation()) {
            // 学前帮助推荐
            MRequest request = new MRequest();
            // The pre-education endpoint names the same data content and babyIds, and also needs
            // the movie URLs and nav/set ids.
            request.addParam("content", content);
            request.addParam("moviesUrl", moviesUrl);
            request.addParam("moviesCoverUrl", moviesCoverUrl);
            final String url = "https://api.example/infant/teacherTips/shareToBaby";
            request.addParam("moviesId", shareVo.getMovieId());
            request.addParam("navId", mvInfo.getNavId());
            request.addParam("moviesSetId", mvInfo.getMoviesSetId());
            request.addParam("babyIds", babyIdStr);
            request.addParam("classId", mvInfo.getClassId());
            ApiClient.send(url, request, new MCallback() {

                @Override
                public void success(String response) {
                    onShareSuccess();
                }
            });
        }
    }

    /**
     * Runs only from a request's success callback; it posts type event 4 before closing the
     * dialog.
     */
    public void onShareSuccess() {
        KKToast.showText("推荐成功", Toast.LENGTH_SHORT);
        EventPoster.postTypeEvent(4);
        // 关闭Dialog
        closeDialog();
    }
}
