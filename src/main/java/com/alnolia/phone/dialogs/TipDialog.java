/*
 * Shows a simple tip dialog with a title, a description, a confirm text and a close icon, and
 * either the icon or the text closes it. The constructor inflates the layout, keeps the three text
 * views and sizes the window. show(String) stores its argument, sets fixed title and description
 * strings and displays the dialog, and dismiss cancels it.
 */
package com.alnolia.phone.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

public class TipDialog implements View.OnClickListener {

    private final Dialog dialog;
    private TextView titleView,descView,enterView;
    private Context context;
    private String tipText;


    public TipDialog(Context context) {
        this.dialog =new Dialog(context, R.style.dialog_one);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View rootView=LayoutInflater.from(context).inflate(R.layout.dialog_act_tip_layout,null);
        titleView=rootView.findViewById(R.id.tv_title);
        descView=rootView.findViewById(R.id.tv_tip);
        enterView=rootView.findViewById(R.id.tv_enter);
        enterView.setOnClickListener(this);
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        this.dialog.setContentView(rootView);
        Window window=dialog.getWindow();
        if (window!=null){
            Display d =window.getWindowManager().getDefaultDisplay();
            Point point=new Point();
            d.getSize(point);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Adding 0.5 before the int cast rounds to the nearest pixel: 1082 × 0.78 = 843.96,
            // plus 0.5 is 844.46, cast to 844, where plain truncation would give 843.
            lp.width = (int) ((double) point.x * 0.78 + 0.5);
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
        }

    }

     public void show(String tipText){
        this.tipText=tipText;
        descView.setText("这个是描述");
        titleView.setText("这个是标题");
        this.dialog.show();
     }

    @Override
    public void onClick(View view) {
            // The close icon and the confirm text both just close the dialog; neither reports
            // anything back to the caller.
            switch (view.getId()){
                case R.id.iv_close:
                    dismiss();
                    break;
                case R.id.tv_enter:
                    dismiss();
                    break;
            }
    }

    public void dismiss() {
        if (dialog != null) {
            // Dialog.cancel also dismisses the dialog, so this one call closes it.
            dialog.cancel();
        }
    }
}
