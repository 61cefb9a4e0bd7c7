/*
 * Backs a school information screen: it loads school details and a mini program QR code into
 * LiveData, lets the user dial or copy a phone number, and shares either server-supplied mini
 * program parameters or an image of a school card. loadSchoolInfo starts a chain: its success
 * calls requestQrCode, and that success calls buildDialog, which inflates, fills, measures and
 * lays out dialogView. shareToMoments draws dialogView, so it must run only after buildDialog has
 * built the card. callPhone, dial and copyPhone work on their own and share no state with the
 * card.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;
import com.cnet.ApiClient;
import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.SchoolInfoVo;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ShareUtil;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;

/**
 * Loads the school info, then the mini program QR code, then builds an offscreen card view that
 * shareToMoments draws into a bitmap.
 */
public class SchoolViewModel extends ViewModel {
    public MutableLiveData<SchoolInfoVo> schoolInfo = new MutableLiveData<>();
    public MutableLiveData<String> shareUrl = new MutableLiveData<>();
    /**
     * Offscreen card view, inflated with the application context and never attached to a window;
     * buildDialog measures and lays it out by hand so it can be drawn into a bitmap.
     */
    private View dialogView;

    private void requestQrCode(int orgId, int mapType){
        MRequest request = new MRequest();
        request.addParam("path", "pages/home/index");
        // Example: orgId 12 and mapType 3 give "orgId=12&id=3" as the page parameter of the QR
        // code.
        request.addParam("param", "orgId="+orgId+"&id="+mapType);
        ApiClient.post("https://api.example/infant/wechat/miniProgramQrCodeUrl", request, new ZCallback<String>() {
            @Override
            public void success(String s) {
                shareUrl.setValue(s);
                // The card is built only here, once both schoolInfo and shareUrl hold values. It
                // uses the application's current activity as its context.
                buildDialog(PhoneKankanApplication.instance.getCurrentActivity(), schoolInfo.getValue());
            }
        });
    }

    public void loadSchoolInfo(int orgId, int mapType){
        MRequest request = new MRequest();
        request.addParam("orgId", orgId);
        ApiClient.get("https://api.example/infant/org/getInfo", request, new ZCallback<SchoolInfoVo>() {
            @Override
            public void success(SchoolInfoVo schoolInfoVo) {
                schoolInfo.setValue(schoolInfoVo);
                // The QR request starts only after schoolInfo holds a value, which buildDialog
                // reads when the QR code arrives.
                requestQrCode(orgId, mapType);
            }
        });
    }

    /*
    * *******去拨号界面*****************
    * */
    public void callPhone(Context context, String phone) {
        // Offers two options; the listener receives 1 for dialing and 2 for copying.
        IosThreeOptionDialog iosTextDialog = new IosThreeOptionDialog(context);
        iosTextDialog.setTexts(new String[] {"拨打" + phone, "复制电话号码"});

        iosTextDialog.setOneTextColor(0xff007aff);
        iosTextDialog.setTwoTextColor(0xff007aff);
        iosTextDialog.setListener(item -> {
            if (item == 1) { // 拨打电话
                dial(context, phone);
            } else if(item == 2){ // 复制电话
                copyPhone(phone);
            }
        });
        iosTextDialog.show();
    }

    public void  dial(Context context, String phone){
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
        // place the call itself.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    private void copyPhone(String phone) {
        // Any exception from the clipboard is printed and swallowed; the success toast is shown
        // only when the clipboard service was obtained.
        try {
            // Uses the application instance, so copying does not depend on the dialog's context.
            ClipboardManager clipboard = (ClipboardManager) PhoneKankanApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText("Label", phone));
                KKToast.showText("号码复制成功", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 转发小程序参数
    * */
    public void shareToWechat(int orgId){
        MRequest request = new MRequest();
        request.addParam("orgId", orgId);
        // The server returns the mini program share parameters, which are handed straight to
        // ShareUtil.shareWXmin.
        ApiClient.get("https://api.example/infant/org/shareParam", request, new ZCallback<InvitationParentMinApp>() {
            @Override
            public void success(InvitationParentMinApp invitationParentMinApp) {
                ShareUtil.shareWXmin(invitationParentMinApp);
            }
        });
    }

    /*
    * 截图分享
    * */
    public void shareToMoments(){
        // The bitmap takes the size buildDialog gave the view (320 by 450 dp), and the view is
        // laid out to that size again before drawing.
        int totalHeight = dialogView.getWidth();
        int totalWidth = dialogView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(totalHeight, totalWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        dialogView.layout(0, 0, totalHeight, totalWidth);
        dialogView.draw(canvas);
        // Corners are rounded with radius 10 before the image is handed to ShareUtil.shareImg.
        Bitmap roundBitmap = GlideUtils.toRoundCornerImage(bitmap, 10);
        ShareUtil.shareImg(roundBitmap, "2");
    }

    public void buildDialog(Context context, SchoolInfoVo schoolInfoVo){
        // Image fields may hold comma-separated lists; only the first entry is kept and prefixed
        // with pathUrl and "/". Example: "a.jpg,b.jpg" with base "p" gives "p/a.jpg".
        String bgPicUrl = schoolInfoVo.getPathUrl();
        String environmentPic = schoolInfoVo.getEnvironmentImgs();
        if(!TextUtils.isEmpty(environmentPic) && environmentPic.contains(",")){
            environmentPic = environmentPic.split(",")[0];
        }
        String bgPicStr = bgPicUrl+"/"+ environmentPic;
        String logoUrl = schoolInfoVo.getCoverUrl();
        if(!TextUtils.isEmpty(logoUrl) && logoUrl.contains(",")){
            logoUrl = logoUrl.split(",")[0];
        }
        logoUrl = bgPicUrl + "/" + logoUrl;
        String schoolName = schoolInfoVo.getName();
        String keyWord = schoolInfoVo.getSpecialKeyword();
        String[] keyStrs;
        // Keywords are split on commas; a keyword with no comma is not used at all, and the school
        // name becomes the only keyword instead.
        if(keyWord.contains(",")){
            keyStrs = keyWord.split(",");
        }else {
            keyStrs = new String[]{schoolName};
        }
        String qrCode = shareUrl.getValue();
        // Inflated without a parent, so the view has no size until measure and layout below.
        dialogView = View.inflate(context.getApplicationContext(), R.layout.dialog_school_info_layout, null);
        ImageView iv_school_bg = dialogView.findViewById(R.id.iv_school_bg);
        // Both images arrive asynchronously into bitmap targets; if the card is captured before
        // they load, the capture lacks them.
        GlideUtils.loadImageAsType(context, bgPicStr, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                iv_school_bg.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        }, Bitmap.class, -1, null);
        CircleImageView iv_school_small_icon = dialogView.findViewById(R.id.iv_school_small_icon);
        GlideUtils.loadImageAsType(context, logoUrl, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                iv_school_small_icon.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        }, Bitmap.class, -1, null);
        TextView tv_school_name = dialogView.findViewById(R.id.tv_school_name);
        tv_school_name.setText(schoolName);
        ImageView iv_school_small_program = dialogView.findViewById(R.id.iv_school_small_program);
        // The QR code image comes from shareUrl, which requestQrCode sets just before calling this
        // method.
        GlideUtils.loadImage(context, qrCode, iv_school_small_program);
        CircleImageView iv_school_small_program_1 = dialogView.findViewById(R.id.iv_school_small_program_1);
        GlideUtils.loadImage(context, logoUrl, iv_school_small_program_1);
        TextView tv_school_word_1 = dialogView.findViewById(R.id.tv_school_word_1);
        TextView tv_school_word_2 = dialogView.findViewById(R.id.tv_school_word_2);
        TextView tv_school_word_3 = dialogView.findViewById(R.id.tv_school_word_3);
        // Only the first three keywords can be shown, and each one only while the total length of
        // those shown before it is at most 15. Example: lengths 10, 6 and 1 show the first (0),
        // the second (10) and skip the third (16).
        int length = 0;
        int remain = 15;
        for (int i=0; i < keyStrs.length; i++){
            if(i == 0 && length <= remain){
                tv_school_word_1.setVisibility(View.VISIBLE);
                String keyStr = keyStrs[0];
                tv_school_word_1.setText(keyStr);
                length += keyStr.length();
            }else if(i == 1 && length <= remain){
                tv_school_word_2.setVisibility(View.VISIBLE);
                String keyStr = keyStrs[1];
                tv_school_word_2.setText(keyStr);
                length += keyStr.length();
            }else if(i == 2 && length <= remain){
                tv_school_word_3.setVisibility(View.VISIBLE);
                String keyStr = keyStrs[2];
                tv_school_word_3.setText(keyStr);
                length += keyStr.length();
            }
        }
        // Measured with EXACTLY specs so the card is 320 by 450 dp whatever its content, then laid
        // out to that size.
        int minWidth = UIUtil.dp2px(320);
        int width = View.MeasureSpec.makeMeasureSpec(minWidth, View.MeasureSpec.EXACTLY);
        int minHeight = UIUtil.dp2px(450);
        int height = View.MeasureSpec.makeMeasureSpec(minHeight, View.MeasureSpec.EXACTLY);
        dialogView.measure(width, height);
        dialogView.layout(0, 0, dialogView.getMeasuredWidth(), dialogView.getMeasuredHeight());
    }

}
