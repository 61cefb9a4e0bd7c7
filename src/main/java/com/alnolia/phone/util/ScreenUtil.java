/*
 * Reads screen size and density from the application context's default display. Width and height
 * use getRealMetrics, which gives the full physical display including system bars, while density
 * uses getMetrics. densityDpi is already an int, so the cast changes nothing.
 */
package com.alnolia.phone.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alnolia.phone.app.PhoneKankanApplication;

public class ScreenUtil {
	public static int getScreenWidth() {
		WindowManager wm = (WindowManager) PhoneKankanApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		WindowManager wm = (WindowManager) PhoneKankanApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(dm);
		return dm.heightPixels;
	}

	public static int getScreenDensity() {
		WindowManager wm = (WindowManager) PhoneKankanApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return (int)dm.densityDpi;
	}
}
