package com.alnolia.phone.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared loading dialog: shown while a request runs and closed by a static dismiss when the
 * request has answered.
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
