package com.alnolia.phone.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.interfaces.BooleanCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Sharing to WeChat through PhoneKankanApplication.wxApi (mini programs, web pages, images), and to
 * QQ / QZone through the system share sheet of those apps.
 */
public class ShareUtil {

    private static final int THUMB_SIZE = 150;

    /**
     * Shares the mini program to a WeChat chat, with the app icon as its picture.
     */
    public static void shareWXmin(InvitationParentMinApp minApp) {
        shareWXmin(minApp, null, R.drawable.icon);
    }

    /**
     * Shares the mini program to a WeChat chat with the given drawable as its picture; the listener,
     * if any, hears true once WeChat has taken the request.
     */
    public static void shareWXmin(InvitationParentMinApp minApp, BooleanCallback listener, int thumbResId) {
        Bitmap thumb = BitmapFactory.decodeResource(PhoneKankanApplication.appContext.getResources(), thumbResId);
        boolean sent = shareWXmin(minApp.getShareUrl(), minApp.getAppid_original(), minApp.getPath(),
                minApp.getTitle(), minApp.getContent(), thumb == null ? null : toThumbData(thumb));
        if (sent && listener != null) {
            listener.onToggled(true);
        }
    }

    /**
     * Shares a mini program page to a WeChat chat: webpageUrl opens on old WeChat versions, userName
     * is the mini program's original id. Returns whether WeChat took the request.
     */
    public static boolean shareWXmin(String webpageUrl, String userName, String path, String title,
                                     String description, byte[] thumbData) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = webpageUrl;
        miniProgram.userName = userName;
        miniProgram.path = path;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        return send("miniProgram", message, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a web page to a WeChat chat (toSession) or to the Moments timeline. Returns whether
     * WeChat took the request.
     */
    public static boolean shareWXShare(boolean toSession, String description, String url, String title,
                                       byte[] thumbData) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        return send("webpage", message,
                toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Shares a picture to a WeChat chat; the tag starts the request's transaction name.
     */
    public static void shareImg(Bitmap bitmap, String tag) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.thumbData = toThumbData(bitmap);
        send(tag, message, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareQQ(Activity activity, String content, String url, String title, String imageUrl) {
        shareToApp(activity, "com.tencent.mobileqq", "QQ", content, url, title);
    }

    public static void shareQZONE(Activity activity, String content, String url, String title, String imageUrl) {
        shareToApp(activity, "com.qzone", "QQ空间", content, url, title);
    }

    private static void shareToApp(Activity activity, String packageName, String appName, String content,
                                   String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            KKToast.showText("未安装" + appName, 0);
        }
    }

    private static boolean send(String transaction, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return PhoneKankanApplication.wxApi.sendReq(req);
    }

    /**
     * The picture scaled to THUMB_SIZE square and JPEG-compressed, small enough for WeChat's thumb
     * limit.
     */
    private static byte[] toThumbData(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
