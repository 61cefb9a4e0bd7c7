/*
 * Lets the user choose a time range and a rotation for a video, then returns them to the caller.
 * onCreate reads the path and wires the listeners. Only when the TextureView's surface exists is
 * the video probed with MediaInfo, played through VPlayer and sampled for 11 thumbnails. The
 * clipping view gives start and end as per-mille values of the duration, which every seek turns
 * back into a position with value * 0.001 * getDuration(). The frame and completion listeners keep
 * playback inside the chosen range, and confirming returns the range and rotation through
 * setResult.
 */
package com.alnolia.preeducation.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.interfaces.SurfaceTextureAdapter;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.album.view.VideoClippingTouchView;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.TextureRenderView;
import com.lansosdk.videoplayer.VPlayer;
import com.lansosdk.videoplayer.VideoPlayer;

import java.io.FileNotFoundException;
import java.util.Arrays;

public class VideoEditActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    private static final String TAG13 = "VideoEditActivity";

    /**
     * start() launches with this code, so the caller matches it in onActivityResult.
     */
    public static final int REQUEST_CODE = 0x7fb;
    private TextureRenderView textureView;
    private VideoClippingTouchView clippingView;
    private SurfaceTexture surfaceTexture;
    private String videoPath;
    private VPlayer player=null;
    private Surface playerSurface;
    private MediaInfo mediaInfo;
    /**
     * Counts thumbnail callbacks so that each bitmap fills the next slot in the clipping view. It
     * is reset for each extraction.
     */
    private int frameIndex=0;
    /**
     * Degrees applied to the preview and returned on confirm.
     */
    private int rotation=0;

    private void extractFrames(String videoPath){
        frameIndex = 0;

        ExtractVideoFrame extractFrame = new ExtractVideoFrame(getApplicationContext(), videoPath);

        int width = mediaInfo.vWidth;
        int height = mediaInfo.vHeight;
        // For example, 1920x1080 is 2073600, which is above 518400, so thumbnails come out at
        // 640x360. A video of exactly 960x540 is not scaled.
        if (width * height > 960 * 540) {
            extractFrame.setBitmapWH(width/3, height/3);   //大视频将缩略图宽高缩小为三分之一，加快显示速度
        }
        extractFrame.setExtractSomeFrame(11); //视频的缩略图只取11帧
        extractFrame.setOnExtractProgressListener((bitmap, presentationTimeUs) -> {
            Log.d(TAG13, "countFrame:" + frameIndex);

            // The slot is chosen by arrival order, not by presentationTimeUs, so slots 0 to 10
            // fill in the order the callbacks arrive.
            clippingView.updateFrame(frameIndex, bitmap);
            frameIndex++;
        });
        extractFrame.start();
    }

    private void openVideo(String videoPath){
        mediaInfo = new MediaInfo(videoPath);
        // If prepare fails, nothing plays and no thumbnails appear. player stays null, so the
        // touch and confirm handlers do nothing.
        if (mediaInfo.prepare()){
            startPlayer(videoPath);

            extractFrames(videoPath);   //从视频中获取11帧的图片信息

        }
    }

    private void startPlayer(String videoPath){
        // This needs the surfaceTexture set in onSurfaceTextureAvailable, which is why openVideo
        // is called only from there.
        playerSurface = new Surface(surfaceTexture);
        player=new VPlayer(this);
        try {
            player.setVideoPath(videoPath);
        } catch (FileNotFoundException e) {
            // A missing file is only logged; the listeners are still set and prepareAsync still
            // runs.
            e.printStackTrace();
        }

        player.setOnPreparedListener(mp -> {
            // The surface is attached and the view is sized to the video only once preparation has
            // finished, before playback starts.
            player.setSurface(playerSurface);
            textureView.setVideoSize(mediaInfo.getWidth(), mediaInfo.getHeight());
            textureView.setDispalyRatio(0);
            textureView.requestLayout();

            player.start();
            // With looping off, reaching the end of the file fires the completion listener, which
            // jumps back to the range start.
            player.setLooping(false);

        });

        player.setOnFrameUpdateListener((mp, what) -> {
            // `what` is treated as a position in the same unit as getDuration(). For example, with
            // what 4500 and duration 10000, lp is 0.45 and curProgress is 450. With the range
            // [200,800], the cursor is drawn at 0.45.
            float lp = what * 1.0f / player.getDuration();
            int curProgress = (int) (lp * 1000);
            int[] seProgress = clippingView.getSeProgress();
            int start = seProgress[0], end = seProgress[1];
            if (curProgress >= start && curProgress <= end) {
                clippingView.setVPlayProgressLP(lp);
            } else if (curProgress < start) {
                // Before the start, only the cursor is pinned to the start; playback itself is not
                // moved here.
                clippingView.setVPlayProgressLP(start * 0.001f);
            } else if (curProgress > end) {
                // Past the end, both the cursor and playback return to the range start, so play
                // loops inside the selection.
                clippingView.setVPlayProgressLP(start * 0.001f);
                int seekPosition = (int) (start * 0.001f * player.getDuration());
                player.seekTo(seekPosition);
            }
        });

        player.setOnCompletionListener(mp -> {
            int seekPosition = (int) (clippingView.getSeProgress()[0] * 0.001f * player.getDuration());
            Log.d(TAG13, "seekTo:" + seekPosition);

            player.seekTo(seekPosition);
        });

        // Every finished seek resumes playback, so dragging a handle or tapping a position also
        // restarts play.
        player.setOnSeekCompleteListener(VideoPlayer::start);

        // All listeners are registered before this call, so the prepared callback cannot arrive
        // before they exist.
        player.prepareAsync();

    }

    private void readIntentData() {
        // Uses the same key that start() writes. The value is null if the activity was launched
        // another way.
        videoPath = getIntent().getStringExtra("start_act_data");
        XLLog.d(TAG13, "加载路径:" + videoPath);
    }

    private void bindListeners() {
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_enter).setOnClickListener(this);
        findViewById(R.id.iv_rotate).setOnClickListener(this);

        textureView.setSurfaceTextureListener(new SurfaceTextureAdapter() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                // readIntentData runs before initViews in onCreate, so videoPath is already set
                // when this fires.
                openVideo(videoPath);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture.
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                return true;
            }

        });

        clippingView.setOnTouchProgressListener(new VideoClippingTouchView.OnTouchProgressListener() {
            @Override
            public void onProgressChanged(boolean startOrEnd, int[] seProgress) {
                Log.d(TAG13, "touchProgress() called with: startOrEnd = [" + startOrEnd + "], seProgress = [" + Arrays.toString(seProgress)+"]");

                if (player != null){
                    // Seeking to the handle being dragged shows the frame at that edge. After an
                    // end-handle seek, the frame listener sends playback back to the start once it
                    // passes the end.
                    if (startOrEnd){    //startProgress
                        int seekPosition = (int) (seProgress[0] * 0.001f * player.getDuration());
                        Log.d(TAG13, "seekTo:" + seekPosition);

                        player.seekTo(seekPosition);
                    } else {
                        int seekPosition = (int) (seProgress[1] * 0.001f * player.getDuration());
                        player.seekTo(seekPosition);
                        Log.d(TAG13, "seekTo:" + seekPosition);

                    }

                }
            }

            @Override
            public void onPositionSelected(int progress) {
                if (player != null) {
                    // This seek is not clamped to the range. Playback resumes at the chosen point,
                    // and the frame listener pins the cursor or loops back as described above.
                    int seekPosition = (int) (progress * 0.001f * player.getDuration());
                    Log.d(TAG13, "touchUp:" + progress);

                    player.seekTo(seekPosition);
                }
            }
        });
    }

    private void initViews() {
        textureView = findViewById(R.id.trView);
        clippingView = findViewById(R.id.vct_view);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_cancel:
                //取消
                finish();
                break;
            case R.id.iv_enter:
                //确认
                if (player == null) {
                    break;
                }
                int[] seProgress = clippingView.getSeProgress();
                // For example, with the range [200,800] and duration 10000, start is 2000 and end
                // is 8000, in the unit of getDuration().
                long start = (long) (seProgress[0] * 0.001f*player.getDuration());
                long end = (long) (seProgress[1] * 0.001f * player.getDuration());

                Intent intent = new Intent();
                intent.putExtra("start_act_data", start);
                intent.putExtra("start_act_data_one", end);
                intent.putExtra("start_act_data_two", rotation);

                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_rotate:
                //旋转
                if (rotation == 360) {
                    rotation = 0;
                }
                rotation += 90;

                textureView.setVideoRotation(rotation);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);

        readIntentData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // The null check covers videos that never prepared.
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback is paused only if it is running.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * @param videoPath 视频的绝对路径
     */
    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("start_act_data", videoPath);
        // The result returns under REQUEST_CODE with start in "start_act_data", end in
        // "start_act_data_one" and rotation in "start_act_data_two".
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
