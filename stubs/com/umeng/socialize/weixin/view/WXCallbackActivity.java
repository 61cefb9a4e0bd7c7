package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for Umeng Share's WeChat callback screen (not served): the plain Activity base that
 * the app's WXEntryActivity extends. The app's subclass hands the intent to the WeChat SDK itself.
 */
public class WXCallbackActivity extends Activity {
}
