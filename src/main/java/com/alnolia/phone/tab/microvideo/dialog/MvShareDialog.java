/*
 * Shows a bottom-anchored, full-width share sheet for one micro video, built from a share value
 * object passed at construction. Each constructor stores its options before initView, which picks
 * the layout, wires the buttons and positions the window. Share buttons close the sheet and hand
 * the object's fields to ShareUtil for QQ, Qzone or WeChat. A WeChat share that reports success
 * then posts a signed share-count update. An optional delete row asks for confirmation and then
 * posts a delete request; both network paths can end in the same ActionCallback.onDone.
 */
package com.alnolia.phone.tab.microvideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.interfaces.ActionCallback;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ShareUtil;
import com.alnolia.phone.util.UIUtil;

import java.nio.ByteBuffer;

public class MvShareDialog extends Dialog implements View.OnClickListener {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_LIGHT = 1;


    private Activity activity;
    private MvShareVo shareVo;
    private boolean showDelete;
    /**
     * The field initializer runs before the constructor body, so the style constructor can
     * override it before initView reads it.
     */
    private int style = STYLE_DEFAULT;
    private ActionCallback callback;



    public MvShareDialog(Activity context, MvShareVo vo) {
        super(context, R.style.dialog_one);
        activity = context;
        shareVo = vo;
        initView();
    }

    private void deleteVideo() {

        // The delete row shows only beside other episodes, so the video is this episode (setId).
        // The toast and callback happen only when the response parses as true.
        MRequest request = new MRequest();
        request.addParam("videoId", shareVo.getSetId());
        ApiClient.post("https://svideo-api.video.example/microDrama/deleteVideoByVideoId", request, new MCallback() {
            @Override
            public void success(String data) {
                if (Parsers.getBoolean(data)) {
                    KKToast.showText("删除成功", Toast.LENGTH_SHORT);
                    if (callback != null) {
                        callback.onDone();
                    }

                }
            }
        });
    }

    /**
     * The same path string is both signed and appended to the host, so the signature covers
     * exactly the requested path. Unlike deleteVideo, onDone fires on any success response without
     * checking its content.
     */
    private void updateShareCount() {
        String param = "/ac/usershare/updateShareCount";
        MRequest request = new MRequest();
        request.addParam("productId", shareVo.getProductId());
        request.addParam("sign", request.getSigned(param));
        ApiClient.post("https://paths-api.video.example" + param, request, new MCallback() {
            @Override
            public void success(String data) {
                if (callback != null) {
                    callback.onDone();
                }

            }
        });
    }

    /**
     * showDelete must be assigned before initView, because bindClickListeners reads it to reveal
     * and wire the delete row.
     */
    public MvShareDialog(Activity context, MvShareVo vo, boolean showDelete) {
        super(context, R.style.dialog_one);
        activity = context;
        shareVo = vo;
        this.showDelete = showDelete;
        initView();
    }

    public MvShareDialog(Activity context, MvShareVo vo, int style) {
        super(context, R.style.dialog_one);
        activity = context;
        shareVo = vo;
        this.style = style;
        initView();
    }

    public void setCallback(ActionCallback action) {
        callback = action;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                showDeleteConfirm();
                break;
            case R.id.tv_cancel:
                closeDialog();
                break;

            // Each share button closes the sheet first. The QQ and Qzone shares use the content,
            // URL, title and picture fields and never update the share count.
            case R.id.tv_qq:
                closeDialog();

                ShareUtil.shareQQ(activity, shareVo.getContent(),
                        shareVo.getShareUrl(), shareVo.getTitle(), shareVo.getFriendsSharePic());


                break;
            case R.id.tv_zqone:
                closeDialog();

                ShareUtil.shareQZONE(activity, shareVo.getContent(), shareVo.getShareUrl(),
                        shareVo.getTitle(), shareVo.getFriendsSharePic());


                break;
            // The friends-circle button passes false and the friend button passes true, which
            // selects the mini-program share in shareToWeixin.
            case R.id.tv_wx_pyq:
                closeDialog();
                shareToWeixin(false);
                break;
            case R.id.tv_wx_hy:
                closeDialog();
                shareToWeixin(true);
                break;
        }
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.tv_wx_hy).setOnClickListener(this);
        view.findViewById(R.id.tv_wx_pyq).setOnClickListener(this);
        view.findViewById(R.id.tv_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_zqone).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        // Without showDelete the delete row keeps its layout visibility and tv_delete gets no
        // listener, so its onClick case cannot run.
        if (showDelete) {
            view.findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_delete).setOnClickListener(this);
        }


        // Rewrites the description in place on the caller's object before any share reads it; the
        // WeChat mini-program share later sends this rewritten value.
        String des = UIUtil.replaceP(shareVo.getDes());
        shareVo.setDes(des);


    }

    private void showDeleteConfirm() {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(activity);
        builder.setTitle("确定删除？");
        final ResultCallback listener = new ResultCallback() {
            @Override
            public void onResult(int code) {
                // Only a -1 result from the alert starts the delete; any other code leaves the
                // video untouched.
                if (code == -1) {
                    deleteVideo();
                }
            }
        };
        builder.setListener(listener);
        builder.create().show();
    }

    private void initView() {
        // STYLE_DEFAULT selects the default layout; any other style value, not just STYLE_LIGHT,
        // selects the light layout.
        View view = LayoutInflater.from(activity).inflate(style == STYLE_DEFAULT ? R.layout.dialog_share_mv_layout : R.layout.dialog_share_mv_layout_light, null);
        this.setContentView(view);
        bindClickListeners(view);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window != null) {
            // Anchors the sheet to the bottom edge at the full display width, with a half-strength
            // dim behind it.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
            Display d = window.getWindowManager().getDefaultDisplay();
            Point displaySize = new Point();
            d.getSize(displaySize);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = displaySize.x;
            wlp.dimAmount = 0.5f;
            window.setAttributes(wlp);
        }
    }

    private void closeDialog() {
        cancel();
        dismiss();
    }

    private void shareToWeixin(final boolean isMin) {


        String thumb = shareVo.getFriendsSharePic();

        // An empty or null picture URL falls back to a bundled drawable, and the 110 by 110 target
        // asks Glide for a small thumbnail. Sharing happens only in onResourceReady, so a failed
        // load shares nothing.
        Glide.with(activity).asBitmap().load(TextUtils.isEmpty(thumb) ? (Object) R.drawable
                .icon : (Object) thumb).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>(110,
                110) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {


                // Copies raw pixels rather than encoding an image: a 110 by 110 ARGB_8888 bitmap
                // gives 110 * 110 * 4 = 48400 bytes, and the array returned is the buffer's
                // backing array.
                ByteBuffer buffer = ByteBuffer.allocate(resource.getByteCount());
                resource.copyPixelsToBuffer(buffer);
                byte[] bytes = buffer.array();

                boolean shareWXmin;
                if (isMin) {
                    shareWXmin = ShareUtil.shareWXmin(shareVo.getShareUrl(), shareVo
                            .getAppid_original(), shareVo.getPath(), shareVo
                            .getTitle(), shareVo.getDes(), bytes);
                } else {
                    shareWXmin = ShareUtil.shareWXShare(false,
                            shareVo.getContent(),
                            shareVo.getShareUrl(),
                            shareVo.getTitle(),
                            bytes);
                }

                // The share count is updated only when the chosen ShareUtil call returns true.
                if (shareWXmin) {
                    updateShareCount();
                }


            }

            // There is nothing to release here, because the bitmap is used only inside
            // onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });


    }

}
