/*
 * Sends the installed version name to the update endpoint and opens the dialog only when
 * hasNewVersion is the string "true". Otherwise a manual check shows a toast and an automatic
 * check stays silent. forceUpdate decides the dialog's buttons and cancel rules. The positive
 * button hands the redirect address to any app that can view it.
 */
package com.alnolia.phone.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.UpdateInfoVo;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.KanKanDialog;
import com.alnolia.phone.util.Util;
import com.cnet.ApiClient;

/**
 * 版本更新: asks the server whether a newer version exists and offers it; "立即更新" opens the
 * download address. A forced update cannot be dismissed. A manual check also says when the
 * version is current.
 */
public class UpdateManager {

    /**
     * Used to read the version name, build the dialog and start the download view.
     */
    private final Activity activity;

    public UpdateManager(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(boolean manual) {
        MRequest request = new MRequest();
        request.addParam("version", Util.getLocalVersionName(activity));
        ApiClient.get(Globe.CHECK_UPDATE_APP, request, new MCallback() {
            @Override
            public void success(String response) {
                UpdateInfoVo info = Parsers.getUpdateInfo(response);
                // Compared as a string, so a null info or any value other than "true" counts as no
                // update.
                if (info != null && "true".equals(info.getHasNewVersion())) {
                    showUpdateDialog(info);
                } else if (manual) {
                    KKToast.showText("已是最新版本", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showUpdateDialog(UpdateInfoVo info) {
        // Skips the dialog when the activity is already closing by the time the reply arrives.
        if (activity.isFinishing()) {
            return;
        }
        // Only the exact string "true" forces the update.
        boolean force = "true".equals(info.getForceUpdate());
        KanKanDialog.Builder builder = new KanKanDialog.Builder(activity);
        // The display text, when present, follows the title after one space.
        builder.setTitle(TextUtils.isEmpty(info.getDisplay()) ? "发现新版本" : "发现新版本 " + info.getDisplay());
        builder.setMessage(info.getDes());
        builder.setPositiveButton("立即更新", (dialog, which) -> openDownload(info.getRedirectTo()));
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        KanKanDialog dialog = builder.create();
        // A forced update stays open after "立即更新" and cannot be closed otherwise.
        dialog.setDialogShow(force);
        // A dialog that is not forced can be closed with back or a touch outside it.
        dialog.setCancelable(!force);
        dialog.setCanceledOnTouchOutside(!force);
        dialog.show();
    }

    private void openDownload(String url) {
        try {
            // Opens the address in whatever app handles viewing it; when no app can, a toast says
            // so instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            KKToast.showText("未找到可以打开下载地址的应用", Toast.LENGTH_SHORT);
        }
    }
}
