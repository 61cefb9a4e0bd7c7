/*
 * Sends microvideo statistics to a stats endpoint through ApiClient as parameter requests: ad
 * behavior events and video play events. Each request carries the JPush registration ID, the
 * current time and the user id. A lazily created singleton keeps the last play report so that
 * reportPendingPlay can send it again.
 */
package com.alnolia.phone.tab.microvideo.util;

import cn.jpush.android.api.JPushInterface;

import com.cnet.ApiClient;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.util.DateUtil;

/**
 * 微视播放行为统计上报
 */
public class MvStatsReporter {

    private static MvStatsReporter sInstance;

    /**
     * Creates the instance on the first call and returns the same one afterwards, so every caller
     * shares the recorded play state.
     */
    public static MvStatsReporter getInstance() {
        if (sInstance == null) {
            synchronized (MvStatsReporter.class) {
                if (sInstance == null) {
                    sInstance = new MvStatsReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * videoId and playPosition start at 0 and are overwritten by each reportVideoPlay call.
     */
    private int videoId;
    private long playPosition;

    public void reportAdvBehavior(long advId, String type, String action) {
        String time = DateUtil.getDateTime();
        MRequest mRequest = new MRequest();
        mRequest.addParam("dest", "hdfs");
        mRequest.addParam("u", "video_adv_behavior");
        mRequest.addParam("u1", JPushInterface.getRegistrationID(PhoneKankanApplication.instance));//JpushRegistrationID
        mRequest.addParam("u2", time); //行为时间
        mRequest.addParam("u3", mRequest.getUserId());//用户ID
        mRequest.addParam("u4", advId); //广告ID
        mRequest.addParam("u5", 2);
        mRequest.addParam("u6", type); //广告行为
        mRequest.addParam("u7", action); //操作内容

        ApiClient.request("http://stats.video.example", mRequest, null);
    }

    public void reportPendingPlay() {
        // A zero id or zero position counts as nothing recorded, so nothing is sent before the
        // first reportVideoPlay or after one with duration 0.
        if (videoId != 0 && playPosition != 0) {
            reportVideoPlay(videoId, playPosition);
        }
    }

    public void reportVideoPlay(int videoId, long playDuration) {
        // Stored before the request is built so that reportPendingPlay can later resend these
        // exact values.
        this.videoId = videoId;
        this.playPosition = playDuration;

        String time = DateUtil.getDateTime();
        MRequest mRequest = new MRequest();
        mRequest.addParam("dest", "hdfs");
        mRequest.addParam("u", "video_play");
        mRequest.addParam("u1", JPushInterface.getRegistrationID(PhoneKankanApplication.instance));//JpushRegistrationID
        mRequest.addParam("u2", time); //播放时间
        mRequest.addParam("u3", mRequest.getUserId());//用户ID
        mRequest.addParam("u4", videoId); //视频ID
        mRequest.addParam("u5", 2);
        mRequest.addParam("u6", "NULL");
        mRequest.addParam("u7", "NULL");
        mRequest.addParam("u8", 5);
        // Long division truncates, so 12,345 becomes 12.
        mRequest.addParam("u9", playDuration / 1000); //播放时长
        mRequest.addParam("u10", "NULL");
        mRequest.addParam("u11", "NULL");
        mRequest.addParam("u12", "NULL");
        mRequest.addParam("u13", "NULL");
        mRequest.addParam("u14", "NULL");
        mRequest.addParam("u15", "NULL");

        ApiClient.request("http://stats.video.example", mRequest, null);
    }

}
