/*
 * Shows plain toasts by posting work to the application's handler and reusing one shared Toast, so
 * a new message replaces the text of the current one.
 */
package com.alnolia.phone.util;

import android.widget.Toast;

import com.alnolia.phone.app.PhoneKankanApplication;

public class KKToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    /**
     * Read and written only inside the posted Runnable, so every access happens on the application
     * handler's thread.
     */
    private static Toast toast;

    public static void showText(final CharSequence text, final int duration){
        // If either application field is null, the call does nothing and no toast is queued.
        if (PhoneKankanApplication.appContext!=null && PhoneKankanApplication.instance != null){
            PhoneKankanApplication.instance.postToHandler(new Runnable() {

                @Override
                public void run() {
                    // The toast is created once; later calls update its text and duration.
                    if (toast==null){
                        toast = Toast.makeText(PhoneKankanApplication.appContext,text,duration);
                    } else {
                        toast.setText(text);
                        toast.setDuration(duration);
                    }
                    toast.show();
                }
            });
        }
    }
}
