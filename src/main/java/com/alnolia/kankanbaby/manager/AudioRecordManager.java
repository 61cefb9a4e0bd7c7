package com.alnolia.kankanbaby.manager;

import android.media.MediaRecorder;

import com.alnolia.phone.util.FileSpaceConstants;
import com.alnolia.phone.util.XLLog;

import java.io.File;

/**
 * 录音管理: 通过 MediaRecorder 录制语音评论到 FileSpaceConstants.AUDIO_RECORD_DIR.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static AudioRecordManager instance;

    private MediaRecorder recorder;
    /**
     * The file of the recording in progress or just finished; null when none was started.
     */
    private File recordFile;

    public static synchronized AudioRecordManager getInstance() {
        if (instance == null) {
            instance = new AudioRecordManager();
        }
        return instance;
    }

    /**
     * 开始录音. A recording still running is stopped first.
     */
    public void startRecording() {
        stopRecording();
        File dir = new File(FileSpaceConstants.AUDIO_RECORD_DIR);
        dir.mkdirs();
        recordFile = new File(dir, System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            XLLog.d(TAG, "录音启动失败:" + e);
            recorder.release();
            recorder = null;
            recordFile = null;
        }
    }

    /**
     * 结束录音
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded; the file is then unusable.
            XLLog.d(TAG, "录音结束失败:" + e);
            recordFile = null;
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Returns the path of the finished recording, or null when none was made. The recorder
     * already writes a compressed AAC file that MediaPlayer plays, so no MP3 encoder runs here.
     */
    public String convertToMp3() {
        return recordFile == null ? null : recordFile.getAbsolutePath();
    }
}
