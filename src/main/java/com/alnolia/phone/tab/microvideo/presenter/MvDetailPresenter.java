/*
 * Coordinates the micro-video detail screen: it turns user actions and login changes into HTTP
 * requests through ApiClient, parses the responses with Parsers, and pushes the results back into
 * the MvPlayerView it was built with. The view is shared state that every network callback, the
 * progress timer and the background playback-URL thread write to. Call startTimer to register the
 * login listener and begin the repeating timer, and call destroy to undo both. Shop-app choices
 * for platforms 1 to 4 are kept as booleans in the "kk_shop_platform" preferences, written by
 * showShopPlatformDialog and read by isShopAppSelected.
 */
package com.alnolia.phone.tab.microvideo.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.cnet.ApiClient;
import com.alnolia.phone.BaseWebFragment;
import com.alnolia.phone.KankanToolbarFragmentActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MvEpisodeInfo;
import com.alnolia.phone.data.request.vos.MvLikeStatusVo;
import com.alnolia.phone.data.request.vos.MvPlayGoodInfo;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.login.UserActivity;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.tab.microvideo.callback.MvPlayerView;
import com.alnolia.phone.tab.microvideo.dialog.MobileTipDialog;
import com.alnolia.phone.tab.microvideo.dialog.MvShareDialog;
import com.alnolia.phone.tab.microvideo.util.MvStatsReporter;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.Util;
import com.alnolia.preeducation.preview.pehelp.PeHelpQuickShareDialog;
import com.alnolia.standin.ServerRoute;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒视频presenter
 *
 */
public class MvDetailPresenter {
    public static final String TAG = "wff";

    /**
     * Used to launch the login screen, external product links and the in-app web page.
     */
    private Context context;
    /**
     * Handed unchanged to the quick-share dialog in both share-to-baby paths.
     */
    private SimpleMvInfo mvInfo;
    /**
     * Receives every result this presenter produces, often from network callbacks or other
     * threads.
     */
    private MvPlayerView view;
    /**
     * Null until startTimer runs and again after destroy.
     */
    private Timer progressTimer; // 计算进度的定时器

    /**
     * Only stores its arguments. No listener or timer is active until startTimer is called.
     */
    public MvDetailPresenter(Context context, SimpleMvInfo mvInfo, MvPlayerView view) {
        this.context = context;
        this.mvInfo = mvInfo;
        this.view = view;
    }

    /**
     * Undoes startTimer: the listener is removed so login changes no longer reload episodes, and
     * the timer is cancelled and nulled. Nulling matters because a cancelled java.util.Timer
     * rejects new tasks, so a later startTimer must build a fresh one.
     */
    public void destroy() {
        UserManager.getInstance().removeUserListener(loginListener);
        if(view != null)
            view.release();
        if (progressTimer != null) {
            Log.d(TAG, "释放进度定时器");
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Reloads the episode list for the view's current movie when account state changes, because
     * the episode data depends on the user. Login failures are ignored.
     */
    private UserManager.UserListener loginListener = new UserManager.UserListener() {
        @Override
        public void onLoginFailed(int resultCode, String de) {
        }

        // Playback is paused before reloading after the user is bound. Logout reloads without
        // pausing.
        @Override
        public void onUserBound(int resultCode) {
            view.pausePlayback();
            loadEpisodeList(view.getMovieID());
        }

        @Override
        public void onLogout() {
            loadEpisodeList(view.getMovieID());
        }
    };

    /**
     * Must be paired with destroy. Each call also schedules another repeating task on the timer.
     */
    public void startTimer() {
        UserManager.getInstance().addUserListener(loginListener);
        creatTimer();
    }

    /**
     * 初始化计时器
     */
    private void creatTimer() {
        // An existing timer is reused, so repeated calls stack tasks on one timer thread.
        if (progressTimer == null) {
            Log.d(TAG, "启动进度定时器");
            progressTimer = new Timer();
        }

        // The first run comes 1000 ms after scheduling and then every 500 ms, on the timer's own
        // thread rather than the UI thread, and each run asks the view to hide its loading
        // indicator.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (view != null)
                    view.hideLoadingView();
            }
        }, 1000, 500);
    }

    /**
     * Requests the episode list for a product, tagging the request with the device's JPush
     * registration ID.
     */
    public void loadEpisodeList(int id) {
        MRequest request = new MRequest();
        request.addParam("productId", id);
        request.addParam("deviceNo", JPushInterface.getRegistrationID(PhoneKankanApplication.instance));
        ApiClient.get("https://shortvideo-api.example/microvision/getSetListByProductId",
                request, new MCallback() {
                    @Override
                    public void success(String result) {
                        ArrayList<MvEpisodeInfo> episodeList = Parsers.getMvEpisodeList(result);
                        // Only a non-empty parsed list reaches the view. Empty or unparsable
                        // responses leave the current episodes on screen.
                        if (episodeList != null && episodeList.size() > 0) {
                            view.showEpisodes(episodeList);
                            onEpisodesLoaded(episodeList);
                        }
                    }
                });
    }

    private void onEpisodesLoaded(ArrayList<MvEpisodeInfo> episodeList) {
    }


    /**
     * Sends a play record and expects no reply, since the callback is null. The sign parameter is
     * computed from the request after the first three parameters are added, so it covers them.
     */
    public void savePlayRecord(int mode, int productId, int setType) {
        MRequest request = new MRequest();
        request.addParam("productId", productId);
        request.addParam("setId", setType);
        request.addParam("type", mode);
        request.addParam("sign", request.getSigned("/ac/userplay/savePlayRecord"));
        ApiClient.getWithOption("https://paths-api.example/ac/userplay/savePlayRecord", request, null, true);
    }

    /**
     * Fetches share parameters and opens the share dialog. Nothing is shown when parsing fails.
     */
    public void showShareDialog(int productId, final int setType) {
        MRequest request = new MRequest();
        request.addParam("productId", productId);
        request.addParam("setId", setType);
        ApiClient.get("https://shortvideo-api.example/microvision/getShareParas",
                request, new MCallback() {
                    @Override
                    public void success(String result) {
                        MvShareVo shareVo = Parsers.getMvShareInfo(result);
                        if (shareVo != null) {
                            MvShareDialog dialog = new MvShareDialog(PhoneKankanApplication.instance.getCurrentActivity(), shareVo);
                            // Dismissing through the dialog's callback resumes playback.
                            dialog.setCallback(() -> view.startPlayback());
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * Uses the same request as showShareDialog but opens the three-argument panel variant, whose
     * callback shows the loading view instead of resuming playback.
     */
    public void showSharePanel(int productId, final int setType) {
        MRequest request = new MRequest();
        request.addParam("productId", productId);
        request.addParam("setId", setType);
        ApiClient.get("https://shortvideo-api.example/microvision/getShareParas",
                request, new MCallback() {
                    @Override
                    public void success(String result) {
                        MvShareVo shareVo = Parsers.getMvShareInfo(result);
                        if (shareVo != null) {
                            MvShareDialog dialog = new MvShareDialog(PhoneKankanApplication.instance.getCurrentActivity(), shareVo, true);
                            dialog.setCallback(() -> view.showLoadingView());
                            dialog.show();
                        }
                    }
                });
    }

    /**
     * A null or empty title stops the share before any request. A logged-out user is sent to the
     * login screen and the share is dropped, so it must be started again after login.
     */
    public void shareToBaby(int id, final String title, final String desc) {
        if (TextUtils.isEmpty(title))
            return;

        if (!UserManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, UserActivity.class));
            return;
        }
        MRequest request = new MRequest();
        request.addParam("id", id);
        ApiClient.get("https://infant-api.example/infant/bringUpDict/getTopicVideoShare2BabyVo",
                request, new MCallback() {
                    @Override
                    public void success(String result) {
                        MvShareVo shareVo = Parsers.getMvShareInfo(result);
                        if (shareVo != null) {
                            new PeHelpQuickShareDialog(PhoneKankanApplication.instance.getCurrentActivity(), shareVo, mvInfo, title, desc).show();
                        }
                    }
                });
    }

    /**
     * Same flow as shareToBaby, but the endpoint comes from the caller and the request is keyed by
     * productId and setId instead of a single id.
     */
    public void shareToBabyWithUrl(String url, int productId, int setType, final String title, final String desc) {
        if (TextUtils.isEmpty(title))
            return;

        if (!UserManager.getInstance().isLoggedIn()) {
            context.startActivity(new Intent(context, UserActivity.class));
            return;
        }
        MRequest request = new MRequest();
        request.addParam("productId", productId);
        request.addParam("setId", setType);
        ApiClient.get(url,
                request, new MCallback() {
                    @Override
                    public void success(String result) {
                        MvShareVo shareVo = Parsers.getMvShareInfo(result);
                        if (shareVo != null) {
                            new PeHelpQuickShareDialog(PhoneKankanApplication.instance.getCurrentActivity(), shareVo, mvInfo, title, desc).show();
                        }
                    }
                });
    }

    /**
     * The click is recorded before either launch attempt, so it is counted even when both paths
     * fail to open anything.
     */
    public void openShopProduct(MvPlayGoodInfo info, int goodsId) {
        saveGoodsClick(goodsId);
        try {
            // Tries to open the product's app link in whatever app handles it.
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getProductAppUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            // Any exception from the first attempt, such as no app handling the link, falls back
            // to the in-app web page with the product's web URL and name as title.
            Intent intent = new Intent(context, KankanToolbarFragmentActivity.class);
            intent.putExtra("request_web_url", info.getProductUrl());
            intent.putExtra("web_title", info.getName());
            intent.putExtra("intent_fragment_name", BaseWebFragment.class.getName());
            context.startActivity(intent);
        }
    }

    /**
     * Fire-and-forget click record with no callback.
     */
    private void saveGoodsClick(int goodsId) {
        MRequest request = new MRequest();
        request.addParam("goodsId", goodsId);
        ApiClient.getWithOption("https://shortvideo-api.example/microvision/goods/saveGoodsClickRecord",
                request, null, true);
    }

    /**
     * 是否关注这个视频的作者
     */
    private void loadFollowStatus(int getAuthorId) {
        // The parsed follow state goes to view.setMuted.
        MRequest request = new MRequest();
        request.addParam("id", getAuthorId);
        ApiClient.getWithOption("https://shortvideo-api.example/author/getFollowStatus", request, new MCallback() {
            @Override
            public void success(String result) {
                boolean stats = Parsers.getFollowStats(result);
                view.setMuted(stats);
            }
        }, true);
    }

    /**
     * 关注
     */
    public void follow(int mAuthorId) {
        MRequest request = new MRequest();
        request.addParam("id", mAuthorId);
        ApiClient.post("https://shortvideo-api.example/author/follow", request, new MCallback() {
            @Override
            public void success(String result) {
                boolean ok = Parsers.getFollowStats(result);
                // Only a true result updates the view. A false result leaves it as it was.
                if (ok)
                    view.setMuted(true);
            }
        });
    }

    /**
     * Delegates to the shared MvStatsReporter singleton.
     */
    public void reportPlayProgress(int productId, int currentPosition) {
        MvStatsReporter.getInstance().reportVideoPlay(productId, currentPosition);
    }

    /**
     * Same handling as loadEpisodeList, but the endpoint comes from the caller and the only
     * parameter is the author id.
     */
    public void loadEpisodeListFromUrl(String url, int getAuthorId) {
        MRequest request = new MRequest();
        request.addParam("id", getAuthorId);
        ApiClient.get(url, request, new MCallback() {
            @Override
            public void success(String result) {
                ArrayList<MvEpisodeInfo> episodeList = Parsers.getMvEpisodeList(result);
                if (episodeList != null && episodeList.size() > 0) {
                    view.showEpisodes(episodeList);
                    onEpisodesLoaded(episodeList);
                }
            }
        });
    }

    /**
     * Posts a like or unlike and shows the returned like status. The sign covers productId, setId
     * and type.
     */
    public void doLike(int productId, final int setType, final boolean isLike) {
        MRequest request = new MRequest();
        request.addParam("productId", productId);
        request.addParam("setId", setType);
        // true is sent as 1 and false as 0.
        request.addParam("type", isLike?1:0);
        request.addParam("sign", request.getSigned("/ac/userlike/doLike"));
        ApiClient.post("https://paths-api.example/ac/userlike/doLike", request, new MCallback() {
            @Override
            public void onError(int errno, String err) {
                // On failure the view receives null, so showLikeStatus has to accept a missing
                // status.
                view.showLikeStatus((MvLikeStatusVo) null);
            }

            @Override
            public void success(String result) {
                MvLikeStatusVo stats = Parsers.getLikeStatus(result);
                view.showLikeStatus(stats);
            }
        });
    }

    /**
     * Chooses a definition by network type and either shows its direct URL or resolves one from
     * its gcid.
     */
    public void playVideo(ArrayList<MvEpisodeInfo.Definition> definitions) {
        // With no network at all, the view falls back to the previous item instead of trying to
        // play.
        if (!Util.isNetworkAvailable()) {
            view.playPrevious();
            return;
        }

        boolean isMobile = Util.isMobileNetwork(PhoneKankanApplication.instance);

        // At least two definitions are required. Null or shorter lists show a toast and nothing
        // plays.
        if (definitions != null && definitions.size() >= 2) {
            // Mobile data takes index 0 and any other network takes index 1, so on Wi-Fi with two
            // definitions the second is used.
            MvEpisodeInfo.Definition hd = isMobile ? definitions.get(0) : definitions.get(1);
            String hdUrl = hd.getVodurl();
            if (!TextUtils.isEmpty(hdUrl)) {
                view.showTitle(hdUrl);
            } else {
                String mp4Gcid = hd.getMp4Gcid();
                // With neither a direct URL nor a gcid, the method returns silently.
                if (TextUtils.isEmpty(mp4Gcid))
                    return;
                fetchCdnUrl(mp4Gcid);
            }
        } else {
            KKToast.showText("播放地址异常", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 通过Gcid获取cdn地址
     */
    private void fetchCdnUrl(final String mp4Gcid) {

        // Runs on a new plain thread, so view.showTitle is called off the UI thread. IO failures
        // are only logged and the view is not told.
        new Thread(() -> {
            HttpURLConnection httpUrlConnection = null;
            InputStream is = null;
            try {
                // The request URL goes through ServerRoute.route before it is opened.
                URL url = new URL(ServerRoute.route("http://cdn.example/getCdnresource_flv?gcid=" + mp4Gcid + "&bid=21"));// 定义URL
                httpUrlConnection = (HttpURLConnection) url.openConnection();// 打开这个URL连接
                httpUrlConnection.setRequestMethod("GET");// 设置请求方式
                // Only the connect timeout is set, so a stalled read is not bounded here.
                httpUrlConnection.setConnectTimeout(3000);// 设置连接超时时间
                httpUrlConnection.connect();// 开始连接

                is = httpUrlConnection.getInputStream();
                byte buff[] = new byte[1024];
                StringBuilder sb = new StringBuilder();
                int len;
                while ((len = is.read(buff)) != -1) {
                    sb.append(new String(buff, 0, len));
                }

                // When parsing fails, the view still gets an empty string.
                final String playUrl = parseCdnUrl(sb.toString());
                view.showTitle(playUrl);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close(); //最后关闭数据流
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpUrlConnection != null)
                    httpUrlConnection.disconnect(); //最后断开连接
            }
        }).start();
    }

    /**
     * 从cdn地址的json中解析出真正的播放地址
     */
    private String parseCdnUrl(String cdnUrlJson) {
        // The greedy group captures everything from just after "cdnlist1:[" to the last "]" in the
        // body, and that text must parse as a single JSON object.
        String cdn = "cdnlist1:\\[([\\S\\s]*)\\]";
        Pattern p = Pattern.compile(cdn);
        Matcher m = p.matcher(cdnUrlJson);
        if (m.find()) {
            cdnUrlJson = m.group(1);
            try {
                JSONObject root = new JSONObject(cdnUrlJson);
                return "http://" + root.optString("ip") + root.optString("path");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // No match or invalid JSON both yield an empty string.
        return "";
    }

    /**
     * Linear search for the first episode whose set id equals setType. data must not be null.
     */
    public void selectEpisode(ArrayList<MvEpisodeInfo> data, int setType) {
        for (int i = 0; i < data.size(); i++) {
            int curId = data.get(i).getSetId();
            if (setType == curId) {
                view.setPlayingIndex(i);
                return;
            }
        }
        // With no match or an empty list, the first index is selected.
        view.setPlayingIndex(0);
    }

    /**
     * Platforms 1 to 4 each read their own key, and every other value shares one fallback key. All
     * default to false until showShopPlatformDialog stores true.
     */
    public boolean isShopAppSelected(int platform) {
        SharedPreferences shop = PhoneKankanApplication.instance.getSharedPreferences("kk_shop_platform", Context.MODE_PRIVATE);
        if (platform == 1) {
            return shop.getBoolean("shop_app_one", false);

        } else if (platform == 2) {
            return shop.getBoolean("shop_app_two", false);

        } else if (platform == 3) {
            return shop.getBoolean("shop_app_three", false);

        } else if (platform == 4) {
            return shop.getBoolean("shop_app_four", false);

        } else {
            return shop.getBoolean("shop_app_defalt", false);
        }
    }

    /**
     * Platforms 1 to 4 set a provider name on the dialog. Other values leave it unset but still
     * show the dialog.
     */
    public void showShopPlatformDialog(int platform) {

        MobileTipDialog dialog = new MobileTipDialog(PhoneKankanApplication.instance.getCurrentActivity());
        if (platform == 1) {
            dialog.setProvider("淘宝");

        } else if (platform == 2) {
            dialog.setProvider("天猫");

        } else if (platform == 3) {
            dialog.setProvider("京东");

        } else if (platform == 4) {
            dialog.setProvider("拼多多");
        }

        dialog.showDialog(0, (type) -> {

            // Only result type 0 saves the choice, under the same key mapping isShopAppSelected
            // reads. apply writes asynchronously, but the in-memory preferences see the new value
            // at once.
            if (type == 0) {
                SharedPreferences shop = PhoneKankanApplication.instance.getSharedPreferences("kk_shop_platform", Context.MODE_PRIVATE);
                if (platform == 1) {
                    shop.edit().putBoolean("shop_app_one", true).apply();

                } else if (platform == 2) {
                    shop.edit().putBoolean("shop_app_two", true).apply();

                } else if (platform == 3) {
                    shop.edit().putBoolean("shop_app_three", true).apply();

                } else if (platform == 4) {
                    shop.edit().putBoolean("shop_app_four", true).apply();

                } else {
                    shop.edit().putBoolean("shop_app_defalt", true).apply();
                }
            }
        });
    }
}
