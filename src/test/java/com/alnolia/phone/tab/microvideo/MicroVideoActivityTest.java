/*
 * Drives MicroVideoActivity under Robolectric, with endpoint answers registered on the
 * StandInRule, and checks playback, likes, episode switching, sharing, the first-run guide with
 * its mobile-data prompt, server refusals and the result handed back on leaving. The static open
 * helper seeds the tip preferences, stubs the episode list with EPISODES and launches the player
 * on a one-item works list. CommentDialogFragmentTest reuses that helper. Most steps act on a view
 * and then block in await or idleUntil until the matching request is recorded or the view changes,
 * so each assertion runs after the asynchronous answer has been bound.
 */
package com.alnolia.phone.tab.microvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.MvPlayResult;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MicroVClassifyVo;
import com.alnolia.phone.data.request.vos.MicrovisionSetsVo;
import com.alnolia.phone.tab.microvideo.dialog.MvShareDialog;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.MvIdInfoFactory;
import com.alnolia.phone.tab.microvideo.widget.KKMicroVideoView;
import com.alnolia.standin.StandInServer;
import com.alnolia.testsupport.StandInRule;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers fix a 360 by 640 dp screen at xhdpi, so the views the tests pick by child index
 * are laid out at one known size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicroVideoActivityTest {
    @Rule
    public StandInRule standIn = new StandInRule();

    /**
     * Two episodes of movie 5, with set ids 51 and 52. The first has likeCount 3, commentCount 4
     * and shareCount 2, which the tests read back from the button column. The second has likeCount
     * 1, which shows after switching. Each episode lists two vodurl entries, so the playback check
     * accepts either address.
     */
    public static final String EPISODES = "[{\"des\":\"第一集描述\",\"movieId\":5,\"setId\":51,\"setNum\":1,\"playCount\":120,"
            + "\"likeCount\":3,\"shareCount\":2,\"commentCount\":4,\"moviesSetScreenList\":"
            + "[{\"vodurl\":\"https://vod.example/a.mp4\"},{\"vodurl\":\"https://vod.example/a-hd.mp4\"}]},"
            + "{\"des\":\"第二集\",\"movieId\":5,\"setId\":52,\"setNum\":2,\"likeCount\":1,\"moviesSetScreenList\":"
            + "[{\"vodurl\":\"https://vod.example/b.mp4\"},{\"vodurl\":\"https://vod.example/b-hd.mp4\"}]}]";

    /** Opens the player on an author's work the way the profile's grid does, the guide already seen. */
    public static MicroVideoActivity open(StandInRule standIn) {
        // Storing mv_guide and is_mobile_play as true keeps both the guide and the mobile-data
        // prompt from appearing, as guideThenMobileDataTip shows by clearing them. commit writes
        // synchronously, so the values are in place before the activity is created.
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).edit().putBoolean("mv_guide", true)
                .putBoolean("is_mobile_play", true).commit();
        // The list is stubbed before launch because the activity asks for it while it is being set
        // up.
        standIn.answerData("shortvideo-api.example/microvision/getSetListByProductId", EPISODES);
        ArrayList<MicrovisionSetsVo> works = new ArrayList<>();
        // The work is parsed with the app's own Gson instance, and index 0 in createIdInfoFromSets
        // selects it as the starting item.
        works.add(Parsers.gson.fromJson(
                "{\"movieId\":5,\"setId\":51,\"name\":\"小剧场\"}", MicrovisionSetsVo.class));
        Intent intent = new Intent(app, MicroVideoActivity.class)
                .putExtra(MicroVideoActivity.EXTRA_ID_INFO, MvIdInfoFactory.createIdInfoFromSets(0, works));
        MicroVideoActivity activity = Robolectric.buildActivity(MicroVideoActivity.class, intent).setup().get();
        // The helper first waits for the list request, then for a savePlayRecord request, which
        // means the first episode is bound. Callers rely on that record already existing when they
        // read last("savePlayRecord").
        standIn.await("getSetListByProductId");
        StandInRule.idleUntil(() -> standIn.server.last("savePlayRecord") != null);
        return activity;
    }

    /** The page of the episode now showing (inner pager of the first feed item). */
    static ViewGroup page(MicroVideoActivity activity) {
        // This holds only while the showing page is the first child laid out in the inner pager.
        View episode = activity.findViewById(R.id.me_layout);
        RecyclerView pager = episode.findViewById(R.id.rv_view);
        return (ViewGroup) pager.getChildAt(0);
    }

    /**
     * A down and an up at x 100, y 300, 50 ms apart. The caller passes the start time, so two taps
     * can be spaced, as in the double tap at t and t + 150.
     */
    static void tap(View view, long at) {
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void watchPauseLikeAndSwitchEpisodes() throws Exception {
        standIn.login(7);
        // The like answer carries likeCount 4, so after the double tap the heart should move from
        // 3 to 4.
        standIn.answerData("paths-api.example/ac/userlike/doLike", "{\"likeStatus\":1,\"likeCount\":4}");
        // Every source reports a duration of 60000 ms, which becomes the progress bar's maximum
        // once the player is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MicroVideoActivity activity = open(standIn);

        // The first episode is bound: counts in the button column, two episode buttons.
        TextView heart = activity.findViewById(R.id.tv_heart);
        assertEquals("3", heart.getText().toString());
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_episode)).getAdapter().getItemCount());
        StandInServer.Recorded record = standIn.server.last("savePlayRecord");
        // The play record of the first episode carries setId 51 and type 4.
        assertEquals("51", record.params.get("setId"));
        assertEquals("4", record.params.get("type"));

        // The surface comes up, the play address is prepared and playback starts.
        ViewGroup page = page(activity);
        KKMicroVideoView video = page.findViewById(R.id.kkmv_view);
        // Calling surfaceCreated on each callback registered on the fake holder imitates the
        // surface coming up, so the view can prepare its address.
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(video.getHolder());
        }
        // Idling the main looper for 100 ms lets the queued prepare and start work run before
        // isPlaying is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(video.isPlaying());
        assertTrue(String.valueOf(video.getmUri()).endsWith("a-hd.mp4") || String.valueOf(video.getmUri()).endsWith("a.mp4"));
        ProgressBar played = activity.findViewById(R.id.pb_two);
        assertEquals(60000, played.getMax());

        // One tap pauses (the start icon shows), another resumes.
        View touch = page.findViewById(R.id.lop_layout);
        // Each single tap is followed by 400 ms of idling before the check. The double tap below
        // spaces its two taps by only 150 ms.
        tap(touch, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_start).getVisibility());
        tap(touch, SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(video.isPlaying());

        // A double tap shows the heart and likes the episode.
        int children = ((ViewGroup) touch).getChildCount();
        long t = SystemClock.uptimeMillis();
        tap(touch, t);
        tap(touch, t + 150);
        assertEquals(children + 1, ((ViewGroup) touch).getChildCount());
        StandInServer.Recorded like = standIn.await("ac/userlike/doLike");
        // productId is the movieId 5 and setId is the showing episode 51. The like is sent with
        // type 1.
        assertEquals("5", like.params.get("productId"));
        assertEquals("51", like.params.get("setId"));
        assertEquals("1", like.params.get("type"));
        StandInRule.idleUntil(() -> "4".equals(heart.getText().toString()));
        assertTrue(heart.isEnabled());

        // The second episode button switches to episode 2 and plays its address.
        RecyclerView buttons = activity.findViewById(R.id.rv_episode);
        // Child 1 of the episode buttons is episode 2. The switch is confirmed by a new play
        // record with setId 52, after which the heart shows that episode's likeCount of 1.
        buttons.getChildAt(1).findViewById(R.id.tv_episode_btn).performClick();
        StandInRule.idleUntil(() -> "52".equals(standIn.server.last("savePlayRecord").params.get("setId")));
        assertEquals("1", heart.getText().toString());
    }

    @Test
    public void shareTargetsAndCount() throws Exception {
        standIn.login(7);
        standIn.answerData("shortvideo-api.example/microvision/getShareParas", "{\"productId\":5,\"setId\":51,"
                + "\"title\":\"小剧场\",\"content\":\"来看看\",\"shareUrl\":\"https://share.example/5\"}");
        // "true" is the only data the share count answer carries.
        standIn.answerData("paths-api.video.example/ac/usershare/updateShareCount", "true");
        MicroVideoActivity activity = open(standIn);
        TextView share = activity.findViewById(R.id.tv_share);
        // The text 2 comes from shareCount in EPISODES.
        assertEquals("2", share.getText().toString());

        // QQ gets the text and address of the episode's share parameters.
        share.performClick();
        // Tapping share first fetches share parameters for set 51, and the share dialog appears
        // only after that answer arrives.
        StandInServer.Recorded paras = standIn.await("microvision/getShareParas");
        assertEquals("51", paras.params.get("setId"));
        StandInRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MvShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_qq).performClick();
        assertFalse(dialog.isShowing());
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("来看看\nhttps://share.example/5", qq.getStringExtra(Intent.EXTRA_TEXT));

        // A WeChat share is counted on the server and in the button column.
        standIn.server.clear();
        Thread.sleep(600); // the button column drops clicks within 500 ms of the last
        share.performClick();
        // The second dialog must be a new instance that is showing; the first one was dismissed.
        StandInRule.idleUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx_hy).performClick();
        // tv_wx_hy sends updateShareCount for product 5, and the count goes from 2 to 3.
        assertEquals("5", standIn.await("usershare/updateShareCount").params.get("productId"));
        StandInRule.idleUntil(() -> "3".equals(share.getText().toString()));
    }

    @Test
    public void guideThenMobileDataTip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the tip preferences makes both the guide and the mobile-data prompt due.
        app.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).edit().clear().commit();
        standIn.answerData("shortvideo-api.example/microvision/getSetListByProductId", EPISODES);
        // This launch uses a single set, id 51 of movie 5, rather than a works list.
        Intent intent = new Intent(app, MicroVideoActivity.class).putExtra(MicroVideoActivity.EXTRA_ID_INFO,
                MvIdInfoFactory.createIdInfoForSet(5, "小剧场", 51));
        MicroVideoActivity activity = Robolectric.buildActivity(MicroVideoActivity.class, intent).setup().get();
        // The active network is made mobile after launch but before the guide is dismissed, which
        // is when the prompt is expected.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        // The guide shows once; dismissing it on mobile data asks whether to go on playing.
        activity.findViewById(R.id.tv_i_know).performClick();
        // The default false means this passes only if dismissing the guide stored mv_guide as
        // true.
        assertTrue(app.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).getBoolean("mv_guide", false));
        StandInRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("正在使用流量播放", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        tip.findViewById(R.id.tv_cancel).performClick();
        // The default true means this passes only if cancelling stored is_mobile_play as false.
        assertFalse(app.getSharedPreferences("sp_kankan_tip", Context.MODE_PRIVATE).getBoolean("is_mobile_play", true));
        // The guide's view is gone once dismissed, so its button no longer resolves.
        assertEquals(null, activity.findViewById(R.id.tv_i_know));
    }

    @Test
    public void refusalsKeepStateAndOnlyTheCityFeedHandsAResultBack() throws Exception {
        standIn.login(7);
        // answer, unlike answerData, sends the whole envelope, so these two endpoints return error
        // codes 500 and 10001 with their messages.
        standIn.answer("paths-api.example/ac/userlike/doLike", "{\"code\":500,\"message\":\"点赞失败\"}");
        standIn.answer("api.video.example/microvision/comment/addComment", "{\"code\":10001,\"message\":\"评论含有敏感词\"}");
        MicroVideoActivity activity = open(standIn);

        // A refused like leaves the count and lets the heart be tapped again.
        TextView heart = activity.findViewById(R.id.tv_heart);
        heart.performClick();
        // The heart is disabled while the like request is in flight, and it is enabled again once
        // the refusal arrives, with the count still 3.
        assertFalse(heart.isEnabled());
        assertEquals("1", standIn.await("ac/userlike/doLike").params.get("type"));
        StandInRule.idleUntil(heart::isEnabled);
        assertEquals("3", heart.getText().toString());

        // A refused comment shows the server's message and keeps the box open with its text.
        Thread.sleep(600); // the button column drops clicks within 500 ms of the last
        activity.findViewById(R.id.tv_comment).performClick();
        StandInRule.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("commentDialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("commentDialog")).getDialog()
                .findViewById(R.id.tv_say).performClick();
        // tv_say in the comment sheet opens the input dialog, which is then the latest dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_input_comment)).setText("太棒了");
        input.findViewById(R.id.tv_send).performClick();
        // The toast shows the message from the 10001 envelope, the box stays open and the typed
        // text is kept.
        StandInRule.idleUntil(() -> "评论含有敏感词".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isShowing());
        assertEquals("太棒了", ((TextView) input.findViewById(R.id.et_input_comment)).getText().toString());

        // Leaving a list of works sets no result ...
        activity.finish();
        // Finishing a player opened on a works list leaves the result at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // ... the city feed (type 4) hands back its position, list property and page.
        IdInfo city = MvIdInfoFactory.createIdInfoForSet(5, "小剧场", 51);
        // Jump type 4, a refresh flag, page 2 and a classify object with id 3 make this the launch
        // that hands back a result.
        city.setJumpType(4);
        city.setNeedRefreshMore(true);
        city.setPage(2);
        city.setArbitrarily(Parsers.gson.fromJson("{\"id\":3}", MicroVClassifyVo.class));
        MicroVideoActivity feed = Robolectric.buildActivity(MicroVideoActivity.class, new Intent(activity,
                MicroVideoActivity.class).putExtra(MicroVideoActivity.EXTRA_ID_INFO, city)).setup().get();
        // Going back sets RESULT_OK with an MvPlayResult under start_act_data_one, holding
        // position 0 and the page 2 that was set above.
        feed.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(feed).getResultCode());
        MvPlayResult result = shadowOf(feed).getResultIntent().getParcelableExtra("start_act_data_one");
        assertEquals(0, result.getPosition());
        assertEquals(2, result.getPage());
    }
}
