/*
 * Lets the user pick a cover frame from a video. It plays the video, fills five thumbnails with
 * frames spread across its length, and seeks the player as the slider moves. One
 * MediaMetadataRetriever serves both the background thumbnail thread and saveCover.
 * releaseRetriever clears the field and releases the retriever while holding that retriever's own
 * lock, so a running thumbnail loop stops at its next frame. saveCover writes the frame at the
 * current play position to a file and opens ClipImageActivity, whose result reaches the host
 * activity under request code 2028.
 */
package com.alnolia.phone.tab.mvupload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.tab.mvupload.views.SlideChoiceCoverLayout;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.ScaleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AdjustCoverVideoFragment extends Fragment implements View.OnClickListener{

    private VideoView videoView;
    /**
     * Created in setupVideo and released in onDestroy or before it is replaced. The thread code
     * compares its own copy against this field to tell whether that instance is still in use.
     */
    private MediaMetadataRetriever retriever;
    private ArrayList<ScaleImageView> coverViews = new ArrayList<>();
    /**
     * The last seek target from the slider, in milliseconds.
     */
    private int currentPosition;
    private ScaleImageView coverOne;
    private String videoPath;
    private SlideChoiceCoverLayout sliderLayout;
    private RelativeLayout previewLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null){
            // Uses the same key the activity uses for its intent extra.
            videoPath=bundle.getString("start_act_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust_cover_video, container, false);
        initViews(view);
        setupVideo();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRetriever();
    }

    private void releaseRetriever() {
        // Copied to a local so the lock and the release both act on one instance while the field
        // is being cleared.
        MediaMetadataRetriever old = retriever;
        if (old == null) {
            return;
        }
        synchronized (old) {
            // The field is cleared inside the lock, so a frame-loading loop that takes the lock
            // next sees the change and exits instead of using a released retriever.
            retriever = null;
            try {
                old.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.tv_sc).setOnClickListener(this);
        videoView = (VideoView) view.findViewById(R.id.vv_view);
        sliderLayout = (SlideChoiceCoverLayout) view.findViewById(R.id.scc_layout);
        coverOne = (ScaleImageView) view.findViewById(R.id.siv_one);
        ScaleImageView coverTwo = (ScaleImageView) view.findViewById(R.id.siv_two);
        ScaleImageView coverThree = (ScaleImageView) view.findViewById(R.id.siv_three);
        ScaleImageView coverFour = (ScaleImageView) view.findViewById(R.id.siv_four);
        ScaleImageView coverFive = (ScaleImageView) view.findViewById(R.id.siv_five);
        coverViews.clear();
        coverViews.add(coverOne);
        coverViews.add(coverTwo);
        coverViews.add(coverThree);
        coverViews.add(coverFour);
        coverViews.add(coverFive);
        previewLayout = (RelativeLayout) view.findViewById(R.id.rl_select);
        setupListeners();
    }

    private void setupVideo(){
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
        }
        if (!TextUtils.isEmpty(videoPath)) {
            sliderLayout.setVideoPath(videoPath);
        }
        // Releases any retriever left from an earlier view, since onCreateView can run again for
        // the same fragment.
        releaseRetriever();
        // The retriever is created even when there is no path, in which case it has no data
        // source.
        retriever = new MediaMetadataRetriever();
        if (!TextUtils.isEmpty(videoPath)) {
            retriever.setDataSource(videoPath);
        }
    }

    private void setupListeners() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                XLLog.d("wff","onPrepared");
                // Once the player is prepared it knows the duration, so this seeks to the start
                // and loads the thumbnails.
                mp.seekTo(0);
                loadFrames(mp);
            }
        });
        // the slider reports its position as a ratio out of 10000
        sliderLayout.setOnIntListener(ratio -> {
            int duration = videoView.getDuration();
            // Maps the slider ratio to milliseconds. For example, 60000 ms × 2500 / 10000 = 15000
            // ms. The product is computed as a long, so long videos stay in range.
            currentPosition = (int) ((long) duration * ratio / 10000);
            XLLog.d("wff","ratio:"+ratio+";duration:"+duration+";curDuration:"+currentPosition);
            videoView.seekTo(currentPosition);
            sliderLayout.setSeekTo(currentPosition);
        });
        adjustPreviewSize();

    }

    private void adjustPreviewSize() {
        // Posted so it runs after layout, when the thumbnail's measured size is known. The preview
        // frame is then sized to match, made 15 dp taller, and shown.
        coverOne.post(new Runnable() {
            @Override
            public void run() {
                int width = coverOne.getMeasuredWidth();
                int height = coverOne.getMeasuredHeight();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
                layoutParams.height = height + UIUtil.dp2px(15);
                layoutParams.width = width;
                previewLayout.setLayoutParams(layoutParams);
                previewLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadFrames(MediaPlayer mp) {
        final long duration = mp.getDuration();
        // Splits the duration among the five thumbnails: a 10000 ms video gives 2000 ms steps.
        final long interval = duration / coverViews.size();
        // Captured so the thread can tell when the retriever has been replaced or released.
        final MediaMetadataRetriever source = retriever;
        if (source == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < coverViews.size(); i++) {
                    XLLog.d("wff","getFrameAtTime");
                    final Bitmap frame;
                    synchronized (source) {
                        if (retriever != source) {
                            return;
                        }
                        // The first frame is taken at 0, the last at the full duration, and the
                        // middle three at interval × i. A 10000 ms video therefore gives 0, 2000,
                        // 4000, 6000 and 10000 ms. Times are multiplied by 1000 because
                        // getFrameAtTime takes microseconds.
                        if (i == 0) {
                            frame = source.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        } else if (i == coverViews.size() - 1) {
                            frame = source.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        } else {
                            frame = source.getFrameAtTime(interval * i * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        }
                    }
                    // Stops once the fragment is detached, because there is then no activity to
                    // post to.
                    if (getActivity() == null) {
                        return;
                    }
                    final int finalI = i;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ScaleImageView imageView = coverViews.get(finalI);
                            // The thumbnail is set inside runOnUiThread because views cannot be
                            // changed from this worker thread.
                            imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), frame));
                        }
                    });
                }
            }
        }).start();
    }

    public void saveCover() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fileOutputStream = null;
                try {
                    // The player position is in ms and the retriever needs µs. Anything under 1000
                    // µs, including the very start, is raised to 1 ms.
                    long timeUs = videoView.getCurrentPosition() * 1000L;
                    if (timeUs < 1000) {
                        timeUs = 1000;
                    }
                    Bitmap frame = retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    String savePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/kankan/coverTemp/";
                    String savePathName = "create_" + System.currentTimeMillis() + ".png";
                    String targetPath = "cover_" + System.currentTimeMillis() + ".png";
                    File file = new File(savePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File dest = new File(savePath + savePathName);
                    if (!dest.exists()) {
                        dest.createNewFile();
                    }

                    fileOutputStream = new FileOutputStream(dest.getPath());
                    // Saved at full JPEG quality. The bitmap is recycled after writing because
                    // only the file is passed on.
                    frame.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    if (!frame.isRecycled()) {
                        frame.recycle();
                    }

                    // Runs on the worker thread. The crop result goes to the host activity's
                    // onActivityResult with request code 2028.
                    ClipImageActivity.builder()
                            .inputPath(dest.getPath())
                            .outputPath(savePath + targetPath)
                            .maxSize(720)
                            .startForResult(getActivity(), 2028);
                } catch (Exception e) {
                    // If anything fails, for example a null frame or a file error, the error is
                    // printed and no crop screen opens.
                    e.printStackTrace();
                } finally {
                    // Closes the stream on every path, including when opening it failed.
                    IOUtils.safeClose(fileOutputStream);
                }
            }
        }).start();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sc:
                saveCover();
                break;
        }
    }
}
