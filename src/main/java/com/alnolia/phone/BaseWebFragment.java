/*
 * Hosts a smtt (X5) WebView inside a toolbar fragment. initViews builds a loading dialog and
 * configures the WebView. It then reads the URL and title from the arguments, routes the URL
 * through ServerRoute, sets a ticket cookie for its host and loads it. The WebViewClient turns
 * some URL patterns into EventPoster events, loads other http(s) links in place after routing, and
 * hands other schemes to the system. A file-upload request from the page opens a video picker, and
 * the picked result comes back through onActivityResult to whichever ValueCallback is stored.
 */
package com.alnolia.phone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.standin.ServerRoute;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebFragment extends KankanToolbarFragment {
    private static final String TAG = "BaseWebFragment";


    /**
     * Argument keys read in initViews; the URL is required, and the title is optional.
     */
    public static final String REQUEST_URL_KEY = "request_web_url";
    public static final String WEB_TITLE_KEY = "web_title";
    private WebView webView;
    /**
     * Title from the arguments; when empty, the page's own title is shown once loading finishes.
     */
    private String title;
    /**
     * Created in initViews before any load; shown in onPageStarted and dismissed in onPageFinished
     * while showLoading is true.
     */
    private ProgressDialog progressDialog2;
    /**
     * Never changed in this class, so the loading dialog is used for every page.
     */
    private boolean showLoading = true;


    /**
     * 与上传文件有关
     **/
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri callback from the openFileChooser path, while filePathCallback holds the Uri[]
     * callback from onShowFileChooser; a pending callback is answered with null on cancel so the
     * page's file input is released.
     */
    private ValueCallback<Uri> fileChooserCallback;

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Uses request code 1; the picked video comes back through onActivityResult, which does not
     * look at the code.
     */
    private void openVideoChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");// 类型可以指定 仅视频 或者图片
        startActivityForResult(Intent.createChooser(intent, "video Chooser"), 1);
    }

    private void configureWebView() {


        // Caching is disabled per request with LOAD_NO_CACHE, so pages load from the network even
        // though app cache is on with an unbounded size.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                XLLog.d(TAG, "onPageFinished");
                // An explicit title from the arguments always wins over the page title.
                if (TextUtils.isEmpty(title)) {
                    String title_web = view.getTitle();
                    setActionBarTitle(title_web);
                }
                if(showLoading){
                    progressDialog2.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                XLLog.d(TAG, "onPageStarted");
                // Shows the dialog only while the activity is alive, because showing a dialog on a
                // finishing activity can fail for lack of a window.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if(showLoading){

                        progressDialog2.show();
                    }
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler,
                                           SslError sslError) {
                XLLog.d(TAG, "onReceivedSslError:" + sslErrorHandler.toString());
                // Cancelling stops the load, so a page with a certificate error is not shown.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = "";
                // Both overloads end in the String version below, so all routing lives in one
                // place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                } else {
                    url = request.toString();
                }
                return shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                XLLog.d(TAG, "shouldOverrideUrlLoading:" + url);
                // Checks run in order with contains(), so the first match wins; a URL holding both
                // "type=shareToParent" and the clock list address only posts event 6, with no
                // data.
                if (url.contains("type=shareToParent")) {
                    EventPoster.postTypeEvent(6);
                    return true;
                } else if (url.contains("https://web.example/clock/details/clockList")) {
                    EventPoster.postTypedDataEvent(8, url);
                    return true;
                } else if (url.contains("https://web.example/phone")
                        || url.contains("https://web.example/map")
                        || url.contains("https://web.example/clock/details/listDetail")) {

                    EventPoster.postTypedDataEvent(7, url);
                    return true;
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    XLLog.d(TAG, "开始加载页面" + url);
                    view.loadUrl(ServerRoute.route(url));
                    return true;
                } else { // 处理非 HTTP(S)请求
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                }
            }

        };
        webView.setWebViewClient(webViewClient);

        final WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the callback will be answered later, in
                // onActivityResult.
                filePathCallback = valueCallback;
                openVideoChooser();
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                fileChooserCallback = valueCallback;
                openVideoChooser();
            }
        };

        webView.setWebChromeClient(webChromeClient);
    }


    @Override
    public void onBackPressed() {
        // Steps back through web history first, and closes the host activity only when there is no
        // page to return to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.web_base_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Dismissed here because the dialog is bound to the activity window, which may outlive
        // this view.
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Clears the session cookies, then sets "ticket=<ticket>;path=/" for the URL's host. It runs
     * before loadUrl so the first request already carries the ticket.
     */
    private void setCookies(String url) {

        //cookie设置
        String cookie = "ticket=" + new MRequest().getTicket() + ";path=/";
        CookieManager cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }

        Uri uri = Uri.parse(url);
        cookieManager.setAcceptCookie(true);
        XLLog.d(TAG, uri.getHost());
        XLLog.d(TAG, url);

        cookieManager.setCookie(uri.getHost(), cookie);
    }

    /**
     * Does nothing before initViews has created the WebView.
     */
    public void reloadWebView() {

        if (null != webView) {
            webView.reload();
        }
    }

    /**
     * Passing null tells the page the pick was cancelled; each callback is then cleared so a later
     * chooser can store a new one.
     */
    public void clearFileCallbacks() {

        if (fileChooserCallback != null) {
            fileChooserCallback.onReceiveValue(null);
            fileChooserCallback = null;
        }

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled or failed pick answers both callbacks with null.
        if (resultCode != Activity.RESULT_OK) {
            clearFileCallbacks();
            return;
        }

        if (fileChooserCallback == null && filePathCallback == null) {
            clearFileCallbacks();
            return;
        }

        // Both branches need getData() to be non-null; otherwise both callbacks get null through
        // clearFileCallbacks.
        Uri result = (null == intent ? null : intent.getData());
        if (filePathCallback != null && result != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (fileChooserCallback != null && result != null) {
            fileChooserCallback.onReceiveValue(result);
            fileChooserCallback = null;
        } else {
            clearFileCallbacks();
        }

    }

    // 对于有上传控件的要做处理
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {

        // Repeats the caller's checks, so a bad result or a missing callback still answers with
        // null.
        if (resultCode != Activity.RESULT_OK) {
            clearFileCallbacks();
            return;
        }

        if (filePathCallback == null) {
            clearFileCallbacks();
            return;
        }

        Uri[] results = null;
        // Check that the response is a good one
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            // ClipData gives one Uri per selected item, for example three picks give an array of
            // three.
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // When a data string is present it replaces any ClipData array, so a result carrying
            // both gives an array of one.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }

        }

        // results stays null when the intent is null, which the page reads as no file picked.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }

    public void initViews(View rootView) {
        webView = (WebView) rootView.findViewById(R.id.webview);
        XLLog.d(TAG, "X5WebView:" + webView.getX5WebViewExtension());

        progressDialog2 = new ProgressDialog(getActivity());
        progressDialog2.setMessage("加载中...");
        progressDialog2.setCanceledOnTouchOutside(false);
        progressDialog2.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_drawable_animation));

        // Must run before loadUrl so the settings and both clients apply to the first page.
        configureWebView();

        Bundle arguments = getArguments();
        // Without arguments nothing is loaded and the activity stays open, showing an empty
        // WebView.
        if (arguments != null) {
            String url = arguments.getString(REQUEST_URL_KEY);
            title = getArguments().getString(WEB_TITLE_KEY);
            setActionBarTitle(title);
            // An empty URL shows an address-parse error toast and closes the host activity.
            if (!UIUtil.isEmpty(url)) {
                url = ServerRoute.route(url);
                setCookies(url);
                webView.loadUrl(url);
            } else {
                KKToast.showText("地址解析错误", Toast.LENGTH_SHORT);
                finishActivity();
            }
        }
    }
}
