/*
 * Shows a short, centered toast built from a custom layout whose text background color is chosen
 * by a type code.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;

public class KKCToast {

    /**
     * Type codes read by showText; each selects one fill color for the toast background.
     */
    public static final int KKC_ONE = 1;
    public static final int KKC_TWO = 2;
    public static final int KKC_THREE = 3;
    /**
     * Static, so a type other than the three codes keeps the drawable from the previous call, or
     * null before any call has set one.
     */
    private static Drawable customDrawable ;

    public static void showText(int type, String text) {

        try {
            // Inflated with no parent, since the view is handed to the Toast rather than attached
            // to a hierarchy.
            final View rootView = ((LayoutInflater) PhoneKankanApplication.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_c_toast, null);
            final TextView toastV = (TextView) rootView.findViewById(R.id.tv_view);

            // 按类型设置背景颜色
            if (type==KKC_ONE){
                 customDrawable = UIUtil.getCustomDrawable(30, 30, Color.parseColor("#000000"), Color.parseColor("#000000"));
            }else if (type==KKC_TWO){
                 customDrawable = UIUtil.getCustomDrawable(30, 30, Color.parseColor("#0BBE6D"), Color.parseColor("#0BBE6D"));
            }else if (type==KKC_THREE){
                 customDrawable = UIUtil.getCustomDrawable(30, 30, Color.parseColor("#EA4D4B"), Color.parseColor("#EA4D4B"));
            }
            toastV.setBackground(customDrawable);
            toastV.setText(text);
            final Toast toast = new Toast(PhoneKankanApplication.appContext);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(rootView);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
