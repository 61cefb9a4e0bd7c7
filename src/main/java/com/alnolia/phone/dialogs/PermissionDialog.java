/*
 * Shows a modal permission-request dialog and turns its two buttons into one integer result for a
 * ResultCallback. The constructor inflates the layout, wires both buttons to this object's onClick
 * and sizes the window. show and dismiss then pass straight through to the wrapped KanKanDialog.
 * setListener has to be called before a button is tapped, because onClick only dismisses and
 * reports when a listener is present.
 */
package com.alnolia.phone.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.util.KanKanDialog;

/**
 * 权限申请弹窗
 */
public class PermissionDialog implements View.OnClickListener {

    private final KanKanDialog dialog;
    private Context context;
    private ResultCallback listener;

    public PermissionDialog(Context context) {
        this.dialog=new KanKanDialog(context,R.style.dialog_one);
        this.context=context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root view's own layout size attributes are dropped; the
        // dialog width is set on the window below instead.
        View view= LayoutInflater.from(context).inflate(R.layout.dialog_permission_request_layout,null);
        view.findViewById(R.id.iv_permission_close).setOnClickListener(this);
        view.findViewById(R.id.tv_permission_start).setOnClickListener(this);
        dialog.setContentView(view);
        // Back presses and taps outside don't close it, so closing is left to the two buttons or a
        // direct dismiss() call.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window=dialog.getWindow();
        if (window!=null){
            Display d=window.getWindowManager().getDefaultDisplay();
            Point point=new Point();
            d.getSize(point);
            WindowManager.LayoutParams lp=window.getAttributes();
            // Width is 76% of the display width, truncated: a 1080-pixel-wide display gives 820.8,
            // stored as 820.
            lp.width=(int) ((double)point.x*0.76);
            lp.dimAmount=0.5f;
            window.setAttributes(lp);
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
            // Each case acts only when a listener is set; with none, the click breaks out of the
            // switch and the dialog stays open.
            switch (view.getId()){
                case R.id.iv_permission_close:
                    if (listener!=null){
                        dismiss();
                        // The close icon reports DialogInterface.BUTTON_NEGATIVE (read by StartupActivity
                        // as a refusal) and the start button reports 0, each after the dialog is dismissed.
                        listener.onResult(DialogInterface.BUTTON_NEGATIVE);
                        return;
                    }
                    break;
                case R.id.tv_permission_start:
                    if (listener!=null){
                        dismiss();
                        listener.onResult(0);
                        return;
                    }
                    break;
            }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
